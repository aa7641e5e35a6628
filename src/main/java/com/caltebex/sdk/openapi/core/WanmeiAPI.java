/*
 * Singleton entry point that runs the SDK's init request and pay flow and hands results back
 * through the two callback interfaces. doInit must succeed first: it posts the app id to the
 * server on a worker thread and records initSuccess, which doPay checks before asking
 * PayPluginHelper to verify the pay plugin. The helper reports back through setHandelMessage, and
 * the handler turns a passed check into a launch of the plugin's container activity. The host must
 * forward onActivityResult so that request code 102 is mapped into a PayResult. Context, activity,
 * params and callbacks are shared fields, so a second doPay replaces the first one's state.
 */
package com.caltebex.sdk.openapi.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.caltebex.sdk.manager.cons.SDKResult;
import com.caltebex.sdk.manager.core.SDKLogger;
import com.caltebex.sdk.manager.objs.InitResult;
import com.caltebex.sdk.manager.objs.PayParam;
import com.caltebex.sdk.manager.objs.PayResult;
import com.caltebex.sdk.manager.utils.HttpContent;
import com.caltebex.sdk.manager.utils.HttpUtil;
import com.caltebex.sdk.openapi.pay.PayPluginHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责外部接口调用
 */
public class WanmeiAPI {

	private Context context = null;
	private Activity activity = null;
	private String appId;
	private boolean initSuccess;
	private InitCallback initCallback;
	private PayCallback payCallback;
	private PayParam payParam;
	
	/**
	 * 初始化回调
	 */
	public static interface InitCallback {
		public void onCallback(InitResult result);
	}
	
	/**
	 * 支付回调
	 */
	public static interface PayCallback {
		public void onCallback(PayResult result);
	}
	
	/**
	 * 单例基础方法
	 */
	private WanmeiAPI() {}
	
	/**
	 * 单例返回方法
	 */
	public static final WanmeiAPI getInstance() {
		return WanmeiAPIHolder.INSTANCE;
	}

	/**
	 * 初始化实例
	 */
	private static class WanmeiAPIHolder {
		/**
		 * The holder class is loaded only on the first getInstance call, so the singleton is
		 * created lazily, and JVM class initialisation makes that creation happen once.
		 */
		private static final WanmeiAPI INSTANCE = new WanmeiAPI();
	}
	
	/**
	 * 初始化请求
	 */
	public void doInit(Context context, final String appId, InitCallback initCallback) {
		// 设置Context
		setContext(context);
		// 设置AppId
		setAppId(appId);
		// 设置回调
		setInitCallback(initCallback);
		// 线程中请求服务端
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the caller's thread because HttpUtil.post returns the response
				// synchronously, so the init callback below is invoked on this worker thread, not
				// the UI thread.
				Logger.i("请求服务器初始化=>Begin");
				Logger.i("应用ID=>" + appId);
				Logger.i("SDK版本=>1.0.0");
				HttpContent content = new HttpContent.Builder("appid", appId)
						.append("version", "1.0.0").create();
				String result = HttpUtil.post("https://sdk.example/sdk/sdkinit", content.getContent());
				// getInitResultCode sets initSuccess before the callback fires, so a doPay call
				// made from inside the callback sees the new state.
				getInitCallback().onCallback(InitResult.valueOf(getInitResultCode(result)));
			}
		}).start();
	}

	/**
	 * 获取返回结果码
	 */
	private int getInitResultCode(String result) {
		SDKLogger.i("getInitResultCode wanmeiapi " + result);
		// Defaults to SYSTEM_ERROR. Only a parsable JSON body whose code reads as 0 becomes
		// PAY_INIT_SUCCESS: {"code":0} passes, {"code":1} or a null response stays SYSTEM_ERROR,
		// and optInt also yields 0 when the key is absent.
		int resultCode = SDKResult.SYSTEM_ERROR;
		if (result != null) {
			Logger.i("返回参数=>" + result);
			try {
				JSONObject joData = new JSONObject(result);
				int retCode = joData.optInt("code");
				if (retCode == 0) {
					resultCode = SDKResult.PAY_INIT_SUCCESS;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Stored for doPay to check, and a later failed init sets it back to false.
		setInitSuccess(resultCode == SDKResult.PAY_INIT_SUCCESS);
		Logger.i("请求服务器初始化=>End");
		return resultCode;
	}

	
	/**
	 * 检测支付插件
	 */
	public void doPayPluginDetect(Activity activity) {
		// Uses the context saved by doInit rather than this activity. Flag 101 matches no case in
		// handleMessage, so this check can prompt an install but never reaches the pay callback.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// 检测支付环境
				new PayPluginHelper(getContext()).detect(101);
				
			}
		});
	}
	
	/**
	 * 支付请求
	 */
	public void doPay(Activity activity, PayParam payParam, PayCallback payCallback) {
		// 设置Activity，跳转支付页面使用
		setActivity(activity);
		// 设置支付参数
		setPayParam(payParam);
		// 设置支付回调
		setPayCallback(payCallback);
		// 设置appId
		getPayParam().setAppId(getAppId());
		// 没有初始化，提示相应信息
		if (!isInitSuccess()) {
			// Fails before any plugin detection, and the callback runs synchronously on the
			// caller's thread.
			onPayCallback(SDKResult.PAY_INIT_FAILURE);
		} else {
			// 检测支付插件
			new PayPluginHelper(getContext()).detect(100);
		}
	}

	/**
	 * 支付页面跳转
	 */
	private void startPayActivity() {
		// Reached from handleMessage after a passed check. The order travels as a JSON string
		// under orderInfo, and request code 102 ties the result back to onActivityResult.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("fragment", "pay");
				bundle.putString("orderInfo", getPayParam().toJOString());
				ComponentName comp = new ComponentName("com.caltebex.sdk.service.pay",
						"com.caltebex.sdk.payplugin.widget.ContainerActivity");
				try {
					Intent intent = new Intent();
					intent.setComponent(comp);
					// 传递参数
					intent.putExtras(bundle);
					// 跳转支付
					getActivity().startActivityForResult(intent, 102);
				} catch (Exception e) {
					// Covers a component that cannot be started, such as ActivityNotFoundException
					// when the plugin package is absent, so the caller still receives a result.
					onPayCallback(SDKResult.SYSTEM_ERROR);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Activity返回事件
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 接收插件支付结果
		if (requestCode == 102) {
			// The plugin activity's result code is read directly as an SDKResult value. Order
			// fields are copied only on PAY_SUCCESS, where data must be non-null.
			PayResult params = PayResult.valueOf(resultCode);
			// 支付成功，返回相关参数
			if (resultCode == SDKResult.PAY_SUCCESS) {
				params.setOrderNo(data.getStringExtra("orderNo"));
				params.setTransParam(data.getStringExtra("transParam"));
				params.setWmcyOrderNo(data.getStringExtra("wmcyOrderNo"));
			}
			// 回调返回结果
			getPayCallback().onCallback(params);
		}
	}

	/**
	 * Handel消息发送
	 */
	public void setHandelMessage(int what, Object obj) {
		// Packs the detection flag as what and the Boolean outcome as obj, the layout that
		// handleMessage unpacks.
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		getHandler().sendMessage(message);
	}
	
	/**
	 * 支付失败错误回调
	 */
	private void onPayCallback(int resultCode) {
		getPayCallback().onCallback(PayResult.valueOf(resultCode));
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this singleton.
	 * Detection results sent from worker threads are therefore handled on that thread, and that
	 * thread must have a Looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
                case 100:
                	// 检测通过则跳转支付，否则回调失败
        			boolean isSuccess = (Boolean) msg.obj;
        			// Only flag 100, sent by doPay, drives the pay flow. obj must be the Boolean
        			// that sendDetectResult passes.
        			if (isSuccess) {
        				startPayActivity();
        			} else {
        				onPayCallback(SDKResult.PAY_DETECT_FAILURE);
        			}
        			break;
                default:
                    break;
                }
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/* Getter Setter */
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public boolean isInitSuccess() {
		return initSuccess;
	}

	public void setInitSuccess(boolean initSuccess) {
		this.initSuccess = initSuccess;
	}

	public InitCallback getInitCallback() {
		return initCallback;
	}

	public void setInitCallback(InitCallback initCallback) {
		this.initCallback = initCallback;
	}

	public PayCallback getPayCallback() {
		return payCallback;
	}

	public void setPayCallback(PayCallback payCallback) {
		this.payCallback = payCallback;
	}

	public PayParam getPayParam() {
		return payParam;
	}

	public void setPayParam(PayParam payParam) {
		this.payParam = payParam;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Handler getHandler() {
		return handler;
	}

}
