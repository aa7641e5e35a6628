/*
 * Stand-in for Tencent GDT user-action reporting (an ad service, not rebuilt): it logs each action
 * under the tag "GDTAction" instead of sending it.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {

    static final String TAG = "GDTAction";

    public static void init(Context context, String actionSetId, String secretKey) {
        // The secret key is ignored here.
        Log.i(TAG, "init " + actionSetId);
    }

    public static void logAction(String action) {
        Log.i(TAG, action);
    }
}
