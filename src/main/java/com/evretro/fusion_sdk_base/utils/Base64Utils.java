package com.evretro.fusion_sdk_base.utils;

import android.util.Base64;

public abstract class Base64Utils {

    /**
     * Standard Base64 on one line (NO_WRAP), so the value can be sent as a JSON string field.
     */
    public static String encode(byte[] bytes) {
        // NO_WRAP leaves out line breaks, which would otherwise appear every 76 characters.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
