/*
 * Robolectric tests for the screens and device-facing methods of the game's activities. They cover
 * the standalone splash and its hand-off to GameActivity, and the splash overlay GameActivity puts
 * over the Unity view. They also check that lifecycle, input and results are forwarded to YSDK,
 * GDT, Unity and the channel, and how anti-addiction notices played through the stub's stored
 * listener become dialogs or a web popup. Most checks read back the messages that stubs and
 * SDKManager log, through Launch.logs, or what Unity was sent, through Launch.unity. Some tests
 * depend on process-wide state, such as the splash rule that only one may live at a time, so order
 * within a test matters.
 */
package com.caltebex.sdk.manager.intf;

import static com.caltebex.sdk.manager.intf.Launch.logs;
import static com.caltebex.sdk.manager.intf.Launch.unity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.caltebex.channel.tencent.R;
import com.caltebex.sdk.manager.core.SDKManager;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void splashFadesInThenHandsOnToTheGame() throws Exception {
        // The splash checks below depend on process-wide state, so this test starts from
        // Launch.newProcess.
        Launch.newProcess();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        SplashActivity splash = controller.get();
        ImageView image = splash.findViewById(R.id.wmcy_img_splash);
        // This splash shows the channel's drawable, wmcy_img_splash_channel, not the game splash
        // drawable used in the next test.
        assertEquals(R.drawable.wmcy_img_splash_channel, shadowOf(image.getDrawable()).getCreatedFromResId());
        // a second splash while the first lives
        assertTrue(Robolectric.buildActivity(SplashActivity.class).create().get().isFinishing());
        // The first splash is not yet visible, so it has started nothing and is not finishing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // drawn, the fade-in runs its 3 s, then the game starts
        long shown = SystemClock.uptimeMillis();
        controller.visible();
        // Robolectric's clock advanced by at least the 3000 ms fade while visible() ran.
        assertTrue(SystemClock.uptimeMillis() - shown >= 3000);
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // launched again while the process lives, once that splash is gone
        controller.pause().stop().destroy();
        // Once the first splash is destroyed, a new one is allowed to stay.
        assertFalse(Robolectric.buildActivity(SplashActivity.class).create().get().isFinishing());
    }

    @Test
    public void gameSplashCoversUnityUntilHidden() throws Exception {
        // Must be set before Launch.game, because the overlay is added while the activity starts.
        Launch.metaData("SDK_NEED_SPLASH", true);
        GameActivity game = Launch.game();
        ViewGroup unity = (ViewGroup) game.mUnityPlayer;
        // The splash overlay is the only child of the Unity view.
        assertEquals(1, unity.getChildCount());
        ImageView image = unity.getChildAt(0).findViewById(R.id.wmcy_img_splash);
        assertEquals(R.drawable.wmcy_img_splash, shadowOf(image.getDrawable()).getCreatedFromResId());
        game.hideSplashView();
        // The removal only takes effect once the main looper runs, hence the idle before the count
        // drops to 0.
        ShadowLooper.idleMainLooper();
        assertEquals(0, unity.getChildCount());
    }

    @Test
    public void lifecycleReachesChannelAndUnity() throws Exception {
        ActivityController<GameActivity> controller = Launch.start();
        GameActivity game = controller.get();
        // Drives a full pause, stop, restart and resume, then a new intent, a configuration change
        // and a window-focus change. Each of these should be forwarded.
        controller.pause().stop().restart().start().resume()
                .newIntent(new Intent("wakeup")).configurationChange(new Configuration())
                .windowFocusChanged(true);
        // These three callbacks have no controller step, so they are called directly on the
        // activity.
        game.onActivityResult(10, 0, null);
        game.onRequestPermissionsResult(1, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        game.onBackPressed();
        controller.pause().stop().destroy();

        assertTrue(logs("YSDK").containsAll(Arrays.asList("onPause", "onStop", "onRestart", "onResume",
                "handleIntent Intent { act=wakeup }", "onActivityResult 10 0", "onDestroy")));
        // Exactly two START_APP actions, matching the two passes through start and resume in this
        // test.
        assertEquals(2, Collections.frequency(logs("GDTAction"), "START_APP"));
        assertTrue(logs("UnityPlayer").containsAll(Arrays.asList("pause", "resume", "quit",
                "windowFocusChanged true")));
        assertTrue(logs("UnityPlayer").stream().anyMatch(m -> m.startsWith("configurationChanged")));
        // The configuration change, permission result and back press each reach the channel,
        // logged with the "channel call3=>" prefix.
        assertTrue(logs("SDKManager").containsAll(Arrays.asList("channel call3=>onConfigurationChanged",
                "channel call3=>onRequestPermissionsResult", "channel call3=>onBackPressed")));
        assertTrue(logs("SDKManager").stream().noneMatch(m -> m.startsWith("channel call fail")));
    }

    /** A game whose Unity view waits for the SDK's callback. */
    public static class DeferredGame extends GameActivity {
        {
            // Set in an instance initializer, so it is already true when GameActivity's onCreate
            // runs during setup().
            needSDKOnCreateCallback = true;
        }
    }

    @Test
    public void inputGoesToUnity() throws Exception {
        long now = SystemClock.uptimeMillis();
        // before the deferred player starts, input is not handled and does not crash
        GameActivity deferred = Robolectric.buildActivity(DeferredGame.class).setup().get();
        // Before the SDK callback starts the Unity view, a key-down is reported as not handled.
        assertFalse(deferred.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // This is a multiple-characters key event; the test only requires that it does not throw.
        deferred.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
        assertFalse(deferred.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));

        GameActivity game = Launch.game();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        game.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        MotionEvent scroll = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 5, 5, 0);
        scroll.setSource(InputDevice.SOURCE_CLASS_POINTER);
        game.dispatchGenericMotionEvent(scroll);
        // One injectEvent per event dispatched above: key down, key up, the multiple-characters
        // event, the touch and the pointer scroll, five in all.
        assertEquals(5, logs("UnityPlayer").stream().filter(m -> m.startsWith("injectEvent")).count());
    }

    /**
     * Builds a notice with a fixed rule family, title, content and URL. type selects the
     * presentation and modal whether its button logs out. ret stays as constructed;
     * antiAddictionBranches sets it to 1 to get a notice that is not acted on.
     */
    private static AntiAddictRet notice(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ruleFamily = "xg_work_tip";
        ret.type = type;
        ret.modal = modal;
        ret.title = "Time to rest";
        ret.content = "You have played for two hours";
        ret.url = "https://sdk.example/rest.html";
        return ret;
    }

    @Test
    public void antiAddictionNoticeShowsADialog() throws Exception {
        Launch.game();
        // A type 1, non-modal time-limit notice is shown as an alert dialog and reported to YSDK
        // with its rule family and type.
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice(1, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Time to rest", shadowOf(dialog).getTitle().toString());
        assertEquals("You have played for two hours", shadowOf(dialog).getMessage().toString());
        assertTrue(logs("YSDK").contains("reportAntiAddictExecute xg_work_tip 1"));
    }

    @Test
    public void antiAddictionBranches() throws Exception {
        Launch.game();
        // a modal dialog logs out from its button; a notice meanwhile is skipped
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice(2, 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice(3, 0));
        // While the modal dialog is up, the type 3 notice is skipped, so only one report exists.
        assertEquals(1, logs("YSDK").stream().filter(m -> m.startsWith("reportAntiAddictExecute")).count());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(logs("YSDK").contains("logout"));
        // The logout also answers Unity with LogoutResult code 0.
        assertEquals(0, unity("LogoutResult").getInt("code"));

        // a notice that is not ret 0 is not acted on
        AntiAddictRet failed = notice(1, 0);
        failed.ret = 1;
        YSDKApi.antiAddictListener.onTimeLimitNotify(failed);
        // The count is still 1, so the failed notice was neither shown nor reported.
        assertEquals(1, logs("YSDK").stream().filter(m -> m.startsWith("reportAntiAddictExecute")).count());

        // type 3: the web popup loads its URL; with modal 1 its button logs out
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice(3, 1));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView web = popup.getContentView().findViewById(R.id.pop_window_webview);
        assertEquals("https://sdk.example/rest.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(logs("YSDK").contains("reportAntiAddictExecute xg_work_tip 3"));
        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        // Two logouts in total: one from the modal dialog's button and one from the popup's close
        // button.
        assertEquals(2, Collections.frequency(logs("YSDK"), "logout"));
    }

    @Test
    public void appAndDeviceInfoForTheGame() throws Exception {
        GameActivity game = Launch.game();
        // The default argument's type picks how the meta-data value is read: String, int or
        // boolean.
        assertEquals("tencent", game.getMetaData("SDK_CHANNEL_TAG", ""));
        assertEquals(1, game.getMetaData("SDK_CHANNEL_ID", 0));
        assertTrue(game.getMetaData("SDK_OPEN_REPORT", false));
        assertEquals("1.0.0", game.getVersionName());
        assertEquals(1, game.getVersionCode());
        assertEquals("Caltebex Game", game.getAppName());
        assertEquals(android.os.Build.MANUFACTURER, game.getManufacturer());
        assertEquals(android.os.Build.MODEL, game.getModel());
        // On the emulated device these are only checked for existence, not for particular values.
        assertNotNull(game.getMacAddress());
        assertNotNull(game.getDeviceId_2());
        assertNotNull(game.getIMEI());
        assertTrue(game.getTotalMemory() > 0);
    }

    @Test
    public void deviceActionsForTheGame() throws Exception {
        GameActivity game = Launch.game();
        game.doCopy("invite-123");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        game.doShake();
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE));
        // The pattern alternates off and on starting with off: no delay, buzz 1 s, pause 1 s, buzz
        // 1 s.
        assertArrayEquals(new long[]{0, 1000, 1000, 1000}, vibrator.getPattern());

        game.doToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        game.callQQ("10001");
        // The QQ number goes into the uin parameter of an mqqwpa chat link.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", shadowOf(game).getNextStartedActivity().getDataString());

        // Reads the splash PNG's raw bytes so they can be handed back as a screenshot.
        InputStream in = game.getResources().openRawResource(R.drawable.wmcy_img_splash);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            png.write(b);
        }
        // Unity does not answer within 15 s: no picture, and no crash
        assertNull(YSDKApi.screenCapturer.caputureImage());
        game.setScreenShotData(png.toByteArray());
        // With the bytes supplied, the next capture decodes them, and the width of 64 comes from
        // that PNG.
        Bitmap picture = YSDKApi.screenCapturer.caputureImage();
        assertEquals(64, picture.getWidth());
        // Each capture asks Unity for a screenshot through the message logged here.
        assertTrue(logs("UnityPlayer").contains("SDKManager.DoScreenShot "));
    }
}
