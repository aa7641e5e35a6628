/*
 * Holds the string keys that name the SDK's configuration settings, plus the game activity's class
 * name and the names used for Unity callbacks.
 */
package com.caltebex.sdk.manager.core;

/**
 * Each field is a key name, not a setting value. A key string must match exactly where the setting
 * is defined.
 */
public class SDKConfig {

	/**
	 * 公司名称
	 */
	public static final String COMPANY_NAME = "SDK_COMPANY_NAME";

	/**
	 * 渠道标识
	 */
	public static final String CHANNEL_TAG = "SDK_CHANNEL_TAG";
	
	/**
	 * 渠道编号
	 */
	public static final String CHANNEL_ID = "SDK_CHANNEL_ID";
	
	/**
	 * 应用ID
	 */
	public static final String APP_ID = "SDK_APP_ID";

	/**
	 * 微信APPID
	 */
	public static final String WX_APP_ID = "SDK_WX_APP_ID";

	/**
	 * 用户行为集ID
	 */
	public static final String USER_ACTIONSET_ID = "SDK_USER_ACTIONSET_ID";
	
	/**
	 * 应用密钥
	 */
	public static final String APP_KEY = "SDK_APP_KEY";
	
	/**
	 * 银行ID
	 */
	public static final String APP_BANK_ID = "SDK_APP_BANK_ID";
	
	/**
	 * 应用额外信息
	 */
	public static final String APP_EXTRA = "SDK_APP_EXTRA";
	
	/**
	 * 游戏服务ID
	 */
	public static final String APP_SERVER = "SDK_APP_SERVER";
	
	/**
	 * 应用启动加载界面
	 */
	public static final String NEED_SPLASH = "SDK_NEED_SPLASH";
	
	/**
	 * 应用版本
	 */
	public static final String VERSION_TYPE = "SDK_VERSION_TYPE";
	
	/**
	 * 在线环境
	 */
	public static final String IS_ONLINE = "SDK_IS_ONLINE";
	
	/**
	 * 数据上报模式
	 */
	public static final String OPEN_REPORT = "SDK_OPEN_REPORT";


	/**
	 * 客户端ID
	 */
	public static final String Client_Id = "SDK_CLIENT_ID";

	/**
	 * 客户端密钥
	 */
	public static final String APP_SECRET = "SDK_APP_SECRET";

	/**
	 * 游戏回调接口
	 */
	public static final String WM_GAME_CALLBACK_URL = "WM_GAME_CALLBACK_URL";

	/*
	 * 游戏Activity声明
	 */
	public static final String GAME_ACTIVITY = "SDK_GAME_ACTIVITY";
	/**
	 * This is the fully qualified name of the GameActivity type that SDKAPI imports. Renaming or
	 * moving that type means editing this string by hand, because the compiler does not check it.
	 */
	public static final String GAME_ACTIVITY_NAME = "com.caltebex.sdk.manager.intf.GameActivity";

    /*-----------------------------------------------------------------
    * Unity 回调相关定义
    * ---------------------------------------------------------------*/
    public static final String U3D_SDK_MANAGER = "SDKManager";

	/**
	 * These names label the Unity-facing results, one per SDKManager result callback. For example,
	 * InitResult goes with init and LoginResult with login.
	 */
	public static final String U3D_GET_VERIFIEDINFO = "GetVerifiedInfoResult";

    public static final String U3D_INIT_RESULT = "InitResult";

    public static final String U3D_LOGIN_RESULT = "LoginResult";

    public static final String U3D_PAY_RESULT = "PayResult";

    public static final String U3D_LOGOUT_RESULT = "LogoutResult";

    /**
     * The last two names go with screenshot and log requests, not with results.
     */
    public static final String U3D_DO_SCREEN_SHOT = "DoScreenShot";

    public static final String U3D_DO_LOG = "DoLog";
}
