/*
 * Sends SDK messages to Android's Log under one fixed tag, with a single static flag that can
 * silence all three levels.
 */
package com.wellatro.xingwansdk.open;

import android.util.Log;

/**
 * 对接方可见的 SDK 日志，统一使用标签 "xwSdk"；init 控制是否输出
 */
public abstract class XwLogUtils {
    public static final String TAG = "xwSdk";

    /**
     * init 之前默认输出，初始化前的参数错误提示也能看到
     */
    public static boolean enabled = true;

    /**
     * The flag is a plain static field that is not volatile, so it is meant to be set once at
     * start-up.
     */
    public static void init(boolean enabled) {
        XwLogUtils.enabled = enabled;
    }

    public static String getDefaultTag() {
        return TAG;
    }

    public static void d(String msg) {
        // When logging is off, the call returns before any string is built.
        if (!enabled) return;
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (!enabled) return;
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (!enabled) return;
        Log.e(TAG, String.valueOf(msg));
    }
}
