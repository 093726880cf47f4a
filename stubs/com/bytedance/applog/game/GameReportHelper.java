/*
 * STAND-IN, not the real library. Stands in for the game-event helper of an outside event-logging
 * SDK (not served by any registry here); only the members the project calls are given, under the
 * one-letter names the project calls. Events are only logged.
 */
package com.bytedance.applog.game;

import android.util.Log;

public final class GameReportHelper {
    private static final String TAG = "GameReportHelper";

    /** Login event. */
    public static void a(String method, boolean isSuccess) {
        Log.d(TAG, "login " + method + " " + isSuccess);
    }

    /** Register event. */
    public static void b(String method, boolean isSuccess) {
        Log.d(TAG, "register " + method + " " + isSuccess);
    }

    /** Purchase event. */
    public static void a(String contentType, String contentName, String contentId, int contentNumber,
                         String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.d(TAG, "purchase " + contentId + " x" + contentNumber + " " + currencyAmount + currency + " " + isSuccess);
    }
}
