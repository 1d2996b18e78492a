/*
 * Registers the hard-coded WeChat app id with the WeChat SDK whenever this receiver gets a
 * broadcast. The intent's contents are never read.
 */
package com.renmevex.poems;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String mWechatAppId="YOUR_WECHAT_APP_ID";
        Log.i("AppRegister"," 开始注册");
        IWXAPI api = WXAPIFactory.createWXAPI(context, mWechatAppId);
        // 将该app注册到微信
        api.registerApp(mWechatAppId);
    }
}
