/*
 * Stand-in for Tencent GDT's action helpers (an ad service, not rebuilt): each action is logged
 * under the tag "GDTAction" with its values.
 */
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        Log.i(GDTAction.TAG, "REGISTER " + method + " " + success);
    }

    public static void onLogin(String method, boolean success) {
        Log.i(GDTAction.TAG, "LOGIN " + method + " " + success);
    }

    public static void onPurchase(String type, String name, String id, int number, String channel,
                                  String currency, int price, boolean success) {
        Log.i(GDTAction.TAG, "PURCHASE " + type + " " + name + " " + id + " " + number + " " + channel
                + " " + currency + " " + price + " " + success);
    }
}
