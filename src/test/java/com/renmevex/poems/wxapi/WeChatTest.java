/*
 * Checks the WeChat side of the game: WXPayEntryActivity's PayWX sending an order out, the same
 * activity taking WeChat's pay answer back to a Unity game object, WXEntryActivity's handling of
 * WeChat requests, and the refresh broadcast. Intents are built as WeChat would send them, from
 * the SDK's own request and response objects, and fed to the activities by Robolectric. Unity
 * messages are read from the log tag "Unity" and user feedback from the latest toast. The game
 * object travels inside the order's extData as iap#name, so the answer alone says which object to
 * call.
 */
package com.renmevex.poems.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startGame() {
        // PayWX goes through a static singleton that keeps its first game object name, so it is
        // cleared before every test.
        ReflectionHelpers.setStaticField(WXPayEntryActivity.class, "Instance", null);
        // Makes the player activity current, as at game start.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /** The intent with which WeChat calls the app: its command type and the request's or response's extras. */
    private static Intent fromWeChat(int command, Bundle extras) {
        // The checksum is built from the same content and package strings set above; change them
        // together or they no longer match.
        return new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "weixin://")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a("weixin://", 0, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", command);
    }

    /**
     * A PayResp written to extras the way WeChat returns it; extData is the iap#gameObject string
     * that PayWX sent out.
     */
    private static Intent payResult(int errCode, String extData) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return fromWeChat(ConstantsAPI.COMMAND_PAY_BY_WX, extras);
    }

    /**
     * The request's own type becomes the command type, so the SDK hands it to onReq rather than
     * onResp.
     */
    private static Intent request(BaseReq req) {
        Bundle extras = new Bundle();
        req.toBundle(extras);
        return fromWeChat(req.getType(), extras);
    }

    private static String lastUnityMessage() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        // Last, not first, since one test may send several results.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void payWXSendsTheOrderToWeChat() {
        // Makes WeChat look installed, with the pay-entry meta-data, so PayWX gets as far as
        // starting WeChat's activity.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "Pay");

        WXPayEntryActivity.GetInstance("GameManager").PayWX("{\"appid\":\"wx0\",\"partnerid\":\"1\",\"prepayid\":\"wx27\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}", "gem_10");

        // The pay request WeChat would receive; extData joins iap and game object, gem_10 + # +
        // GameManager.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("wx27", sent.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("gem_10#GameManager", sent.getStringExtra("_wxapi_payreq_extdata"));
        assertEquals("准备支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payWXReportsBadOrders() {
        WXPayEntryActivity pay = WXPayEntryActivity.GetInstance("GameManager");
        // A reply carrying retcode is an error, and its retmsg is shown after the prefix.
        pay.PayWX("{\"retcode\":-1,\"retmsg\":\"签名错误\"}", "gem_10");
        assertEquals("返回错误签名错误", ShadowToast.getTextOfLatestToast());
        // A missing partnerid fails JSON parsing, and the exception message is shown after its
        // prefix.
        pay.PayWX("{\"appid\":\"wx0\"}", "gem_10");
        assertEquals("异常：No value for partnerid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayResultReachesTheGameObject() {
        // setup runs onCreate, which reads the answer: errCode 0 is success, gem_10 the iap and
        // GameManager the object.
        ActivityController<WXPayEntryActivity> entry =
                Robolectric.buildActivity(WXPayEntryActivity.class, payResult(0, "gem_10#GameManager")).setup();
        assertEquals("GameManager.PayCallBackSucc(gem_10)", lastUnityMessage());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The entry activity closes after handling the answer.
        assertTrue(entry.get().isFinishing());

        // A second answer reaches the same activity through onNewIntent; errCode -2 fails, and the
        // name after # routes it to Shop.
        entry.newIntent(payResult(-2, "gem_20#Shop"));
        assertEquals("Shop.PayCallBackFail(gem_20)", lastUnityMessage());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatRequestIsShown() {
        // A request, rather than a pay answer, only toasts.
        Robolectric.buildActivity(WXPayEntryActivity.class, request(new GetMessageFromWX.Req())).setup();
        assertEquals("发送请求", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appRegisterAsksTheSdkToRegisterOnWeChatRefresh() {
        // The test expects the app's receiver for WeChat's refresh broadcast to ask the SDK to
        // register the app.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // Delivers the broadcast, which is queued on the main looper.
        ShadowLooper.idleMainLooper();
        // WeChat itself is not here, so the SDK refuses after checking its signature
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("register app failed")));
    }

    @Test
    public void getMessageFromWeChatStartsTheGame() {
        // A GetMessageFromWX request makes WXEntryActivity start the Unity player activity.
        Robolectric.buildActivity(WXEntryActivity.class, request(new GetMessageFromWX.Req())).setup();
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showMessageFromWeChatToastsAppExtInfo() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        // Plain text carries no extInfo, so no toast is shown.
        req.message = new WXMediaMessage(new WXTextObject("text"));
        Robolectric.buildActivity(WXEntryActivity.class, request(req)).setup();
        assertNull(ShadowToast.getLatestToast());

        // The cast picks the byte-array constructor, since a bare null would be ambiguous; only
        // this app-extend object's extInfo gets toasted.
        req.message = new WXMediaMessage(new WXAppExtendObject("level=3", (byte[]) null));
        Robolectric.buildActivity(WXEntryActivity.class, request(req)).setup();
        assertEquals("level=3", ShadowToast.getTextOfLatestToast());
    }
}
