/*
 * Caches the application's manifest meta-data as strings in a process-wide map; init must run
 * before lookups, or every key reads as "". The typed getters parse those strings, and getOaid
 * reads a static field of CommonParams instead.
 */
package com.caltelin.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.evretro.fusion_sdk_base.net.CommonParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Framework config, read once from the application's manifest meta-data.
 */
public class AppConfig {
  private static final String TAG = "BaseLib.config";
  private static AppConfig instance = null;
  private final Map<String, String> values = new HashMap<>();

  public static AppConfig getInstance() {
    if (instance == null) {
      instance = new AppConfig();
    }
    return instance;
  }

  private AppConfig() {
  }

  /**
   * Copies every meta-data entry as text; numbers and booleans become their String.valueOf.
   */
  public void init(Context context) {
    // Clearing first means a second init drops keys that are no longer present.
    values.clear();
    try {
      ApplicationInfo info = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle metaData = info.metaData;
      if (metaData != null) {
        for (String key : metaData.keySet()) {
          // An integer 3 is stored as "3", and a boolean true as "true".
          values.put(key, String.valueOf(metaData.get(key)));
        }
      }
    } catch (PackageManager.NameNotFoundException ex) {
      // The map stays empty after this failure.
      Log.e(TAG, "read meta-data failed", ex);
    }
  }

  /**
   * Returns "" for a key that is not configured.
   */
  public String getConfigValue(String key) {
    String value = values.get(key);
    return value == null ? "" : value;
  }

  public int getChannelType() {
    // Integer.parseInt throws NumberFormatException on "" or non-digits, so channel_type must be
    // set and numeric.
    return Integer.parseInt(getConfigValue("channel_type"));
  }

  public int getCheckChannelType() {
    return Integer.parseInt(getConfigValue("check_channel_type"));
  }

  public String getOaid() {
    return CommonParams.oaid;
  }
}
