/*
 * Stand-in for Tencent YSDK's entry (sign-in, billing, anti-addiction, share; not rebuilt). Each
 * call is logged under the tag "YSDK". login keeps a login record (one open id a platform, a new
 * user the first time) and tells the user listener; logout drops it. buyGoods answers unpaid unless
 * a test's own setNextPayState says otherwise for the next payment. The listeners are kept, so that
 * a test can play a notice through them.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {

    private static final String TAG = "YSDK";
    /** Flag of a login record that is not there. */
    private static final int FLAG_NO_RECORD = 3000;
    private static final int PAY_FAILED = 2;

    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;
    public static IScreenImageCapturer screenCapturer;

    private static final Map<ePlatform, String> openIds = new HashMap<ePlatform, String>();
    private static UserLoginRet record;
    private static int nextPayState = PAY_FAILED;

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void setUserListener(UserListener listener) {
        Log.i(TAG, "setUserListener");
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        Log.i(TAG, "setAntiAddictListener");
        antiAddictListener = listener;
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        screenCapturer = capturer;
    }

    /**
     * Makes up its login result at once from random UUIDs and answers the listener synchronously,
     * unlike YSDK, whose login goes through the platform's own sign-in and reports later.
     */
    public static void login(ePlatform platform) {
        Log.i(TAG, "login " + platform);
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val();
        if (platform == ePlatform.None) {
            ret.flag = FLAG_NO_RECORD;
            ret.msg = "no platform";
        } else {
            String openId = openIds.get(platform);
            if (openId == null) {
                openId = UUID.randomUUID().toString().replace("-", "");
                openIds.put(platform, openId);
                ret.userType = 1;
            }
            ret.open_id = openId;
            ret.accessToken = UUID.randomUUID().toString();
            ret.payToken = UUID.randomUUID().toString();
            ret.pf = "ysdk-" + platform.name().toLowerCase();
            ret.pf_key = UUID.randomUUID().toString();
            record = ret;
        }
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            ret.flag = FLAG_NO_RECORD;
            ret.platform = ePlatform.None.val();
        } else {
            record.copyTo(ret);
        }
    }

    public static void logout() {
        Log.i(TAG, "logout");
        record = null;
    }

    /** Test hook: the next buyGoods answers with this pay state (0 paid, 1 cancelled). */
    public static void setNextPayState(int payState) {
        nextPayState = payState;
    }

    /**
     * Answers the listener at once with the state set by setNextPayState, then falls back to 2
     * (unpaid). No payment screen is shown, unlike YSDK's buyGoods, which opens its billing flow.
     */
    public static void buyGoods(String zoneId, String goodsTokenUrl, byte[] appResData, String ysdkExt,
                                PayListener listener) {
        Log.i(TAG, "buyGoods " + zoneId + " " + goodsTokenUrl + " " + ysdkExt);
        PayRet ret = new PayRet();
        ret.payState = nextPayState;
        ret.msg = nextPayState == PAY_FAILED ? "unpaid" : "";
        ret.ysdkExtInfo = ysdkExt;
        nextPayState = PAY_FAILED;
        listener.OnPayNotify(ret);
    }

    public static void setAntiAddictGameStart() {
        Log.i(TAG, "setAntiAddictGameStart");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.i(TAG, "reportAntiAddictExecute " + ret.ruleFamily + " " + ret.type);
    }
}
