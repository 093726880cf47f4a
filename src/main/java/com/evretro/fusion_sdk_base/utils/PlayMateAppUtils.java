package com.evretro.fusion_sdk_base.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the config values from the manifest's application meta-data.
 */
public abstract class PlayMateAppUtils {

    /**
     * Returns the value as text through String.valueOf, since numeric-looking values are stored as
     * numbers. An absent key or a failed lookup gives "", never the text "null".
     */
    public static String getStringValue(String key) {
        String result = "";
        try {
            PackageManager packageManager = AppContextHolder.context.getPackageManager();
            // GET_META_DATA is required; without it metaData is null and every key reads as "".
            ApplicationInfo appInfo = packageManager.getApplicationInfo(AppContextHolder.context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null && metaData.get(key) != null) {
                result = String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            // Any lookup failure is printed and the method returns "".
            e.printStackTrace();
        }
        return result;
    }
}
