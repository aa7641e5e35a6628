/*
 * Serves as the base a channel library subclasses: the lifecycle hooks are empty, and each do*
 * operation has a default that reports a fixed outcome or exits. A subclass overrides the do*
 * methods to call its real channel, then calls one of the static on*Result helpers when that call
 * completes. Each helper builds a result object, serializes it with toJOString and passes the
 * string to the matching callback on the SDKManager singleton. The manager therefore receives only
 * strings, never result objects.
 */
package com.caltebex.sdk.manager.core;

import android.content.Intent;
import android.content.res.Configuration;

import com.caltebex.sdk.manager.objs.ComData;
import com.caltebex.sdk.manager.objs.GameMessage;
import com.caltebex.sdk.manager.objs.GetVerifiedInfoResult;
import com.caltebex.sdk.manager.objs.InitResult;
import com.caltebex.sdk.manager.objs.LoginData;
import com.caltebex.sdk.manager.objs.LoginParam;
import com.caltebex.sdk.manager.objs.LoginResult;
import com.caltebex.sdk.manager.objs.LogoutResult;
import com.caltebex.sdk.manager.objs.PayParam;
import com.caltebex.sdk.manager.objs.PayResult;
import com.caltebex.sdk.manager.objs.RegisterData;

import org.json.JSONObject;

/**
 * 可由SDK子通道库继承，以拓展或自定义功能
 */
public class SDKChannel extends SDKAPI {

    /**
     * 生命周期-init
     */
    public void onInit() {
    }

    /**
     * 生命周期-terminate
     */
    public void onTerminate() {
    }

    /**
     * 生命周期-create
     */
	public void onCreate() {
    }

    /**
	 * 生命周期-newIntent
	 */
    public void onNewIntent(Intent intent) {
    }

    /**
	 * 生命周期-restart
     */
    public void onRestart() {
    }

    /**
	 * 生命周期-start
     */
    public void onStart() {
    }

    /**
	 * 生命周期-stop
     */
    public void onStop() {
    }

    /**
	 * 生命周期-destroy
     */
    public void onDestroy() {
	}

    /**
	 * 生命周期-resume
     */
    public void onResume() {
	}

    /**
	 * 生命周期-pause
     */
    public void onPause() {
	}

    /**
	 * 生命周期-activityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
	 * 配置更改(横竖屏切换)
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
	 * 运行时权限检查
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
	 * 物理按键-返回按钮
     */
    public void onBackPressed() {
    }

	/*------------------------------------------------------------------------
	 *                          SDK基础功能接口
	 *-----------------------------------------------------------------------*/
    public void doInit() {
        // Init reports success at once by default, so a channel with no init step still completes
        // startup.
        onInitResultSuccess();
    }

    public void doLogin() {
        // Login reports success at once, with no user id or token set.
        onLoginResultSuccess();

    }

    public void doGetVerifiedInfo() {
        // Verification defaults to the failure that stops the game. A channel that supports
        // real-name checks must override this method.
        onGetVerifiedInfoResultFailtureAndStop();
    }

    public void doLoginEx(LoginParam param) {
        // The login parameters are ignored here. The result is the same as for doLogin.
        onLoginResultSuccess();
    }

    public void doLogout() {
        onLogoutResultSuccess();
    }

    public void doPay(PayParam param) {

    }

    public void doReport(ComData comData) {
    }

    public void doExit() {
        // Exit shows no confirmation by default and goes straight to finalExit.
        finalExit();
    }

    /**
	 * 创建玩家时调用的接口
	 * @param registerData
     */
     public void onRegister(RegisterData registerData){
     }

    /**
	 * 玩家登录时调用的接口
	 * @param loginData
     */
     public void onLogin(LoginData loginData){
     }

    /**
     * 接收游戏消息
     * @param gameMessage
     */
    public void onGameMessage(GameMessage gameMessage) {
    }


/*------------------------------------------------------------------------
 *                          功能接口实现
 *-----------------------------------------------------------------------*/
    public void finalExit() {
        // The activity is finished first, then System.exit(0) ends the process, so no code after
        // this call runs. getActivity must return a live activity here.
        getActivity().finish();
        System.exit(0);
    }


    /*------------------------------------------------------------------------
        *                          SDK通道信息返回接口
        *-----------------------------------------------------------------------*/
    /**返回初始化结果
     * @param initResult
     */
    public static void onInitResult(InitResult initResult) {
        // Every init helper funnels into this call.
        SDKManager.getInstance().onInitResult(initResult.toJOString());
    }

    public static void onInitResultSuccess() {
        onInitResult(InitResult.getSuccess());
    }

    public static void onInitResultFailure() {
        onInitResult(InitResult.getFailure());
    }

    public static void onInitResultFailure(String desc) {
        // A failure given only a description uses code 9. A failure given only a code passes an
        // empty description.
        onInitResult(InitResult.getFailure(9, desc));
    }

    public static void onInitResultFailure(int code) {
        onInitResult(InitResult.getFailure(code, ""));
    }

    public static void onInitResultFailure(String desc, int code) {
        onInitResult(InitResult.getFailure(code, desc));
    }

    /**
     * 登录结果
     * @param loginResult
     */
    public static void onLoginResult(LoginResult loginResult) {
        SDKManager.getInstance().onLoginResult(loginResult.toJOString());
    }

    public static void onLoginResultSuccess() {
        onLoginResult(LoginResult.getSuccess());
    }

    public static void onLoginResultSuccess(JSONObject joExtra) {
        // This overload does no null check on joExtra itself, unlike the deprecated overload
        // below.
        LoginResult result = LoginResult.getSuccess();
        result.setExtraInfo(joExtra);
        onLoginResult(result);
    }

    @Deprecated
    public static void onLoginResultSuccess(String userId, String token, JSONObject joExtra) {
        // User id and token are set on the result directly. The extra info is attached only when
        // it is non-null.
        LoginResult result = LoginResult.getSuccess();
        result.setUserId(userId);
        result.setToken(token);
        if(joExtra != null) {
            result.setExtraInfo(joExtra);
        }
        onLoginResult(result);
    }


    public static void onLoginResultFailure() {
        onLoginResult(LoginResult.getFailure());
    }

    public static void onLoginResultFailure(String desc) {
        onLoginResult(LoginResult.getFailure(9, desc));
    }

    public static void onLoginResultFailure(int code) {
        onLoginResult(LoginResult.getFailure(code,""));
    }

    public static void onLoginResultFailure(String desc, int code) {
        onLoginResult(LoginResult.getFailure(code, desc));
    }

    public static void onLoginResultCancel() {
        onLoginResult(LoginResult.getCancel());
    }

    /**获取实名验证结果
     * @param age
     */
    public static void onGetVerifiedInfoResultSuccess(String age) {
        // The age is passed through as a string, unchanged.
        GetVerifiedInfoResult result = GetVerifiedInfoResult.getSuccess(age);
        SDKManager.getInstance().onGetVerifiedInfoResult(result.toJOString());
    }

    public static void onGetVerifiedInfoResultFailtureAndResume() {
        GetVerifiedInfoResult result = GetVerifiedInfoResult.getFailtureAndResume();
        SDKManager.getInstance().onGetVerifiedInfoResult(result.toJOString());
    }

    public static void onGetVerifiedInfoResultFailtureAndStop() {
        GetVerifiedInfoResult result = GetVerifiedInfoResult.getFailtureAndStop();
        SDKManager.getInstance().onGetVerifiedInfoResult(result.toJOString());
    }


    /**
     * 返回支付结果
     * @param payResult
     */
    public static void onPayResult(PayResult payResult) {
        SDKManager.getInstance().onPayResult(payResult.toJOString());
    }

    public static void onPayResult(int code, String reason) {
        // The code given here becomes the PayResult code exactly. The helpers below fix the code
        // to 0, 1 or 2.
        onPayResult(new PayResult(code, reason));
    }

    public static void onPayResultSuccess(String orderNo, JSONObject joExtra) {
        // Success uses code 0, failure uses 1 and cancel uses 2. The channel's own code survives
        // only inside the reason text.
        PayResult result = new PayResult(0, "支付成功");
        result.setOrderNo(orderNo);
        if(joExtra != null) {
            result.setExtraInfo(joExtra);
        }
        onPayResult(result);
    }

    public static void onPayResultSuccess(String orderNo) {
        onPayResultSuccess(orderNo, null);
    }

    public static void onPayResultFailure() {
        onPayResult(1, "支付失败");
    }

    public static void onPayResultFailure(String reason) {
        onPayResult(1, "支付失败，错误信息：" + reason);
    }

    public static void onPayResultFailure(int code) {
        onPayResult(1, "支付失败，错误编码：" + code);
    }

    public static void onPayResultFailure(String reason, int code) {
        // Worked example: onPayResultFailure("timeout", 7) reports code 1 with reason
        // "支付失败，错误信息：timeout(7)".
        onPayResult(1, "支付失败，错误信息：" + reason+ "(" + code + ")");
    }

    public static void onPayResultCancel() {
        onPayResult(2, "支付取消");
    }

    public static void onPayResultCancel(String reason) {
        onPayResult(2, "支付取消，错误信息：" + reason);
    }


    /**
     * 返回注销结果
     * @param logoutResult
     */
    public static void onLogoutResult(LogoutResult logoutResult) {
       // This goes to the manager's method spelled onlogoutResult in lowercase.
       SDKManager.getInstance().onlogoutResult(logoutResult.toJOString());
    }

    public static void onLogoutResult(int code, String reason) {
        onLogoutResult(new LogoutResult(code, reason));
    }

    public static void onLogoutResultSuccess() {
        // Logout follows the pay scheme: 0 is success and 1 is failure, and failure codes are
        // folded into the reason text.
        onLogoutResult(0, "注销成功");
    }

    public static void onLogoutResultSuccess(String reason) {
        // The reason given here replaces the default success text entirely.
        onLogoutResult(0, reason);
    }

    public static void onLogoutResultFailure() {
        onLogoutResult(1, "注销失败");
    }

    public static void onLogoutResultFailure(String reason) {
        onLogoutResult(1, "注销失败，错误信息：" + reason);
    }

    public static void onLogoutResultFailure(int code) {
        onLogoutResult(1, "注销失败，错误编码：" + code);
    }

    public static void onLogoutResultFailure(String reason, int code) {
        onLogoutResult(1, "注销失败，错误信息：" + reason+ "(" + code + ")");
    }

}
