/*
 * Bridges a Unity game, the Android app and a channel implementation chosen at startup. onInit
 * reads manifest meta-data, loads a channel class by reflection and keeps both the class and an
 * instance. Most lifecycle and do* methods then forward to that instance by method name through
 * callChannel, which only logs when loading failed. The do* methods and onRegister, onLogin and
 * onGameMessage post their work to the activity's UI thread, so onCreate must have stored the
 * activity first. Results go back to Unity through UnitySendMessage on a GameObject named
 * SDKManager, and screenshots arrive asynchronously in a volatile buffer that getScreenShotData
 * polls.
 */
package com.caltebex.sdk.manager.core;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.caltebex.sdk.manager.intf.GameActivity;
import com.caltebex.sdk.manager.objs.ComData;
import com.caltebex.sdk.manager.objs.GameMessage;
import com.caltebex.sdk.manager.objs.LoginData;
import com.caltebex.sdk.manager.objs.LoginParam;
import com.caltebex.sdk.manager.objs.NotiferParam;
import com.caltebex.sdk.manager.objs.PayParam;
import com.caltebex.sdk.manager.objs.RegisterData;
import com.caltebex.sdk.manager.utils.AppUtil;
import com.caltebex.sdk.manager.utils.InstallUtil;
import com.caltebex.sdk.manager.utils.JsonContent;
import com.caltebex.sdk.manager.utils.ReflexUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class SDKManager {

	/**
	 * Holder idiom: the JVM initializes this nested class, and so creates INSTANCE, only on the
	 * first getInstance call, and class initialization makes that thread-safe without locking.
	 */
	private static class SDKManagerHolder {
		private static final SDKManager INSTANCE = new SDKManager();
	}

	/**
	 * Private so that the holder's INSTANCE is the only object ever created.
	 */
	private SDKManager() {
	}

	//获取单例
	public final static SDKManager getInstance() {
		return SDKManagerHolder.INSTANCE;
	}

	//成员变量
	private Application application;
	/**
	 * Application context set in onInit; getMetaData and most helpers below read through it, so
	 * they need onInit to have run first.
	 */
	private Context context;
	/**
	 * Set only in onCreate; every runOnUiThread wrapper, getResources and getDrawableId
	 * dereference it.
	 */
	private GameActivity activity;

	/**
	 * These settings are filled from meta-data only in the main process; elsewhere they keep Java
	 * defaults (false, null, 0).
	 */
	private boolean isOnLine;
	private boolean needSplash;
	private String versionType;
	private boolean openReport;
	private String channelTag;
	private int channelId;

	/**
	 * Both stay null outside the main process or when reflection fails, and then callChannel logs
	 * "channel load fail" instead of invoking anything.
	 */
	private Class<?> channelClass;
	private Object channelObj;
	
	/**
	 * Written by setScreenShotData, possibly on a different thread from the one polling in
	 * getScreenShotData; volatile makes that write visible to the polling loop.
	 */
	private volatile byte[] screenShotData = null;

	//APP生命周期开始===========================================================
	public void onInit(Application application) {
		this.application = application;
		this.context = application.getApplicationContext();

		// Meta-data reading and channel loading happen only in the main process, so secondary
		// processes get the context but no channel.
		if (AppUtil.isMainProcess(context)) {
			isOnLine = getMetaData("SDK_IS_ONLINE", false);
			versionType = getMetaData("SDK_VERSION_TYPE", "Debug");
			openReport = getMetaData("SDK_OPEN_REPORT", false);
			channelTag = getMetaData("SDK_CHANNEL_TAG", "analog");
			channelId = getMetaData("SDK_CHANNEL_ID", 0);
			needSplash = getMetaData("SDK_NEED_SPLASH", false);

			//通过反射加载渠道子类
			try {
				// Tag "analog" or empty selects the built-in SDKChannel; any other tag must match
				// a package com.caltebex.channel.<tag> holding a class Core with a public no-arg
				// constructor.
				if (channelTag.equals("analog") || channelTag.equals("")) {
					channelClass = Class.forName("com.caltebex.sdk.manager.core.SDKChannel");
				} else {
					channelClass = Class.forName("com.caltebex.channel." + channelTag + ".Core");
				}
				// Needs an accessible no-arg constructor; any failure, including
				// ClassNotFoundException for an unknown tag, is printed and leaves channelObj
				// null.
				channelObj = channelClass.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Runs even when loading failed; callChannel then only logs.
			callChannel("onInit");
		}
	}

	/**
	 * Hands the method name, parameter types and arguments to ReflexUtil.methodInvoke on the
	 * loaded instance. Any exception is logged and swallowed, so no caller sees a channel failure.
	 */
	private void callChannel(String method, Class<?>[] types, Object args[]) {
		SDKLogger.i("channel call3=>" + method);
		if (channelClass != null && channelObj != null) {
			try {
				ReflexUtil.methodInvoke(channelClass, channelObj, method, types, args);
			} catch (Exception e) {
				SDKLogger.i("channel call fail=>" + types);
				SDKLogger.i("channel call fail=>" + args.length);
				SDKLogger.e("channel call fail=>" + method);
				e.printStackTrace();
			}
		} else {
			SDKLogger.e("channel load fail");
		}
	}

	/**
	 * Single-argument form. The type passed is the declared class (such as Intent.class or
	 * LoginParam.class) rather than the argument's runtime class, so a null argument still carries
	 * its type.
	 */
	private void callChannel(String method, Class<?> type, Object arg) {
		callChannel(method, new Class[]{type}, new Object[]{arg});
	}

	/**
	 * No-argument form used by the lifecycle and most do* methods; empty arrays are passed, not
	 * null.
	 */
	private void callChannel(String method) {
		callChannel(method, new Class[]{}, new Object[]{});
	}

	public void onTerminate() {
		callChannel("onTerminate");
	}
	
	//Activity生命周期开始===========================================================
	public void onCreate(GameActivity activity) {
		this.activity = activity;
		// The notifier is set up before the channel's onCreate and cleared in onDestroy before the
		// channel's onDestroy.
		SDKNotifer.getInstance().init(activity);
		// openReport is true only if onInit ran in this process with SDK_OPEN_REPORT set; the ID
		// passed is the IMEI, or "" when none is available.
		if (openReport) {
			SDKReporter.getInstance().init(openReport, channelId, getIMEI());//实例化上报类型
			SDKReporter.getInstance().sendByTime(5, 1, 1);//启动上报
		}
		callChannel("onCreate");
	}

	public void onNewIntent(Intent intent) {
		callChannel("onNewIntent", Intent.class, intent);
	}

	public void onStart() {
		callChannel("onStart");
	}

	public void onRestart() {
		callChannel("onRestart");
	}

	public void onResume() {
		callChannel("onResume");
	}

	public void onPause() {
		callChannel("onPause");
	}

	public void onStop() {
		callChannel("onStop");
	}

	public void onDestroy() {
		SDKNotifer.getInstance().clear();
		callChannel("onDestroy");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callChannel("onActivityResult", new Class[]{int.class, int.class, Intent.class}, new Object[]{requestCode, resultCode, data});
	}

	public void onConfigurationChanged(Configuration newConfig) {
		callChannel("onConfigurationChanged", Configuration.class, newConfig);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		callChannel("onRequestPermissionsResult", new Class[]{int.class, String[].class, int[].class}, new Object[]{requestCode, permissions, grantResults});
	}

	public void onBackPressed() {
		callChannel("onBackPressed");
	}

	//调用渠道函数开始===========================================================
	public void doInit() {
		// activity must be non-null, so this requires onCreate to have run; the channel call
		// itself then happens on the UI thread, not the caller's thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callChannel("doInit");
			}
		});
	}

	public void doLogin() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callChannel("doLogin");
			}
		});
	}

	public void doGetVerifiedInfo() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callChannel("doGetVerifiedInfo");
			}
		});
	}

	public void doLoginEx(final String params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKLogger.i("doLoginEx=>" + params);
				// The string is parsed on the UI thread just before forwarding; LoginParam.valueOf
				// decides how malformed input is handled.
				LoginParam loginParam = LoginParam.valueOf(params);
				callChannel("doLoginEx", LoginParam.class, loginParam);
			}
		});
	}

	public void doPay(final String params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKLogger.i("doPay1=>" + params);
				PayParam payParam = PayParam.valueOf(params);
				// The serial number is whole seconds since the epoch, so its resolution is one
				// second.
				payParam.setSerialNo(getTimeStamp());
				// A meta-data entry SDK_PAY_ID_<payId> remaps the pay ID. Its first character is
				// dropped, so "X1001" becomes "1001". An absent entry or one of length 1 leaves
				// the pay ID unchanged.
				String payid = getMetaData("SDK_PAY_ID_" + payParam.getPayId(), "");
				if (!payid.equals("") && payid.length() > 1) {
					payParam.setPayId(payid.substring(1));
					SDKLogger.i("doPay2=>" + new JsonContent.Builder("channel payId", payParam.getPayId()).create().getContent());
				}
				callChannel("doPay", PayParam.class, payParam);
			}
		});
	}

	public void doPayWeb(final String params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKLogger.i("doPayweb=>" + params);
				// Only URIs starting with alipays: or weixin: are opened; any other string is
				// logged and ignored.
				if (params.startsWith("alipays:") || params.startsWith("weixin:")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(params));
						// Started from the application context, so it needs a task of its own.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
					} catch (Exception e) {
						toast("\u93c6\u509b\u68e4\u6434\u65c2\u6564\u93b5\u64b3\u7d11\u59dd\u3089\u647c\u93ba\ufffd");
					}
				}

			}
		});
	}
	
	public void doInstallApk(final String params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKLogger.i("doInstallApk=>" + params);
				// Passes the application context and the raw params string to InstallUtil.
				new InstallUtil(getContext(), params).install();

			}
		});
	}	
	
	
	public void doLogout() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callChannel("doLogout");
			}
		});
	}

	public void doReport(final String params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKLogger.i("doReport=>" + params);
				// Parsed on the UI thread and forwarded as a ComData.
				ComData comData = ComData.valueOf(params);
				callChannel("doReport", ComData.class, comData);
			}
		});
	}

	public void doExit() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callChannel("doExit");
			}
		});
	}

	//通知服务开始===========================================================
	public void doNotiferSend(String params) {
		// Unlike the do* calls, this runs on the caller's thread and goes to SDKNotifer, not to
		// the channel.
		SDKLogger.i("doNotiferSend=>" + params);
		SDKNotifer.getInstance().send(NotiferParam.valueOf(params));
	}
	
	//统计服务开始===========================================================
	public void doReporterSend(String params) {
		// Runs on the caller's thread and passes the raw string to SDKReporter unparsed.
		SDKLogger.i("doReporterSend=>" + params);
		SDKReporter.getInstance().send(params);
	}

	//内部获取数据Android端使用开始===========================================================
	public Application getApplication() {
		return application;
	}

	public Context getContext() {
		return context;
	}
	public GameActivity getActivity(){
		return activity;
	}

	public String getChannelTag() {
		return channelTag;
	}

	public int getChannelId() {
		return channelId;
	}

	public String getVersionType() {
		return versionType;
	}

	public boolean isOnLine() {
		return isOnLine;
	}

	public boolean isDebug() {
		// Only the exact, case-sensitive value "Debug" counts, which is also the default when
		// SDK_VERSION_TYPE is absent.
		return versionType.equals("Debug");
	}

	public boolean isOpenReport() {
		return openReport;
	}

	public boolean isNeedSplash() {
		return needSplash;
	}

	public String getMetaData(String key, String def) {
		// Each call reads the meta-data Bundle through AppUtil. Bundle returns def when the key is
		// missing or holds a different type.
		return AppUtil.getMetaData(context).getString(key, def);
	}

	public int getMetaData(String key, int def) {
		return AppUtil.getMetaData(context).getInt(key, def);
	}

	public boolean getMetaData(String key, boolean def) {
		return AppUtil.getMetaData(context).getBoolean(key, def);
	}

	public String getVersionName() {
		return AppUtil.getPackageInfo(context).versionName;
	}

	public int getVersionCode() {
		return AppUtil.getPackageInfo(context).versionCode;
	}

	public String getAppName() {
		return AppUtil.getApplicationInfo(context).loadLabel(AppUtil.getPackageManager(context)).toString();
	}

	public void shake() {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Pattern: wait 0 ms, vibrate 1000 ms, pause 1000 ms, vibrate 1000 ms. A repeat index of
		// -1 plays it once.
		vibrator.vibrate(new long[]{0, 1000, 1000, 1000}, -1);
	}

	public void toast(String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	public void copy(String content) {
		ClipboardManager clipboard = (ClipboardManager)
				context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText("content", content);
		clipboard.setPrimaryClip(clipData);
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getDeviceId() {
		// A null ANDROID_ID is mapped to "" so callers always get a string.
		String result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (result == null) {
			result = "";
		}
		return result;
	}

	public String getIMEI() {
		// A null result from TelephonyManager.getDeviceId becomes "".
		String result = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (result == null) {
			result = "";
		}
		return result;
	}

	public long getTotalMemory() {
		long size = 0;
		File file = new File("/proc/meminfo");
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
			// Reads only the first line, for example "MemTotal: 3915332 kB". The text between ':'
			// and the first 'k' is trimmed, parsed and multiplied by 1024, giving 4009299968
			// bytes. Any read or parse error leaves 0.
			String totalMemarysizeStr = reader.readLine();
			int startIndex = totalMemarysizeStr.indexOf(':');
			int endIndex = totalMemarysizeStr.indexOf('k');
			size = Long.parseLong(totalMemarysizeStr.substring(startIndex + 1, endIndex).trim()) * 1024;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	public String getMacAddress() {
		String address = "";
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface netWork = interfaces.nextElement();
				byte[] hardwareAddress = netWork.getHardwareAddress();
				// Interfaces without a hardware address, such as loopback, are skipped.
				if (hardwareAddress == null || hardwareAddress.length == 0) {
					continue;
				}
				StringBuilder builder = new StringBuilder();
				for (byte b : hardwareAddress) {
					// Each byte becomes two upper-case hex digits plus ':', so the bytes 0x02 and
					// 0xAB give "02:AB:".
					builder.append(String.format("%02X:", b));
				}
				if (builder.length() > 0) {
					// Drops the trailing ':' left by the last byte.
					builder.deleteCharAt(builder.length() - 1);
				}
				String mac = builder.toString();
				// Only the interface named wlan0 is kept, so without it, or after a
				// SocketException, the result is "".
				if (netWork.getName().equals("wlan0")) {
					address = mac;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return address;
	}

	public String getTimeStamp() {
		// Seconds since the epoch as a decimal string; doPay uses it as the payment serial number.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	//从配置文件里读取的专属配置数据
	public String getCompanyName() {
		return getMetaData("SDK_COMPANY_NAME", "");
	}

	public String getAppId() {
		String appId = getMetaData("SDK_APP_ID", "");
		// Like the pay IDs, these values drop their first character when longer than one, so
		// "a123" yields "123". An empty or one-character value is returned as is.
		if (appId.length() > 1) {
			appId = appId.substring(1);
		}
		return appId;
	}

	public String getWXAppId() {
		// Returned as stored, with no first-character stripping; the same holds for the company
		// name, server, callback URL and client ID.
		return getMetaData("SDK_WX_APP_ID", "");
	}

	public String getAppKey() {
		String appKey = getMetaData("SDK_APP_KEY", "");
		if (appKey.length() > 1) {
			appKey = appKey.substring(1);
		}
		return appKey;
	}

	public String getAppSecret() {
		String appSecret = getMetaData("SDK_APP_SECRET", "");
		if (appSecret.length() > 1) {
			appSecret = appSecret.substring(1);
		}
		return appSecret;
	}

	public String getUserActionSetID() {
		String userActionSetID = getMetaData("SDK_USER_ACTIONSET_ID", "");
		if (userActionSetID.length() > 1) {
			userActionSetID = userActionSetID.substring(1);
		}
		return userActionSetID;
	}

	public String getBankID() {
		String result = getMetaData("SDK_APP_BANK_ID", "");
		if (result.length() > 1) {
			result = result.substring(1);
		}
		return result;
	}

	public String getAppExtra() {
		String result = getMetaData("SDK_APP_EXTRA", "");
		if (result.length() > 1) {
			result = result.substring(1);
		}
		return result;
	}

	public String getAppServer() {
		return getMetaData("SDK_APP_SERVER", "");
	}
	
	public String getCallBackUrl() {		
		return getMetaData("WM_GAME_CALLBACK_URL", "");
	}
	public String getClientId() {		
		return getMetaData("SDK_CLIENT_ID", "");
	}
	//内部获取数据Android端使用结束===========================================================

	//Android端获取资源开始===========================================================
	public Resources getResources() {
		// Resolved against the activity, so only valid after onCreate.
		return AppUtil.getResources(activity);
	}

	public int getDrawableId(String name) {
		return AppUtil.getDrawableId(activity, name);
	}

	//截屏开始===========================================================	
	public byte[] getScreenShotData() {
		// Asks Unity for a shot, then waits for setScreenShotData to fill the buffer.
		doScreenShot();
		int time = 0;
		try {
			// Polls once a second for up to 15 seconds while Unity answers DoScreenShot through
			// setScreenShotData. This blocks the calling thread, so it must not run on the UI
			// thread. With no answer by then, the result is null.
			while (screenShotData == null && time < 15) {
				Thread.sleep(1000);
				time++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns a copy and clears the buffer so the next call waits for a fresh answer.
		byte[] result = screenShotData != null ? screenShotData.clone() : null;
		screenShotData = null;
		return result;
	}
	
	public void setScreenShotData(byte[] data) {
		// Keeps a copy, so later changes to the caller's array don't alter what getScreenShotData
		// returns.
		screenShotData=data.clone();
	}
	
	//向Unity传递数据开始===========================================================
	public void callUnity(String method, String params) {
		SDKLogger.i(method + "=>" + params);
		// method must name a method on the SDKManager GameObject; params arrives there as its
		// single string argument.
		UnityPlayer.UnitySendMessage("SDKManager", method, params);
	}

	public void onInitResult(String params) {
		callUnity("InitResult", params);
	}

	public void onLoginResult(String params) {
		callUnity("LoginResult", params);
	}

	public void onGetVerifiedInfoResult(String params) {
		callUnity("GetVerifiedInfoResult", params);
	}

	public void onPayResult(String params) {
		callUnity("PayResult", params);
	}

	public void onlogoutResult(String params) {
		callUnity("LogoutResult", params);
	}

	public void logUnity(String content) {
		// Sent directly to DoLog without the SDKLogger line that callUnity writes.
		UnityPlayer.UnitySendMessage("SDKManager", "DoLog", content);
	}

	public void doScreenShot() {
		// The empty argument is sent only because UnitySendMessage requires one; the reply arrives
		// through setScreenShotData.
		UnityPlayer.UnitySendMessage("SDKManager", "DoScreenShot", "");
	}

	//接受Unity发回数据开始===========================================================
	public void onRegister(final String params) {
		// Parsed and forwarded to the channel's onRegister on the UI thread, like the do* calls.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKLogger.i("onRegister=>" + params);
				RegisterData registerData = RegisterData.valueOf(params);
				callChannel("onRegister", RegisterData.class, registerData);
			}
		});
	}

	public void onLogin(final String params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKLogger.i("onLogin=>" + params);
				LoginData loginData = LoginData.valueOf(params);
				callChannel("onLogin", LoginData.class, loginData);
			}
		});

	}
	public void onGameMessage(final String params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKLogger.i("onGameMessage=>" + params);
				GameMessage gameMessage = GameMessage.valueOf(params);
				callChannel("onGameMessage", GameMessage.class, gameMessage);
			}
		});
	}

	public void onGameLog(String params) {
		// Only logged; nothing goes to the channel or back to Unity.
		SDKLogger.i("onGameLog=>" + params);
	}
}
