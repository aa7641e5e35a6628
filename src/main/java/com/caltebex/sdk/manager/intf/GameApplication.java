package com.caltebex.sdk.manager.intf;

import android.app.Application;

import com.caltebex.sdk.manager.core.SDKManager;

/**
 * The application: starts and ends the SDK manager with the process.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity of the process is created, so the manager is ready before the
        // splash starts.
        SDKManager.getInstance().onInit(this);
    }

    @Override
    public void onTerminate() {
        SDKManager.getInstance().onTerminate();
        super.onTerminate();
    }
}
