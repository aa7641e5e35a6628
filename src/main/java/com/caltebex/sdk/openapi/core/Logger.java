package com.caltebex.sdk.openapi.core;

import android.util.Log;

/**
 * Log of the open API, under the tag "WanmeiAPI".
 */
public class Logger {

	/**
	 * A separate tag from "SDKManager", so open API lines can be read apart.
	 */
	private static final String TAG = "WanmeiAPI";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
