package com.evretro.fusion_sdk_base.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Holds the application context and a small key-value store. The code reads the context under
 * three names; PlayMateApplicationUtils.attachBaseContext sets all three to the same application.
 */
public final class AppContextHolder {
    public static Application application;
    public static Application context;
    public static Context appContext;

    /**
     * volatile together with double-checked creation, so other threads see a fully built holder.
     */
    public static volatile AppContextHolder instance;

    /**
     * The same preferences under the two names the callers read: kv for the privacy code, and
     * preferences for the saved device id.
     */
    public final SharedPreferences kv;
    public final SharedPreferences preferences;

    /**
     * One private preferences file, "fusion_sdk_base", backs both fields, so a write through one
     * is read through the other.
     */
    private AppContextHolder(Context context) {
        kv = context.getSharedPreferences("fusion_sdk_base", Context.MODE_PRIVATE);
        preferences = kv;
    }

    /**
     * Created on first use, after attachBaseContext has set the context.
     */
    public static AppContextHolder getInstance() {
        if (instance == null) {
            synchronized (AppContextHolder.class) {
                if (instance == null) {
                    // Uses the static context. If context is not set yet, getSharedPreferences is
                    // called on null and throws NullPointerException.
                    instance = new AppContextHolder(context);
                }
            }
        }
        return instance;
    }

    public static AppContextHolder getStorage() {
        return getInstance();
    }

    /**
     * Records that the user accepted the privacy dialog, so showSdkPrivacy skips it from now on.
     */
    public void markPrivacyAgreed() {
        // apply writes to disk in the background, but readers of kv see the value at once.
        kv.edit().putInt("mmkv_privacy_code", 1).apply();
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns -1 instead of a size when there is no window service, so callers must check for
        // it.
        if (wm == null) return -1;
        Point point = new Point();
        // getSize gives the area apps can use, which may leave out system bars and so be less than
        // the physical size.
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.y;
    }

    /**
     * Manifest application meta-data value, or "" when the key is absent.
     */
    public static String getConfigValue(String key) {
        return PlayMateAppUtils.getStringValue(key);
    }
}
