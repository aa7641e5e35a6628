/*
 * Checks that the external pay plugin package is installed and current before a payment, then
 * reports pass or fail to WanmeiAPI as a handler message tagged with the caller's flag. detect
 * copies the bundled plugin APK from assets into the cache dir and compares its versionCode with
 * the installed one. It offers an install dialog when the plugin is missing or older. Only when
 * this local check passes does detectByServer ask the server about the installed versionName on a
 * worker thread. A progress dialog stays up for the check and is closed when the result is sent.
 */
package com.caltebex.sdk.openapi.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.caltebex.sdk.manager.utils.AppUtil;
import com.caltebex.sdk.manager.utils.HttpContent;
import com.caltebex.sdk.manager.utils.HttpUtil;
import com.caltebex.sdk.manager.utils.InstallUtil;
import com.caltebex.sdk.openapi.core.Logger;
import com.caltebex.sdk.openapi.core.WanmeiAPI;

import java.io.File;

import org.json.JSONObject;

/**
 * 支付插件辅助类
 *
 */
public class PayPluginHelper {
	Context mContext = null;
	private ProgressDialog mProgress = null;

	public PayPluginHelper(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 检查安全支付工具是否安装
	 */
	public void detect(final int flag) {
		// Closes a dialog left by an earlier call on this same instance before a new one is shown.
		closeProgress();
		Logger.i("检测支付环境=>Begin");
		mProgress = AppUtil.showProgressSample(mContext, "正在检测安全支付服务环境");
		boolean isSuccess = false;
		try {
			// 获取安装包缓存地址
			String cachePath = mContext.getCacheDir().getAbsolutePath() + File.separator + "WMPayPlugin.apk";
			// 缓存安装包
			AppUtil.retrieveApkFromAssets(mContext, "WMPayPlugin.apk", cachePath);
			// 修改文件权限
			AppUtil.chmod("644", cachePath);
			// 检测是否安装
			if (!AppUtil.isAppInstalled(mContext, "com.caltebex.sdk.service.pay")) {
				// The finally block reports failure at once, while the install dialog stays open.
				Logger.i("支付插件未安装");
				// 未安装，弹出安装提示
				String msg = "为保证您的正常交易，需要您安装支付插件，才能进行付款。\n\n点击确定，无需下载，立即安装。";
				showConfirmDialog(cachePath, msg);
			} else {
				// 检测版本
				int pluginAsset = AppUtil.getApkInfo(mContext, cachePath).versionCode;
				// Example: a bundled versionCode of 5 with 4 installed prompts an update, while 5
				// with 5, or 5 with 6, passes on to the server check.
				int pluginInstalled = AppUtil.getVersionCode(mContext, "com.caltebex.sdk.service.pay");
				Logger.i("安装包版本号=>" + pluginAsset);
				Logger.i("已安装版本号=>" + pluginInstalled);
				// 安装包版本号 > 已安装版本号
				if (pluginAsset > pluginInstalled) {
					// 版本需要更新，弹出安装提示
					String msg = "检测到支付插件有更新，为保证您的交易安全，请及时安装。\n\n点击确定，无需下载，立即安装。";
					showConfirmDialog(cachePath, msg);
				} else {
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Any exception, such as a failed asset copy, leaves isSuccess false and is reported
			// as a failed check.
			if (isSuccess) {
				// 请求服务器检测支付插件
				detectByServer(flag);
			} else {
				sendDetectResult(flag, isSuccess);
			}
		}
	}
	
	/**
	 * 检测安装情况（服务端结果）
	 */
	private void detectByServer(final int flag) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts false, so a null data object (the early return) or any exception still
				// reaches finally and reports failure.
				boolean isSuccess = false;
				try {
					String appid = WanmeiAPI.getInstance().getAppId();
					String pluginInstalled = AppUtil.getVersionName(mContext, "com.caltebex.sdk.service.pay");
					Logger.i("应用ID=>" + appid);
					Logger.i("已安装版本=>" + pluginInstalled);
					HttpContent content = new HttpContent.Builder("appid", appid)
							.append("version", pluginInstalled).create();
					String result = HttpUtil.post("https://sdk.example/wmpay/version/check", content.getContent());
					Logger.i("服务端返回结果=>" + result);
					JSONObject jo = new JSONObject(result);
					JSONObject joData = jo.optJSONObject("data");
					if (joData == null) {
						return;
					}
					int code = joData.optInt("retcode");
					// Server retcode 2 or 3 counts as a pass. Any other value fails, including a
					// missing retcode, which optInt reads as 0.
					if (code == 2 || code == 3) {
						isSuccess = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					sendDetectResult(flag, isSuccess);
				}
			}
		}).start();
	}
	
	/*
	 * 发送支付插件检测结果
	 */
	private void sendDetectResult(int flag, boolean isSuccess) {
		// Called from both the detecting thread and the server worker thread. The WanmeiAPI
		// handler moves the result onto its own Looper thread.
		closeProgress();
		WanmeiAPI.getInstance().setHandelMessage(flag, isSuccess);
		Logger.i("检测支付环境=>End");
	}
	
	/*
	 * 弹出提示
	 */
	public void showConfirmDialog(final String pluginPath, String msg) {
		// Cancel only closes the dialog, because detect has already reported the failure.
		AppUtil.dialogBuilder(mContext, "支付插件安装", msg)
			.setNegativeButton("取消", null)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 安装支付插件
					new InstallUtil(mContext, pluginPath).install();
				}
			}).show();
	}
	
	/**
	 * 关闭进度条
	 */
	void closeProgress() {
		try {
			// Errors on dismiss are caught and logged so that sending the result still goes ahead.
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
