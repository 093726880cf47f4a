package com.evretro.fusion_sdk_base.utils;

import android.provider.Settings;

import java.util.UUID;

/**
 * Device id for the request "uuid" field. PluginManageInit loads a saved id first and calls
 * createDeviceId only when none was saved.
 */
public abstract class DeviceIdUtils {
    /**
     * volatile, so a value set on one thread is seen by readers on others; null until a saved id
     * is loaded or createDeviceId runs.
     */
    public static volatile String deviceId = null;

    /**
     * Returns "" when there is no ANDROID_ID, or when it is the fixed value some devices share.
     */
    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(AppContextHolder.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || "9774d56d682e549c".equals(androidId)) {
            androidId = "";
        }
        return androidId;
    }

    /**
     * head followed by a UUID without dashes: name-based on twin, so the same twin always gives the
     * same id, or random when twin is "". The id is kept in deviceId and saved under KEY_UDID, so
     * later inits reuse it.
     */
    public static String createDeviceId(String head, String twin) {
        // twin must not be null. The name-based UUID comes from twin's bytes in the default
        // charset, so changing the charset changes existing ids.
        UUID uuid = twin.equals("") ? UUID.randomUUID() : UUID.nameUUIDFromBytes(twin.getBytes());
        // Dropping the four dashes leaves 32 hex digits, so the id is head's length plus 32, e.g.
        // 35 chars for a 3-char head.
        deviceId = head + uuid.toString().replace("-", "");
        // apply writes in the background; deviceId is already set, so readers in this process see
        // the new id at once.
        AppContextHolder.getStorage().preferences.edit().putString("KEY_UDID", deviceId).apply();
        return deviceId;
    }
}
