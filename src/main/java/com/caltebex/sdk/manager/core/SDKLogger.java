package com.caltebex.sdk.manager.core;

import android.util.Log;

/**
 * Log of the SDK manager, under the tag "SDKManager".
 */
public class SDKLogger {

	/**
	 * Every SDK manager line shares this tag, so tests can read them back by it.
	 */
	private static final String TAG = "SDKManager";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
