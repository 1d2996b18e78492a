/*
 * Connects a Unity game to the Alipay SDK through a single retained fragment. GetInstance stores
 * the Unity callback object name and the sandbox flag, then attaches the fragment to the current
 * Unity activity. Pay runs the blocking payV2 call on a new thread, adds the iap string to the
 * result map and posts the map to mHandler. The handler wraps the map in PayResult and reports
 * success or failure back to Unity through UnitySendMessage, passing iap as the argument. Only the
 * mode given to the first GetInstance call takes effect, because onCreate reads it once.
 */
package com.renmevex.lialipay;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

@SuppressWarnings("ALL")
public class MyAliPay extends Fragment{
    /**
     * Shared instance: later GetInstance calls ignore their arguments and return this object as it
     * is.
     */
    private static MyAliPay Instance;
    private String gameObjectName;
    private int sandbox;


    /**
     * Mode 1 selects the sandbox environment; any other value leaves the default. Both fields are
     * set before the transaction commits, so onCreate already sees them.
     */
    public static MyAliPay GetInstance(String gameObject,int mode){
        if(Instance==null){
            Instance =  new MyAliPay();
            Instance.gameObjectName=gameObject;
            Instance.sandbox=mode;
            UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(Instance, "MyAliPay").commit();
        }
        return Instance;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The environment is chosen here, before any payment call can use it.
        if(sandbox==1) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        super.onCreate(savedInstanceState);
        // Keeps the fragment when the activity is recreated, so the static Instance still points
        // to a live fragment.
        setRetainInstance(true);
    }

    /**
     * Sends a fixed string to PluginCallBack, which is useful for checking that the Unity bridge
     * works.
     */
    public void SayHello() {
        UnityPlayer.UnitySendMessage(gameObjectName, "PluginCallBack", "Hello Unity!");
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final String TAG = "MyAliPay";
    private static final String RESULT_SUCCESS = "9000";
    private static final String RESULT_FAIL = "0000";
    private static final String TIP_PAY_SUCCESS = "支付成功";
    private static final String TIP_PAY_FAILED = "支付失败";


    /**
     * Returns at once. The payment result reaches Unity later through mHandler. orderInfo goes to
     * the SDK unchanged, and iap is only echoed back.
     */
    public void Pay(final String orderInfo, final String iap) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(UnityPlayer.currentActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // iap is stored in the SDK's result map so that the handler can read it back
                // through PayResult.getIap.
                result.put("iap", iap);
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String iap =payResult.getIap();
                    // Only a status equal to RESULT_SUCCESS counts as success. Any other status,
                    // including null when the key is missing, takes the failure branch.
                    if (TextUtils.equals(resultStatus,RESULT_SUCCESS)) {
                        UnityPlayer.UnitySendMessage(gameObjectName, "PayCallBackSucc", iap);
                        Toast.makeText(UnityPlayer.currentActivity, TIP_PAY_SUCCESS, Toast.LENGTH_SHORT).show();
                    } else {
                        UnityPlayer.UnitySendMessage(gameObjectName, "PayCallBackFail", iap);
                        Toast.makeText(UnityPlayer.currentActivity, TIP_PAY_FAILED, Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "onPayFinish Fail, result = " + resultInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    public int CalculateAdd(int a, int b) {
        return a + b;
    }
}
