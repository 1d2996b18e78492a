/*
 * Drives the MyAliPay Unity plugin under Robolectric and reads its messages to Unity from the log
 * tag "Unity", where the stub UnitySendMessage writes object.method(message). Each test clears the
 * static singleton and starts the stub player activity first. Pay results are tested both through
 * a real Pay call answered from another thread and by posting a result map straight to the
 * plugin's handler.
 */
package com.renmevex.lialipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.EnvUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyAliPayTest {
    private Activity game;

    @Before
    public void startGame() {
        // GetInstance hands back the existing object once one exists, so without this reset a test
        // would get an earlier test's plugin with its game object name.
        ReflectionHelpers.setStaticField(MyAliPay.class, "Instance", null);
        // Sandbox state is static; forcing ONLINE here means the isSandBox check later proves that
        // GetInstance with 1 switched it.
        EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private static String unityMessage() {
        // First message only; this throws IndexOutOfBoundsException if nothing reached Unity.
        return ShadowLog.getLogsForTag("Unity").get(0).msg;
    }

    @Test
    public void getInstanceAttachesOneSandboxedFragment() {
        MyAliPay aliPay = MyAliPay.GetInstance("GameManager", 1);
        // Runs what GetInstance posted to the main thread, so the tag lookup below finds the
        // attached fragment.
        ShadowLooper.idleMainLooper();
        assertSame(aliPay, game.getFragmentManager().findFragmentByTag("MyAliPay"));
        assertTrue(EnvUtils.isSandBox());
        // The first instance comes back whatever the new arguments are.
        assertSame(aliPay, MyAliPay.GetInstance("Other", 0));
    }

    @Test
    public void sayHelloAndCalculateAdd() {
        MyAliPay aliPay = MyAliPay.GetInstance("GameManager", 0);
        aliPay.SayHello();
        assertEquals("GameManager.PluginCallBack(Hello Unity!)", unityMessage());
        assertEquals(5, aliPay.CalculateAdd(2, 3));
    }

    @Test
    public void unpaidAnswerOfTheSdkFailsThePay() throws Exception {
        MyAliPay.GetInstance("GameManager", 1).Pay("app_id=2021000000000000&method=alipay.trade.app.pay", "gem_10");
        // Pay answers from another thread, so this polls up to 100 times at 100 ms, about 10 s,
        // running the main looper each round until a Unity message appears.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Unity").isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("GameManager.PayCallBackFail(gem_10)", unityMessage());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("MyAliPay").get(0).msg.startsWith("onPayFinish Fail, result = "));
    }

    @Test
    public void paidAnswerSucceeds() {
        MyAliPay aliPay = MyAliPay.GetInstance("GameManager", 1);
        // what payV2's thread hands to the main thread: the result map, with the iap
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("iap", "gem_10");
        // Posts what=1 with the map to the plugin's own handler, skipping the SDK; it is delivered
        // only when the looper runs on the next line.
        ReflectionHelpers.<Handler>getField(aliPay, "mHandler").obtainMessage(1, result).sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals("GameManager.PayCallBackSucc(gem_10)", unityMessage());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payResultReadsTheMap() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "6001");
        raw.put("result", "r");
        raw.put("memo", "m");
        raw.put("iap", "gem_10");
        // Fields come out as resultStatus, memo, result, iap joined by semicolons, whatever the
        // map order.
        assertEquals("{\"resultStatus\":\"6001\";\"memo\":\"m\";\"result\":\"r\";\"iap\":\"gem_10\"}",
                new PayResult(raw).toString());
        // A null map gives null fields instead of throwing.
        assertNull(new PayResult(null).getResultStatus());
    }
}
