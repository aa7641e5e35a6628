/*
 * Hosts a Unity player in an Android activity and hands each lifecycle, intent, result, permission
 * and configuration callback to the SDKManager singleton. onCreate gives the activity to
 * SDKManager first, then either builds the player at once or, when needSDKOnCreateCallback is
 * true, waits for startUnityPlayer to be called later, so mUnityPlayer stays null until then.
 * startUnityPlayer can lay a splash view over the player, which hideSplashView removes on the UI
 * thread or a 20-second timer removes. Most remaining public methods forward their arguments to an
 * SDKManager method of the same or a close name, while callQQ starts a view intent itself.
 */
package com.caltebex.sdk.manager.intf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;
import com.caltebex.sdk.manager.core.SDKManager;

import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity {

    private ImageView imageView;
    /**
     * Non-null exactly while the splash overlay is attached to the player, which is why
     * hideSplashView can check it to make a second removal do nothing.
     */
    private View splashView;

    protected UnityPlayer mUnityPlayer;
    private Timer timer;
    /**
     * 用于控制onCreate中是否立即绘制Unity窗口，false会立刻将窗口绘制上去，true则不在onCreate中绘制，等待SDK回调后再绘制窗口。
     **/
    protected boolean needSDKOnCreateCallback = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, and that happens later
        // in startUnityPlayer.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The flag is read right after this call, so setNeedSDKOnCreateCallback only changes the
        // outcome if it runs before this point, for example in a subclass before super.onCreate;
        // once the flag is true, startUnityPlayer must be called from elsewhere or the window gets
        // no content.
        SDKManager.getInstance().onCreate(this);
        if (!needSDKOnCreateCallback) {
            startUnityPlayer();
        }

    }

    /**
     * 设置扩展点onCreate是否需要在SDK初始化完成回调后执行
     **/
    public void setNeedSDKOnCreateCallback(boolean value) {
        // Has no effect once onCreate has run, since the flag is read only there.
        needSDKOnCreateCallback = value;
    }

    /**
     * 开始Unity窗口绘制操作
     **/
    public void startUnityPlayer() {
        // Setup activity layout
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // Until this runs mUnityPlayer is null, which is why the lifecycle and input callbacks
        // check for null before touching it.
        mUnityPlayer = new UnityPlayer(this);
        // The player becomes the whole content view; on a start with the flag false, resume runs
        // here and then again in onResume.
        setContentView(mUnityPlayer);
        mUnityPlayer.resume();
        mUnityPlayer.requestFocus();
        //加入闪屏
        if (SDKManager.getInstance().isNeedSplash()) {
            // Layout, view id and drawable are looked up by name at run time, so the host app must
            // ship resources under these names.
            int resourceId = getResources().getIdentifier("wmcy_activity_splash", "layout", getPackageName());
            // Inflated without a parent and then added as the player's last child, so it draws
            // above the Unity view.
            splashView = LayoutInflater.from(this).inflate(resourceId, null);
            int imageId = getResources().getIdentifier("wmcy_img_splash", "id", getPackageName());
            imageView = splashView.findViewById(imageId);
            // 获取闪屏图片ID
            int splashImageId = getResources().getIdentifier("wmcy_img_splash", "drawable", getPackageName());
            imageView.setImageResource(splashImageId);
            mUnityPlayer.addView(splashView);
            timer = new Timer();//实例化Timer类
            // Fallback removal after 20000 ms in case nothing calls hideSplashView earlier; the
            // task still fires after an earlier hide and then finds splashView null. The Timer
            // thread ends after it, or when the activity is destroyed.
            timer.schedule(new TimerTask() {
                public void run() {
                    hideSplashView();
                    timer.cancel();
                }
            }, 20000);//延时20秒
        }
    }

    /**
     * Can be called from any thread: the removal is posted to the UI thread, and the null check
     * makes every call after the first, the timer's included, do nothing.
     */
    public void hideSplashView() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (splashView != null) {
                    // splashView is only assigned after mUnityPlayer is created, so the player is
                    // non-null here.
                    mUnityPlayer.removeView(splashView);
                    splashView = null;
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume();
        if (mUnityPlayer != null) {
            mUnityPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        // Pausing mirrors onResume in reverse: SDK and player pause before the framework's
        // onPause, while onResume resumes them after super.onResume.
        SDKManager.getInstance().onPause();
        if (mUnityPlayer != null) {
            mUnityPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        SDKManager.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SDKManager.getInstance().onDestroy();
        // The player is shut down before the framework's destroy, and the timer is cancelled so a
        // pending splash task does not run against a destroyed activity.
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the framework has seen the result, with the same three arguments.
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKManager.getInstance().onConfigurationChanged(newConfig);
        if (mUnityPlayer != null) {
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    /**
     * The lint suppression covers this callback, which Activity only has from API level 23.
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling that finishes the activity does not
        // run; what back does is left to SDKManager.
        SDKManager.getInstance().onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mUnityPlayer != null) {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events go straight to Unity, others take the normal dispatch path
        // to onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE && mUnityPlayer != null)
            return mUnityPlayer.injectEvent(event);
        else
            return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Before startUnityPlayer has run, input is not handled.
        return mUnityPlayer != null && mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called, so the activity's default key handling is skipped whether
        // or not the player consumes the key.
        return mUnityPlayer != null && mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touch events no view in the window consumed; returns the player's
        // answer, or false before the player exists.
        return mUnityPlayer != null && mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer != null && mUnityPlayer.injectEvent(event);
    }

    public void doInit() {
        // Each do* method here returns nothing and passes its arguments unchanged to SDKManager,
        // so any outcome has to be reported by SDKManager.
        SDKManager.getInstance().doInit();
    }

    public void doLogin() {
        SDKManager.getInstance().doLogin();
    }

    public void doGetVerifiedInfo() {
        SDKManager.getInstance().doGetVerifiedInfo();
    }

    public void doLoginEx(String loginInfo) {
        SDKManager.getInstance().doLoginEx(loginInfo);
    }

    public void doPay(String payInfo) {
        SDKManager.getInstance().doPay(payInfo);
    }

    public void doReport(String reportInfo) {
        SDKManager.getInstance().doReport(reportInfo);
    }

    public void doLogout() {
        SDKManager.getInstance().doLogout();
    }

    public void doExit() {
        SDKManager.getInstance().doExit();
    }

    public void doNotiferSend(String notiferInfo) {
        SDKManager.getInstance().doNotiferSend(notiferInfo);
    }

    public void doReporterSend(String reporterInfo) {
        SDKManager.getInstance().doReporterSend(reporterInfo);
    }

    public String getMetaData(String key, String defvalue) {
        // The overload is picked by the default's type: getMetaData("k", 0) resolves to the int
        // version and getMetaData("k", false) to the boolean one.
        return SDKManager.getInstance().getMetaData(key, defvalue);
    }

    public int getMetaData(String key, int defvalue) {
        return SDKManager.getInstance().getMetaData(key, defvalue);
    }

    public boolean getMetaData(String key, boolean defvalue) {
        return SDKManager.getInstance().getMetaData(key, defvalue);
    }

    public String getVersionName() {
        return SDKManager.getInstance().getVersionName();
    }

    public int getVersionCode() {
        return SDKManager.getInstance().getVersionCode();
    }

    public String getAppName() {
        return SDKManager.getInstance().getAppName();
    }


    public void doCopy(String txt) {
        // These three forward to SDKManager methods named without the do prefix: copy, shake and
        // toast.
        SDKManager.getInstance().copy(txt);
    }

    public void doShake() {
        SDKManager.getInstance().shake();
    }

    public void doToast(String txt) {
        SDKManager.getInstance().toast(txt);
    }


    public String getManufacturer() {
        return SDKManager.getInstance().getManufacturer();
    }

    public String getModel() {
        return SDKManager.getInstance().getModel();
    }

    public String getMacAddress() {
        return SDKManager.getInstance().getMacAddress();
    }

    public String getDeviceId_2() {
        // Forwards to SDKManager.getDeviceId, without the _2 suffix this name carries.
        return SDKManager.getInstance().getDeviceId();
    }

    public long getTotalMemory() {
        return SDKManager.getInstance().getTotalMemory();
    }

    public String getIMEI() {
        return SDKManager.getInstance().getIMEI();
    }

    public void setScreenShotData(byte[] data) {
        SDKManager.getInstance().setScreenShotData(data);
    }

    public void callQQ(final String qqNum) {
        // The intent is started on the UI thread; any exception, such as no app handling the URI
        // scheme, is caught and printed, so the caller gets no sign of failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The given number is appended to the fixed URI text as it is.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void doPayWeb(String payInfo) {
        SDKManager.getInstance().doPayWeb(payInfo);
    }

    public void doInstallApk(String newApkPath) {
        SDKManager.getInstance().doInstallApk(newApkPath);
    }

    public void onLogin(String loginData) {
        // Despite the on prefix, these are plain public methods, not Android callbacks; each
        // forwards its string to the matching SDKManager method.
        SDKManager.getInstance().onLogin(loginData);
    }

    public void onRegister(String registerData) {
        SDKManager.getInstance().onRegister(registerData);
    }

    public void onGameMessage(String message) {
        SDKManager.getInstance().onGameMessage(message);
    }

    public void onGameLog(String logContent) {
        SDKManager.getInstance().onGameLog(logContent);
    }
}
