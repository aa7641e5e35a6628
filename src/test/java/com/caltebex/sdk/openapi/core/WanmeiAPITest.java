/*
 * Robolectric tests for the WanmeiAPI singleton. doInit's result depends on the app id: "1001" is
 * accepted and "unknown" refused. doPay then needs a separate pay plugin package, whose pay screen
 * it starts for a result that onActivityResult turns into the PayCallback's answer. Callbacks
 * arrive from background work that posts to the main thread, so await alternates real sleeps with
 * idling the main looper. Failures are checked through code 1 and a uniqueCode: 1001 before a
 * successful init, and 2002 when no usable plugin is found. When the plugin is missing or
 * outdated, an alert prompt is shown as well.
 */
package com.caltebex.sdk.openapi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.DialogInterface;

import com.caltebex.sdk.manager.objs.InitResult;
import com.caltebex.sdk.manager.objs.PayParam;
import com.caltebex.sdk.manager.objs.PayResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WanmeiAPITest {

    /**
     * Package name under which installPlugin registers the pay plugin with the shadow package
     * manager.
     */
    private static final String PLUGIN = "com.caltebex.sdk.service.pay";

    /**
     * The same instance is shared by every test, so each test calls init first to set the init
     * state it expects.
     */
    private final WanmeiAPI api = WanmeiAPI.getInstance();
    /**
     * Filled by pay's callback; callers reset it to null before expecting a new answer.
     */
    private final AtomicReference<JSONObject> payResult = new AtomicReference<JSONObject>();
    private Activity activity;

    @Before
    public void createActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Waits for the background work and the main thread's messages that it posts. */
    private static void await(AtomicReference<?> ref) throws Exception {
        // Gives up after 100 rounds of 100 ms, about 10 s, and leaves a null for the caller's
        // assertions.
        for (int i = 0; i < 100 && ref.get() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private JSONObject init(String appId) throws Exception {
        final AtomicReference<JSONObject> result = new AtomicReference<JSONObject>();
        api.doInit(activity, appId, new WanmeiAPI.InitCallback() {
            @Override
            public void onCallback(InitResult initResult) {
                result.set(initResult.toJSONObject());
            }
        });
        await(result);
        return result.get();
    }

    private void pay() throws Exception {
        PayParam param = PayParam.valueOf("{\"orderNo\":\"o-7\",\"goodsName\":\"gems\",\"goodsPrice\":600}");
        api.doPay(activity, param, new WanmeiAPI.PayCallback() {
            @Override
            public void onCallback(PayResult result) {
                payResult.set(result.toJSONObject());
            }
        });
    }

    /**
     * Plugin detection judges the plugin by both the version code and the version name set here.
     */
    private void installPlugin(int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = PLUGIN;
        info.versionCode = versionCode;
        info.versionName = versionName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void doInitIsAcceptedByTheServer() throws Exception {
        JSONObject result = init("1001");
        assertEquals(0, result.getInt("code"));
        // An accepted init answers code 0 with uniqueCode 1000; an unknown app id answers code 1
        // with 9999 and clears isInitSuccess.
        assertEquals(1000, result.getInt("uniqueCode"));
        assertTrue(api.isInitSuccess());

        result = init("unknown");
        assertEquals(1, result.getInt("code"));
        assertEquals(9999, result.getInt("uniqueCode"));
        assertFalse(api.isInitSuccess());
    }

    @Test
    public void doPayStartsThePayScreenOfTheInstalledPlugin() throws Exception {
        init("1001");
        installPlugin(1, "1.0");
        pay();
        ShadowActivity.IntentForResult started = null;
        // The pay screen is started from posted work, so this polls for up to about 10 s for the
        // started-for-result record.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        // Request code 102 starts the plugin's ContainerActivity with fragment "pay". The order is
        // passed as JSON that carries the init app id next to the order number.
        assertEquals(102, started.requestCode);
        assertEquals("com.caltebex.sdk.payplugin.widget.ContainerActivity", started.intent.getComponent().getClassName());
        assertEquals(PLUGIN, started.intent.getComponent().getPackageName());
        assertEquals("pay", started.intent.getStringExtra("fragment"));
        JSONObject order = new JSONObject(started.intent.getStringExtra("orderInfo"));
        assertEquals("1001", order.getString("appId"));
        assertEquals("o-7", order.getString("orderNo"));
        // Starting the screen does not answer the callback yet; the answer comes from
        // onActivityResult.
        assertNull(payResult.get());
    }

    @Test
    public void onActivityResultAnswersThePayScreensResult() throws Exception {
        init("1001");
        installPlugin(1, "1.0");
        pay();
        Intent data = new Intent().putExtra("orderNo", "o-7").putExtra("transParam", "t")
                .putExtra("wmcyOrderNo", "w-1");
        // Result code 2000 means paid: code 0, with orderNo, transParam and wmcyOrderNo copied
        // from the extras.
        api.onActivityResult(102, 2000, data);
        JSONObject result = payResult.get();
        assertEquals(0, result.getInt("code"));
        assertEquals("o-7", result.getString("orderNo"));
        assertEquals("t", result.getString("transParam"));
        assertEquals("w-1", result.getString("wmcyOrderNo"));

        api.onActivityResult(102, 2001, null);
        assertEquals(1, payResult.get().getInt("code"));
        // Any other result code, here 2001 with no data, answers code 1 and passes the result code
        // on as uniqueCode.
        assertEquals(2001, payResult.get().getInt("uniqueCode"));
    }

    @Test
    public void doPayPluginDetectPromptsForAMissingPlugin() throws Exception {
        init("1001");
        api.doPayPluginDetect(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("安装支付插件"));
        // Besides the install prompt, detection copies the plugin APK to the cache directory as
        // WMPayPlugin.apk.
        assertTrue(new File(activity.getCacheDir(), "WMPayPlugin.apk").isFile());
    }

    private int payDetectFailure() throws Exception {
        pay();
        // Relies on payResult being null first, or await returns at once with the previous answer.
        await(payResult);
        assertEquals(1, payResult.get().getInt("code"));
        return payResult.get().getInt("uniqueCode");
    }

    @Test
    public void payBeforeInitOrWithoutAUsablePluginFails() throws Exception {
        init("unknown");
        // After a refused init, pay fails with 1001 before any plugin check.
        assertEquals(1001, payDetectFailure());

        // missing: the install prompt, whose OK starts the installer on the cached asset
        init("1001");
        // Cleared so that payDetectFailure waits for this payment's answer.
        payResult.set(null);
        assertEquals(2002, payDetectFailure());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is pointed at the APK that detection cached, by its file path.
        assertEquals(new File(activity.getCacheDir(), "WMPayPlugin.apk").getPath(), install.getData().getPath());

        // outdated: the update prompt
        installPlugin(0, "0.9");
        payResult.set(null);
        assertEquals(2002, payDetectFailure());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("更新"));

        // up to date here, but the server refuses its version
        installPlugin(1, "0.9");
        payResult.set(null);
        assertEquals(2002, payDetectFailure());
    }
}
