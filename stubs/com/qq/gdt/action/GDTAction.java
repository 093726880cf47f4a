/*
 * STAND-IN, not the real library. Stands in for an outside ad-attribution SDK (not served by any
 * registry here); only the members the project calls are given. Nothing is sent: init keeps the
 * ids, actions are only logged, and no APK channel exists here, so the channel is null.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public final class GDTAction {
    private static final String TAG = "GDTAction";

    public static String userActionSetId;
    public static String appSecretKey;
    public static String userUniqueId;

    public static String getChannelID(Context context) {
        return null;
    }

    public static void init(Context context, String actionSetId, String secretKey) {
        userActionSetId = actionSetId;
        appSecretKey = secretKey;
    }

    public static void start() {
        Log.d(TAG, "start " + userActionSetId);
    }

    public static void logAction(String actionType) {
        Log.d(TAG, "action " + actionType);
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
    }
}
