package com.evretro.fusion_sdk_base.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Log facade over android.util.Log under the tag "fusionSdk"; init switches all output on or off.
 */
public abstract class FusionLogUtils {
    public static final String TAG = "fusionSdk";

    /**
     * On until init is called, so messages logged before the INIT plugin runs are still shown.
     */
    public static boolean enabled = true;

    /**
     * Turning logging off also silences e and json, not only d.
     */
    public static void init(boolean enabled) {
        FusionLogUtils.enabled = enabled;
    }

    public static String getDefaultTag() {
        return TAG;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (!enabled) return;
        // String.valueOf turns a null message into "null", since Log rejects a null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (!enabled) return;
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Pretty-prints a JSON object or array with an indent of 2; text that does not parse is logged
     * as it is.
     */
    public static void json(String tag, String json) {
        if (!enabled) return;
        String text = json;
        // Malformed JSON throws here; the catch falls back to logging the raw text.
        try {
            // Only text starting exactly with { or [ is formatted, so leading whitespace skips
            // formatting.
            if (json.startsWith("{")) {
                text = new JSONObject(json).toString(2);
            } else if (json.startsWith("[")) {
                text = new JSONArray(json).toString(2);
            }
        } catch (Exception e) {
            text = json;
        }
        Log.d(tag, text);
    }
}
