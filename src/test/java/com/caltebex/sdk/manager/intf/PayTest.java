/*
 * Robolectric tests for the game activity's payment entry points, run against the YSDK and GDT
 * stubs. Those stubs log each call, which the tests read back through Launch.logs. doPay parses a
 * JSON order and calls buyGoods. It sends the outcome to Unity as "PayResult" and reports a GDT
 * purchase with a success flag. The other tests cover doPayWeb, which opens some URL schemes only
 * when an app can take them, doInstallApk's installer intent, and a per-payId override read from
 * meta-data.
 */
package com.caltebex.sdk.manager.intf;

import static com.caltebex.sdk.manager.intf.Launch.logs;
import static com.caltebex.sdk.manager.intf.Launch.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * The url_params string inside extraInfo becomes buyGoods' goods token. payId "7" selects the
     * meta-data key SDK_PAY_ID_7 used in payIdOverride.
     */
    private static final String PAY = "{\"payId\":\"7\",\"orderNo\":\"o-42\",\"goodsType\":1,\"goodsName\":\"gems\","
            + "\"goodsId\":\"g1\",\"goodsNumber\":1,\"goodsPrice\":600,\"extraInfo\":{\"url_params\":\"token=abc\"}}";

    private GameActivity game;
    private ShadowApplication app;

    /**
     * Each test gets a freshly launched game and the application's shadow for inspecting started
     * activities.
     */
    @Before
    public void startGame() throws Exception {
        game = Launch.game();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void doPayBuysThroughYsdkAndAnswersUnpaid() throws Exception {
        game.doPay(PAY);
        // The zone id is "1", the goods token is url_params and the YSDK extra is the order
        // number.
        assertTrue(logs("YSDK").contains("buyGoods 1 token=abc o-42"));
        JSONObject result = unity("PayResult");
        assertEquals(1, result.getInt("code"));
        // The stub's default state 2 means unpaid. It maps to code 1, and the message ends with
        // that state in parentheses.
        assertTrue(result.getString("message").endsWith("(2)"));
        // The fields are type 1, name, id, count 1, channel "0", CNY, price 600 and success false,
        // matching the unpaid answer.
        assertTrue(logs("GDTAction").contains("PURCHASE 1 gems g1 1 0 CNY 600 false"));
    }

    @Test
    public void doPayWebOpensThePayApp() {
        game.doPayWeb("alipays://platformapi/startapp?appId=1");
        Intent intent = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("alipays://platformapi/startapp?appId=1", intent.getDataString());
        // No toast means the alipays link was opened rather than refused.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void doInstallApkStartsTheInstaller() {
        game.doInstallApk("/sdcard/game.apk");
        Intent intent = app.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("file:///sdcard/game.apk", intent.getDataString());
    }

    @Test
    public void payIdOverride() throws Exception {
        game.doPay(PAY);
        // Without the meta-data key, no "doPay2=>" line is logged.
        assertTrue(logs("SDKManager").stream().noneMatch(m -> m.startsWith("doPay2=>")));
        Launch.metaData("SDK_PAY_ID_7", "a");
        game.doPay(PAY);
        // A lone "a" still gives no override.
        assertTrue(logs("SDKManager").stream().noneMatch(m -> m.startsWith("doPay2=>")));
        Launch.metaData("SDK_PAY_ID_7", "a1001");
        game.doPay(PAY);
        // "a1001" gives channel payId "1001", which is the value without its first character.
        assertTrue(logs("SDKManager").contains("doPay2=>{\"channel payId\":\"1001\"}"));
    }

    @Test
    public void paidAndCancelledPayments() throws Exception {
        YSDKApi.setNextPayState(0);
        game.doPay(PAY);
        JSONObject result = unity("PayResult");
        // State 0 (paid) gives code 0, echoes the order number back and flips the GDT success flag
        // to true.
        assertEquals(0, result.getInt("code"));
        assertEquals("o-42", result.getString("orderNo"));
        assertTrue(logs("GDTAction").contains("PURCHASE 1 gems g1 1 0 CNY 600 true"));

        YSDKApi.setNextPayState(1);
        game.doPay(PAY);
        // State 1 (cancelled) gives code 2.
        assertEquals(2, unity("PayResult").getInt("code"));
        // only the next payment was set: the one after is unpaid again
        game.doPay(PAY);
        assertEquals(1, unity("PayResult").getInt("code"));
    }

    @Test
    public void payWebOfAnotherSchemeOrWithoutAppIsNotOpened() {
        game.doPayWeb("https://pay.example/order");
        // An https link is neither started nor answered with a toast; a scheme outside the ones
        // handled is simply ignored.
        assertNull(app.getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        // From here on, Robolectric only starts an activity that something can resolve. With no
        // app for the weixin scheme, nothing starts and a toast appears instead.
        app.checkActivities(true);
        game.doPayWeb("weixin://wap/pay?prepayid=1");
        assertNull(app.getNextStartedActivity());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
