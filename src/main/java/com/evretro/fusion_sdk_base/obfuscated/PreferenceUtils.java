/*
 * Holds a shared SharedPreferences reference and a string check that treats null, "" and the text
 * "null" in any case, such as "NULL", as empty, while " " is not empty.
 */
package com.evretro.fusion_sdk_base.obfuscated;

import android.content.SharedPreferences;

public abstract class PreferenceUtils {
    public static SharedPreferences preferences;

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0 || "null".equalsIgnoreCase(str);
    }
}
