/*
 * Wraps one SharedPreferences file in typed getters and writers. The constructor opens the file
 * through AppUtils.getApplication(), so the application must be available before the first
 * getInstance call for a name. Each put method is write with isCommit false, and each
 * getString(key) form defaults to "".
 */
package com.wellatro.xingwansdk.utils;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches one wrapper per preferences file name. The put* methods write with apply(), which is
 * asynchronous; use write* with isCommit=true when the value must be on disk before continuing.
 */
public final class SpUtils {
    public SharedPreferences preferences;
    /**
     * Maps a preferences file name to its single wrapper, so callers that use the same name share
     * one wrapper.
     */
    public static final Map<String, SpUtils> instanceCache = new HashMap();

    public SpUtils(String name, int mode) {
        this.preferences = AppUtils.getApplication().getSharedPreferences(name, mode);
    }

    public static SpUtils getInstance(String name) {
        return getInstance(name, 0);
    }

    public void putString(String key, String value) {
        writeString(key, value, false);
    }

    public void putInt(String key, int value) {
        writeInt(key, value, false);
    }

    /**
     * A blank name falls back to "spUtils". The mode is used only when the wrapper is first built:
     * getInstance("x", 0) followed by getInstance("x", 4) returns the mode-0 wrapper.
     */
    public static SpUtils getInstance(String name, int mode) {
        if (isBlank(name)) {
            name = "spUtils";
        }
        SpUtils spUtils = instanceCache.get(name);
        if (spUtils == null) {
            synchronized (SpUtils.class) {
                spUtils = instanceCache.get(name);
                if (spUtils == null) {
                    spUtils = new SpUtils(name, mode);
                    instanceCache.put(name, spUtils);
                }
            }
        }
        return spUtils;
    }

    /**
     * Returns true for null, "" and whitespace-only text such as "  \t", and false as soon as a
     * non-whitespace character appears, as in " a ".
     */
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

    public String getString(String key) {
        return getString(key, "");
    }

    public int getInt(String key, int defValue) {
        return this.preferences.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        writeLong(key, value, false);
    }

    public void putBoolean(String key, boolean value) {
        writeBoolean(key, value, false);
    }

    /**
     * commit writes to disk before returning, while apply returns at once; in both cases the
     * success result is discarded.
     */
    public void writeString(String key, String value, boolean isCommit) {
        if (isCommit) {
            this.preferences.edit().putString(key, value).commit();
        } else {
            this.preferences.edit().putString(key, value).apply();
        }
    }

    public String getString(String key, String defValue) {
        return this.preferences.getString(key, defValue);
    }

    public void writeInt(String key, int value, boolean isCommit) {
        if (isCommit) {
            this.preferences.edit().putInt(key, value).commit();
        } else {
            this.preferences.edit().putInt(key, value).apply();
        }
    }

    public void writeLong(String key, long value, boolean isCommit) {
        if (isCommit) {
            this.preferences.edit().putLong(key, value).commit();
        } else {
            this.preferences.edit().putLong(key, value).apply();
        }
    }

    public long getLong(String key, long defValue) {
        return this.preferences.getLong(key, defValue);
    }

    public void writeBoolean(String key, boolean value, boolean isCommit) {
        if (isCommit) {
            this.preferences.edit().putBoolean(key, value).commit();
        } else {
            this.preferences.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.preferences.getBoolean(key, defValue);
    }
}
