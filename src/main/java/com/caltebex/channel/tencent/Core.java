/*
 * Connects the game's channel layer to YSDK for login, payment, anti-addiction notices and
 * screenshots for sharing, and reports events to GDT when an action set ID is configured. onCreate
 * registers the YSDK listeners, and the activity lifecycle methods forward each event to YSDK.
 * Login results, whether from YSDK's listener or from doLoginEx, go through doLoginResultSuccess,
 * which rereads the stored login record and hands its token data upward. currentPlatform remembers
 * the last platform that logged in, so a later type 9 login can reuse it. The static
 * mAntiAddictExecuteState flag keeps anti-addiction instructions from stacking on screen.
 */
package com.caltebex.channel.tencent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.caltebex.sdk.manager.core.SDKChannel;
import com.caltebex.sdk.manager.objs.LoginParam;
import com.caltebex.sdk.manager.objs.PayParam;

import org.json.JSONException;
import org.json.JSONObject;

public class Core extends SDKChannel {
	
	/**
	 * True while an anti-addiction dialog or popup is on screen; executeInstruction drops new
	 * instructions while it is set, and the close handlers clear it. Being static, it is shared by
	 * every instance.
	 */
	public static boolean mAntiAddictExecuteState = false;
	
	/**
	 * Platform of the last login confirmed by doLoginResultSuccess, reset to None when that check
	 * fails; login type 9 uses it to log in again on the same platform.
	 */
	private ePlatform currentPlatform = ePlatform.None;
	/**
	 * Refreshed from the stored YSDK login record by getPlatform at each doLoginEx call.
	 */
	private ePlatform sdkPlatform = ePlatform.None; // Tencent platform
	
	// GDT
	private boolean  isOpenUpLoad = true; 		// whether open action upload
	
	/**
	 * An empty action set ID turns GDT reporting off for the whole session; every later GDT call
	 * is guarded by isOpenUpLoad.
	 */
	@Override
	public void onInit() {		
		// GDT
		String actionSetID = getUserActionSetID();
		if( actionSetID.isEmpty() ) {
			isOpenUpLoad = false;
		}
		if( isOpenUpLoad ) {
			GDTAction.init(getContext(), actionSetID , getAppSecret());
		}
	}

	@Override
	public void onCreate() {
		// The launch intent is handed to YSDK right after onCreate so it can process any login
		// data the intent carries.
		YSDKApi.onCreate(getActivity());
		Intent intent = getActivity().getIntent();
		YSDKApi.handleIntent(intent);
		YSDKApi.setUserListener(
				new UserListener() {
					
					@Override
					public void OnWakeupNotify(WakeupRet ret) {
					}
					
					@Override
					public void OnRelationNotify(UserRelationRet ret) {
					}
					
					@Override
					public void OnLoginNotify(UserLoginRet ret) {
						// Registration is reported only for a successful login with user type 1,
						// while login success or failure is reported with tag QQ, WX or YK; any
						// other platform reports nothing.
						if( isOpenUpLoad ) {
							ePlatform plat = ePlatform.getEnum(ret.platform);
							if(ret.flag == 0){			// login is successful
								if( ret.getUserType() == 1 ) {
									if( plat == ePlatform.QQ ) {
										ActionUtils.onRegister("QQ",true);
									} else if( plat == ePlatform.WX ) {
										ActionUtils.onRegister("WX",true);
									} else if( plat == ePlatform.Guest ) {
										ActionUtils.onRegister("YK",true);
									}
								}
								if( plat == ePlatform.QQ ) {
									ActionUtils.onLogin("QQ",true);
								} else if( plat == ePlatform.WX ) {
									ActionUtils.onLogin("WX",true);
								} else if( plat == ePlatform.Guest ) {
									ActionUtils.onLogin("YK",true);
								}
								
							} else {
								if( plat == ePlatform.QQ ) {
									ActionUtils.onLogin("QQ",false);
								} else if( plat == ePlatform.WX ) {
									ActionUtils.onLogin("WX",false);
								} else if( plat == ePlatform.Guest ) {
									ActionUtils.onLogin("YK",false);
								}
							}
						}
						
						// Every nonzero flag except 3100 ends in onLoginResultFailure with ret.msg
						// and the flag, and the listed codes show a toast first; for example flag
						// 2000 shows its toast and then fails with code 2000. Flag 3100 produces
						// no callback.
						switch (ret.flag) {
							case 0:
								// Success rereads the stored login record instead of using the
								// fields of ret.
								doLoginResultSuccess();
								break;
								// QQ
							case 1001:
								toast("用户取消授权，请重试");
								onLoginResultFailure(ret.msg, ret.flag);
								break;
							case 1002:
								toast("QQ登录失败，请重试");
								onLoginResultFailure(ret.msg, ret.flag);
								break;
							case 1003:
								toast("QQ登录异常，请重试");
								onLoginResultFailure(ret.msg, ret.flag);
								break;
							case 1004:
								toast("手机未安装手Q，请安装后重试");
							onLoginResultFailure(ret.msg, ret.flag);
								break;
							case 1005:
								toast("手机手Q版本太低，请升级后重试");
								onLoginResultFailure(ret.msg, ret.flag);
								break;
								// WeChat
							case 2000:
								toast("手机未安装微信，请安装后重试");
								onLoginResultFailure(ret.msg, ret.flag);
								break;
							case 2001:
								toast("手机微信版本太低，请升级后重试");
								onLoginResultFailure(ret.msg, ret.flag);
								break;
							case 2002:
								toast("用户取消授权，请重试");
								onLoginResultFailure(ret.msg, ret.flag);
								break;
							case 2003:
								toast("用户拒绝了授权，请重试");
								onLoginResultFailure(ret.msg, ret.flag);
								break;
							case 2004:
								toast("微信登录失败，请重试");
								onLoginResultFailure(ret.msg, ret.flag);
								break;
							case 3100:
								break;
							case 3101:
								toast("您的账号没有进行实名认证，请实名认证后重试");
								onLoginResultFailure(ret.msg, ret.flag);
								break;
							case 3103:
								toast("您的账号没有进行实名认证，请完成实名认证后重试");
								onLoginResultFailure(ret.msg, ret.flag);
								break;
							default:
								onLoginResultFailure(ret.msg, ret.flag);
								break;
						}
					}
				}
			);
		// Time-limit and login-limit notices with ret 0 are both passed to executeInstruction
		// whatever their rule family.
		YSDKApi.setAntiAddictListener(new AntiAddictListener() {

			@Override
			public void onTimeLimitNotify(AntiAddictRet ret) {
				if(ret.ret == 0)
				{
					String ruleFamily = ret.ruleFamily;
					switch (ruleFamily) {
					case "xg_work_tip":
					
						break;
						
					case "xg_work_noplay":
						
						break;
						
					case "xg_alltime_noplaytime":
						
						break;
						
					case "xg_holiday_tip":
						
						break;
						
					case "xg_holiday_noplay":
						
						break;
						
					case "xg_guset":
						
						break;
	
					default:
						break;
					}
					executeInstruction(ret);
				}
			}

			@Override
			public void onLoginLimitNotify(AntiAddictRet ret) {
				if(ret.ret == 0)
				{
					String ruleFamily = ret.ruleFamily;
					switch (ruleFamily) {
					case "xg_work_tip":
					
						break;
						
					case "xg_work_noplay":
						
						break;
						
					case "xg_alltime_noplaytime":
						
						break;
						
					case "xg_holiday_tip":
						
						break;
						
					case "xg_holiday_noplay":
						
						break;
						
					case "xg_guset":
						
						break;
	
					default:
						break;
					}
					executeInstruction(ret);
				}
			}
		});
		
		// screen capture
		YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
			
			@Override
			public Bitmap caputureImage() {
				// Called by YSDK whenever it needs a screenshot for sharing. The bytes must be an
				// encoded image that BitmapFactory can decode; with no answer from Unity there is
				// no image.
				byte[] data = getScreenShotData();
				return data == null ? null : BitmapFactory.decodeByteArray(data, 0,
						data.length);
			}
		});	
		
		ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
			
			@Override
			public void onSuccess(ShareRet ret) {
			}
			
			@Override
			public void onError(ShareRet ret) {
			}
			
			@Override
			public void onCancel(ShareRet ret) {
			}
		});
	}
	
	/**
	 * Type 0 only checks the stored record and succeeds only for a QQ or WX record, failing for
	 * Guest or none. Types 1, 2 and 3 start a QQ, WX or Guest login whose result arrives later
	 * through OnLoginNotify. Any other type fails at once.
	 */
	@Override
	public void doLoginEx(LoginParam loginParam) {
		int loginType = loginParam.getLoginType();
		sdkPlatform = getPlatform();
		switch (loginType) {
		case 0:
			if( sdkPlatform == ePlatform.None || sdkPlatform == ePlatform.Guest) { // None or Guest
				onLoginResultFailure();
			} else { // wx or qq, login record is legal
				doLoginResultSuccess();
			}
			break;
		case 1:
			YSDKApi.login(ePlatform.QQ);
			break;
		case 2:
			YSDKApi.login(ePlatform.WX);
			break;
		case 3:
			YSDKApi.login(ePlatform.Guest);
			break;
		case 9:
			// A guest session always starts a new guest login. Otherwise a stored record reports
			// success, and without one the remembered platform decides: currentPlatform WX with no
			// record calls login(WX), while currentPlatform None with no record fails.
			if( currentPlatform == ePlatform.Guest ) {
				YSDKApi.login(ePlatform.Guest);
			} else {
				if( sdkPlatform == ePlatform.None ) {
					if( currentPlatform == ePlatform.QQ  ) {
						YSDKApi.login(ePlatform.QQ);
					} else if( currentPlatform == ePlatform.WX ) {
						YSDKApi.login(ePlatform.WX);
					} else {
						onLoginResultFailure();
					}
				} else {
					doLoginResultSuccess();
				}
			}
			
			break;
		default:
			onLoginResultFailure();
			break;
		}
	}
	/**
	 * Sets whether an anti-addiction instruction is currently being shown.
	 * @param state true while an instruction is shown
	 */
	private static void changeExecuteState(boolean state) {
		mAntiAddictExecuteState = state;
	}
	
	/**
	 * Handles a received anti-addiction instruction by showing a dialog or a web popup.
	 * @param ret the anti-addiction instruction
	 */
	public void executeInstruction(AntiAddictRet ret) {
		// When modal is 1, closing the instruction also logs the user out; it is copied to a final
		// local so the click handlers can read it.
		final int modal = ret.modal;
		switch (ret.type) {
			// Types 1 and 2 show an alert and type 3 a web page; other types are ignored. The flag
			// is set before showing, so an instruction arriving while one is open is dropped, not
			// queued.
			case 1:
			case 2:
				if(!mAntiAddictExecuteState)
				{
					mAntiAddictExecuteState = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(ret.title);
					builder.setMessage(ret.content);
					builder.setPositiveButton("知道了",new DialogInterface.OnClickListener() 
					{ 
				     @Override
				     public void onClick(DialogInterface dialog, int whichButton)
				     { 
				    	 if(modal == 1)
				    	 {
				    		 Core.this.doLogout();
				    	 }
				    	 changeExecuteState(false);
				     } });
					// With cancelling off, the button is the only way out, and it is what runs the
					// logout and clears the flag; a back press would otherwise leave the flag set.
					builder.setCancelable(false); 
					builder.show();
					// YSDK is told the instruction was executed, with the current time in
					// milliseconds, right after it is shown.
					YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				}
				break;
			case 3:
				if(!mAntiAddictExecuteState)
				{
					mAntiAddictExecuteState = true;
					
					// The layout must contain the pop_window_webview and pop_window_close views
					// looked up below.
					View popwindowView = View.inflate(getActivity(), R.layout.pop_window_web_layout, null);
					WebView webView = popwindowView.findViewById(R.id.pop_window_webview);
					// These three JavaScript interfaces are removed before JavaScript is enabled,
					// so scripts in the page from ret.url cannot call them.
					webView.removeJavascriptInterface("searchBoxJavaBridge_");
					webView.removeJavascriptInterface("accessibility");
					webView.removeJavascriptInterface("accessibilityTraversal");
					
					Button closeButton = popwindowView.findViewById(R.id.pop_window_close);
					WebSettings settings = webView.getSettings();
					settings.setJavaScriptEnabled(true);
					// A plain WebViewClient keeps link navigation inside this WebView instead of
					// handing it to a browser.
					webView.setWebViewClient(new WebViewClient());

					webView.loadUrl(ret.url);
	
					// The window is a fixed 1000 by 1000 pixels, and touches outside it do not
					// dismiss it, so the close button is the only exit.
					final PopupWindow popupWindow = new PopupWindow(popwindowView, 1000, 1000);
					popupWindow.setTouchable(true);	
					popupWindow.setOutsideTouchable(false);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());				
					closeButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(modal == 1)
					    	 {
					    		 Core.this.doLogout();
					    	 }
							// Dismissing and clearing the flag together lets the next instruction
							// be shown.
							popupWindow.dismiss();
							changeExecuteState(false);						
						}
					});
					popupWindow.showAtLocation(popwindowView, Gravity.CENTER, 0, 0);
					YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis() );
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Reads YSDK's stored login record without starting a login: flag 0 gives the record's
	 * platform, anything else gives None.
	 */
	public ePlatform getPlatform(){
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord( ret );
		if( ret.flag == 0 ){
			return ePlatform.getEnum(ret.platform);
		} 
		return ePlatform.None;
	}
	
	/**
	 * On flag 0 this sets currentPlatform and builds extra info with openid, access and pay
	 * tokens, pf, pfkey and a userType tag of QQ, WX or YK (left out for other platforms). It
	 * passes that to onLoginResultSuccess with two empty strings, then starts anti-addiction
	 * timing. Any other flag resets currentPlatform and fails.
	 */
	private void doLoginResultSuccess() {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord( ret );
		if( ret.flag == 0 ){
			currentPlatform = ePlatform.getEnum(ret.platform);
			JSONObject joExtraInfo = new JSONObject();
			try {
				joExtraInfo.put("openid", ret.open_id);
				joExtraInfo.put("accessToken", ret.getAccessToken());
				joExtraInfo.put("payToken", ret.getPayToken());
				joExtraInfo.put("pf", ret.pf);
				joExtraInfo.put("pfkey", ret.pf_key);
				if( currentPlatform ==  ePlatform.QQ ) {
					joExtraInfo.put("userType", "QQ");
				} else if( currentPlatform ==  ePlatform.WX ) {
					joExtraInfo.put("userType", "WX");
				} else if( currentPlatform ==  ePlatform.Guest ) {
					joExtraInfo.put("userType", "YK");
				}
				
			} catch (JSONException e) {
				currentPlatform = ePlatform.None;
				onLoginResultFailure();
				e.printStackTrace();
			}
			onLoginResultSuccess("", "", joExtraInfo);
			YSDKApi.setAntiAddictGameStart();
		} else {
			// Get non login or login cancel states, all default to login failed
			currentPlatform = ePlatform.None;
			onLoginResultFailure();
		}
	}

	/**
	 * url_params from the extra info, or "" when absent, is passed to buyGoods with the order
	 * number. With ret 0, payState 0 succeeds, 1 cancels, and 2 or any other state fails. With
	 * nonzero ret, flag 4001 cancels and any other flag fails with the flag as its code.
	 */
	@Override
	public void doPay(final PayParam payParam) {
		
		JSONObject extraInfo = payParam.getExtraInfo();
		String urlParam = extraInfo.optString("url_params", "");
		
		YSDKApi.buyGoods("1", urlParam, null, payParam.getOrderNo(), new PayListener() {			
			@Override
			public void OnPayNotify(PayRet ret) {
				if(ret.ret == 0){
					switch (ret.payState){
						case 0:
							onPayResultSuccess(ret.ysdkExtInfo);
							// GDT 
							if( isOpenUpLoad ) {
						    	// The GDT purchase event gets the goods type and pay channel as
						    	// strings and a fixed currency of CNY; a failed payment is
						    	// reported the same way with false, while cancellations are not
						    	// reported.
						    	ActionUtils.onPurchase(payParam.getGoodsType()+"",payParam.getGoodsName(), payParam.getGoodsId(), payParam.getGoodsNumber(), ret.payChannel+"","CNY" ,payParam.getGoodsPrice(),true);
						    }
							break;
						case 1:
							onPayResultCancel();
							break;
						case 2:
						default:
							if( isOpenUpLoad ) {
								ActionUtils.onPurchase(payParam.getGoodsType()+"",payParam.getGoodsName(), payParam.getGoodsId(), payParam.getGoodsNumber(), ret.payChannel+"","CNY" , payParam.getGoodsPrice(),false);
							}
							onPayResultFailure(ret.toString(), ret.payState);
							break;
					}
				} else   {
					switch (ret.flag){
						case 4001: // user cancelled payment
							onPayResultCancel();
							break;
						default:
							onPayResultFailure(ret.toString(), ret.flag);
							break;
					}
				}
			}
		});
	}
	
	/**
	 * Reports logout success right after calling YSDK, without waiting for any result.
	 * currentPlatform keeps its value, so a later type 9 login can reuse it.
	 */
	@Override
	public void doLogout() {
		YSDKApi.logout();
		onLogoutResultSuccess();
	}
	
	/**
	 * New intents go to YSDK so it can handle data arriving at an already running activity.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		YSDKApi.handleIntent(intent);
	}
	
	/**
	 * Like the other lifecycle methods here, this forwards the activity event to YSDK one to one.
	 */
	@Override
	public void onRestart() {
		YSDKApi.onRestart(getActivity());
	}

	@Override
	public void onStop() {
		YSDKApi.onStop(getActivity());
	}

	@Override
	public void onDestroy() {
		YSDKApi.onDestroy(getActivity());
	}

	/**
	 * Each resume also logs a START_APP action to GDT when reporting is on.
	 */
	@Override
	public void onResume() {
		YSDKApi.onResume(getActivity());
		if( isOpenUpLoad ) {
			GDTAction.logAction("START_APP");
		}
	}

	@Override
	public void onPause() {
		YSDKApi.onPause(getActivity());
	}

	/**
	 * Activity results are forwarded so YSDK receives the results of activities it started.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}
}
