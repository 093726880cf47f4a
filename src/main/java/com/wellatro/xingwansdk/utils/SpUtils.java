package com.wellatro.xingwansdk.utils;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches one wrapper per preferences file name. The put*2 methods write with apply(), which is
 * asynchronous; use write* with isCommit=true when the value must be on disk before continuing.
 */
public final class SpUtils {
    public SharedPreferences preferences;
    /**
     * Reads outside the lock use a plain HashMap while other threads may be writing to it; only
     * the creation path is synchronized.
     */
    public static final Map<String, SpUtils> instanceCache = new HashMap();

    public SpUtils(String str, int mode) {
        this.preferences = AppUtils.getApplication().getSharedPreferences(str, mode);
    }

    public static SpUtils getInstance(String str) {
        return getInstance(str, 0);
    }

    public void putString2(String str, String str2) {
        writeString(str, str2, false);
    }

    public void putInt2(String str, int value) {
        writeInt(str, value, false);
    }

    public static SpUtils getInstance(String str, int mode) {
        // Null or whitespace-only names share the file "spUtils".
        if (isBlank(str)) {
            str = "spUtils";
        }
        SpUtils spUtils = instanceCache.get(str);
        // The mode only matters on the first call for a name; later calls return the cached
        // instance whatever mode they pass.
        if (spUtils == null) {
            synchronized (SpUtils.class) {
                spUtils = instanceCache.get(str);
                if (spUtils == null) {
                    spUtils = new SpUtils(str, mode);
                    instanceCache.put(str, spUtils);
                }
            }
        }
        return spUtils;
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public String getString(String str) {
        return getString(str, "");
    }

    public int getInt(String str, int defValue) {
        return this.preferences.getInt(str, defValue);
    }

    public void putLong2(String str, long value) {
        writeLong(str, value, false);
    }

    public void putBoolean2(String str, boolean value) {
        writeBoolean(str, value, false);
    }

    public void writeString(String str, String str2, boolean isCommit) {
        if (isCommit) {
            this.preferences.edit().putString(str, str2).commit();
        } else {
            this.preferences.edit().putString(str, str2).apply();
        }
    }

    public String getString(String str, String str2) {
        return this.preferences.getString(str, str2);
    }

    public void writeInt(String str, int value, boolean isCommit) {
        if (isCommit) {
            this.preferences.edit().putInt(str, value).commit();
        } else {
            this.preferences.edit().putInt(str, value).apply();
        }
    }

    public void writeLong(String str, long value, boolean isCommit) {
        if (isCommit) {
            this.preferences.edit().putLong(str, value).commit();
        } else {
            this.preferences.edit().putLong(str, value).apply();
        }
    }

    public long getLong(String str, long defValue) {
        return this.preferences.getLong(str, defValue);
    }

    public void writeBoolean(String str, boolean value, boolean isCommit) {
        if (isCommit) {
            this.preferences.edit().putBoolean(str, value).commit();
        } else {
            this.preferences.edit().putBoolean(str, value).apply();
        }
    }

    public boolean getBoolean(String str, boolean defValue) {
        return this.preferences.getBoolean(str, defValue);
    }
}
