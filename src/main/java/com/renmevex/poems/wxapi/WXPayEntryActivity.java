/*
 * Sends WeChat Pay requests for Unity and receives their results. PayWX turns a server order JSON
 * into a PayReq, packs iap and gameObject into extData, and sends the request. When WeChat starts
 * this activity, onCreate or onNewIntent passes the intent to handleIntent, which calls onResp.
 * The system-created activity holds none of the fields set before sending, so onResp reads iap and
 * gameObject back from extData. It then calls PayCallBackSucc or PayCallBackFail on that Unity
 * object and finishes.
 */
package com.renmevex.poems.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

@SuppressWarnings({"unused", "JavaDoc"})
public class WXPayEntryActivity extends Activity implements
        IWXAPIEventHandler{

    // Shared object that Unity uses to call PayWX. It is not the activity instance that WeChat
    // launches to deliver the result.
    private static WXPayEntryActivity Instance ;

    private static final String TAG = "MyWxPay";
    private static final String TIP_PAY_SUCCESS = "支付成功";
    private static final String TIP_PAY_FAILED = "支付失败";
    private IWXAPI api;
    private String gameObject; //发回去告诉对象是哪个
    private String iap;
    // Leaves gameObject null unless GetInstance(String) created the instance first.
    public static WXPayEntryActivity GetInstance(){
        if(Instance==null)
            Instance =  new WXPayEntryActivity();
        return Instance;
    }





    @Override
	public void onReq(BaseReq req) {
        	Toast.makeText(
        			UnityPlayer.currentActivity,
        			"发送请求", 
        			Toast.LENGTH_SHORT)
        			.show();
	}

	@Override
	public void onResp(final BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Holds the extData written by PayWX, for example "coin_100#Shop", which splits into iap
        // "coin_100" and gameObject "Shop". This only works if neither value contains '#'.
        String extData= getIntent().getStringExtra("_wxapi_payresp_extdata") ;// 返回的iap和gameObject
        String[] parts=extData.split("#");
        iap=parts[0];
        gameObject=parts[1];

        Log.d(TAG, "onPayFinish, tag  = " + extData);
        Log.d(TAG, "onPayFinish, gameobject  = " + gameObject+",iap :"+ iap);

        // Only responses of type COMMAND_PAY_BY_WX are reported to Unity. Other types reach finish
        // without any callback.
        switch (resp.getType()){
            // 微信支付结果
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                Log.d(TAG, "onPayFinish, type  = ====");
                // Any errCode other than ERR_OK, including a user cancel, is reported as a
                // failure.
                if (resp.errCode==BaseResp.ErrCode.ERR_OK) {
                    UnityPlayer.UnitySendMessage(gameObject,"PayCallBackSucc",iap);
                    Toast.makeText(UnityPlayer.currentActivity, TIP_PAY_SUCCESS, Toast.LENGTH_SHORT).show();
                } else {
                    UnityPlayer.UnitySendMessage(gameObject,"PayCallBackFail",iap);
                    Toast.makeText(UnityPlayer.currentActivity, TIP_PAY_FAILED, Toast.LENGTH_SHORT).show();
                }
                break;
        }
            // Closes this result activity whichever branch ran.
            finish();
    }






    // Stores gameObject only when it creates the instance. A later call with a different name
    // keeps the first name.
    public static WXPayEntryActivity GetInstance(String gameObject){
        if(Instance==null){
            Instance =  new WXPayEntryActivity();
            Instance.gameObject=gameObject;
        }
        return Instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate invoked ! :");
        super.onCreate(savedInstanceState);
        String APP_ID = "YOUR_WECHAT_APP_ID";
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        Log.i(TAG,"start handle intent  ! :");
        // Dispatches the WeChat intent to onReq or onResp on this activity.
        api.handleIntent(getIntent(),this);

    }
	 
	@Override
	protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent invoked ! :");
        super.onNewIntent(intent);
        // Required because onResp reads extData through getIntent(). Without it, the earlier
        // intent's data would be used.
        setIntent(intent);
        api.handleIntent(intent,this);
    }
    public void PayWX(String orderInfo,String iap){
        Log.i(TAG, "PayWX: orderInfo :" + orderInfo);
        Log.i(TAG, "PayWX: iap: "+ iap);
        this.iap = iap ;
        try{
            JSONObject json = new JSONObject(orderInfo);
            // A retcode key marks a server error reply. It is reported to Unity as a failure, with
            // retmsg shown in a toast.
            if(!json.has("retcode") ){
                PayReq req = new PayReq();

                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId =  json.getString("prepayid");
                req.nonceStr =  json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue =  json.getString("package");
                req.sign =  json.getString("sign");
                // The result activity gets these two values back only from this string.
                req.extData = iap + "#" + gameObject; // 把iap和gameObject带给支付回调
                Toast.makeText(UnityPlayer.currentActivity,"准备支付", Toast.LENGTH_SHORT).show();
                final String mWechatAppId = "YOUR_WECHAT_APP_ID";
                // The shared instance is created with new and never runs onCreate, so api is
                // assigned here first, using the application context.
                api = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity.getApplicationContext(), mWechatAppId,false);
		        api.sendReq(req);
                api.handleIntent(getIntent(),this);
            }else{
                Log.d("PAY_GET", "返回错误"+json.getString("retmsg"));
                Toast.makeText(UnityPlayer.currentActivity,"返回错误"+json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                UnityPlayer.UnitySendMessage(gameObject,"PayCallBackFail",iap);
            }
        }catch(Exception e){
            Log.e("PAY_GET", "异常：");
            e.printStackTrace();
            Toast.makeText(UnityPlayer.currentActivity,"异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
            UnityPlayer.UnitySendMessage(gameObject,"PayCallBackFail",iap);
        }
    }
}
