/*
 * Gives channel subclasses one place to reach the app context, channel flags, configuration
 * strings and a few basic services. Each method forwards to the SDKManager singleton and returns
 * its value unchanged, so this class keeps no state of its own. The context getters are public,
 * while the channel, configuration and service getters are protected. Protected members are
 * visible only to subclasses such as SDKChannel and to this package.
 */
package com.caltebex.sdk.manager.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.caltebex.sdk.manager.intf.GameActivity;

/**
 * 为各个SDK子通道提供的接口
 */
public class SDKAPI {

    /*------------------------------------------------------------------------
	 *                          SDK通道与参数
	 *-----------------------------------------------------------------------*/
    public Application getApplication() {
        // The singleton is looked up on every call. A value reflects what SDKManager holds at the
        // moment of the call, not when this object was made.
        return SDKManager.getInstance().getApplication();
    }

    public Context getContext() {
        return SDKManager.getInstance().getContext();
    }

    public GameActivity getActivity() {
        return SDKManager.getInstance().getActivity();
    }

    protected String getChannelTag() {
        // Channel tag and channel id are read separately. A channel that needs both must make two
        // calls.
        return SDKManager.getInstance().getChannelTag();
    }

    protected int getChannelId() {
        return SDKManager.getInstance().getChannelId();
    }

    protected boolean isOnLine(){
        // isOnLine, isDebug and isOpenReport pass the manager's flags through. The manager decides
        // their defaults.
        return SDKManager.getInstance().isOnLine();
    }

    protected boolean isDebug(){
        return SDKManager.getInstance().isDebug();
    }

    protected boolean isOpenReport() {
        return SDKManager.getInstance().isOpenReport();
    }


    /*------------------------------------------------------------------------
     *                          配置信息
     *-----------------------------------------------------------------------*/
    protected String getAppName() {
        // The configuration getters return strings exactly as SDKManager reports them. No trimming
        // or defaulting is done here.
        return SDKManager.getInstance().getAppName();
    }

    protected String getCompanyName() {
        return SDKManager.getInstance().getCompanyName();
    }

    protected String getCallBackUrl() {
        return SDKManager.getInstance().getCallBackUrl();
    }

    protected String getAppId() {
        return SDKManager.getInstance().getAppId();
    }

    protected String getWXAppId() {
        return SDKManager.getInstance().getWXAppId();
    }

    protected String getAppKey() {
        return SDKManager.getInstance().getAppKey();
    }

    protected String getClientId() {
        return SDKManager.getInstance().getClientId();
    }

    protected String getAppSecret() {
        return SDKManager.getInstance().getAppSecret();
    }

    protected String getUserActionSetID() {
        return SDKManager.getInstance().getUserActionSetID();
    }

    protected String getBankID() {
        return SDKManager.getInstance().getBankID();
    }

    protected String getAppExtra() {
        return SDKManager.getInstance().getAppExtra();
    }

    protected String getAppServer() {
        return SDKManager.getInstance().getAppServer();
    }

    protected String getTimeStamp() {
        // The timestamp is returned as a String, not a number. Callers must parse it before doing
        // any arithmetic.
        return SDKManager.getInstance().getTimeStamp();
    }

    /*------------------------------------------------------------------------
	 *                          SDK基础服务
	 *-----------------------------------------------------------------------*/
    protected Resources getResources() {
        return SDKManager.getInstance().getResources();
    }

    protected int getDrawableId(String name) {
        // The drawable is looked up by resource name through the manager. The int it returns is
        // whatever resource id the manager resolves.
        return SDKManager.getInstance().getDrawableId(name);
    }

    protected void toast(String log) {
        // Toast display is delegated, so a subclass never needs its own Context to show a message.
        SDKManager.getInstance().toast(log);
    }

    protected byte[]  getScreenShotData() {
        // The manager supplies the screenshot as a raw byte array.
        return SDKManager.getInstance().getScreenShotData();
    }
}
