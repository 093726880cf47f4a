/*
 * Produces a device identifier and caches it both in memory and in the SDK preference store.
 * getUdid returns the cached value, else the stored one, else builds a new one. A new id comes
 * from the Android ID when one is available, so rebuilding gives the same id, and otherwise from a
 * random UUID. A one-character marker after the caller's head records which source was used.
 */
package com.wellatro.xingwansdk.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public abstract class DeviceIdUtils {
    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(
                AppUtils.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);

        // This one value is treated like a missing ID and becomes empty, so generateUdid falls
        // back to a random id.
        if ("9774d56d682e549c".equals(androidId)) {
            androidId = "";
        } else if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (model != null) {
            // Removes all whitespace, so "Model X 1" becomes "ModelX1".
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }


    public  static String getUdid() {
        return getUdid("", true);
    }
    /**
     * volatile lets the double-checked lookup in getUdid see a fully written value from other
     * threads.
     */
    public volatile static String udid = null;

    public static String buildUdid(String head, String twin) {
        String uuid;
        String theId;
        // An empty twin gives a random UUID. Otherwise nameUUIDFromBytes hashes twin, so the same
        // input always yields the same UUID. Either way the dashes are dropped, leaving head plus
        // 32 hex characters.
        if (twin.equals("")) {
            uuid = UUID.randomUUID().toString();
            theId = head + uuid.replace("-", "");
        } else {
            UUID uid = UUID.nameUUIDFromBytes(twin.getBytes());
            uuid = uid.toString();
            theId = head + uuid.replace("-", "");
        }
        return theId;
    }

    public static String saveUdid(String head, String twin) {
        udid = buildUdid(head, twin);
        // Every build overwrites both the cached field and the stored value.
        AppUtils.getSdkStore().putString("KEY_UDID", udid);
        return udid;
    }

    public static String generateUdid(String head) {
        try {
            String androidId = getAndroidId();
            // "2" marks an id made from the Android ID and "9" a random one. With an empty head,
            // as getUdid() passes, the result starts with "2" or "9".
            if (!TextUtils.isEmpty(androidId))
                return saveUdid(head + "2", androidId);
        } catch (Exception e) {
        }
        return saveUdid(head + "9", "");
    }

    public static String getUdid(String head, boolean isPersistent) {
        if (!isPersistent) {
            // A non-persistent request always builds a fresh id, and through saveUdid it still
            // replaces the cached and stored one.
            return generateUdid(head);
        }
        if (udid == null) {
            synchronized (DeviceIdUtils.class) {
                if (udid == null) {
                    // The stored value wins over generating a new one, so an id survives process
                    // restarts until the preferences are cleared.
                    String saved = AppUtils.getSdkStore().getString("KEY_UDID", null);
                    if (saved != null) {
                        return udid = saved;
                    }
                    return generateUdid(head);
                }
            }
        }

        return udid;
    }
}
