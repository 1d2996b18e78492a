// Stand-in for ShareSDK's WeChat app-extend object: the extInfo that WeChat hands back to the app.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
