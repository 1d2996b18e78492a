// The README's example: plays the Unity game's part. Run: mvn -q test -Dtest=UnityGame
package com.renmevex.poems;

import com.renmevex.lialipay.MyAliPay;
import com.renmevex.poems.wxapi.WXPayEntryActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityGame {
    @Test
    public void play() throws Exception {
        // Echoes every log line, including the Unity messages, to the console so a run shows the
        // whole exchange.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        // 1 selects the sandbox, as MyAliPayTest checks.
        MyAliPay aliPay = MyAliPay.GetInstance("GameManager", 1);
        ShadowLooper.idleMainLooper();
        aliPay.SayHello();
        System.out.println("CalculateAdd(2, 3) = " + aliPay.CalculateAdd(2, 3));
        aliPay.Pay("app_id=2021000000000000&method=alipay.trade.app.pay", "gem_10");
        // Waits up to 10 s for two Unity messages, the hello and the pay result, running the main
        // looper each round so the result posted from the pay thread is delivered.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Unity").size() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // Nothing is asserted here; the log only shows what PayWX does with this order.
        WXPayEntryActivity.GetInstance("GameManager").PayWX("{\"appid\":\"wx0\",\"partnerid\":\"1\",\"prepayid\":\"wx27\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}", "gem_10");
    }
}
