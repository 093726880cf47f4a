/*
 * STAND-IN, not the real library. Stands in for the event helper of an outside ad-attribution
 * SDK (not served by any registry here); only the members the project calls are given. Events are
 * only logged.
 */
package com.qq.gdt.action;

import android.util.Log;

public final class ActionUtils {
    private static final String TAG = "ActionUtils";

    public static void onLogin(String method, boolean isSuccess) {
        Log.d(TAG, "login " + method + " " + isSuccess);
    }

    public static void onRegister(String method, boolean isSuccess) {
        Log.d(TAG, "register " + method + " " + isSuccess);
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String paymentChannel, String currency, int value, boolean isSuccess) {
        Log.d(TAG, "purchase " + contentId + " x" + contentNumber + " " + value + currency + " " + isSuccess);
    }
}
