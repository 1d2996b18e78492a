// Stand-in for ShareSDK's WeChat message: the part of WeChat's message that the app reads.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
