/*
 * Lazily reads ANDROID_ID once per process and caches it; the first caller's context decides which
 * application context is stored.
 */
package com.caltelin.utility;

import android.content.Context;
import android.provider.Settings;

/**
 * Device id from Settings.Secure.ANDROID_ID, read once and kept.
 */
public class DeviceIdProvider {
  private static DeviceIdProvider instance = null;
  private final Context context;
  private String deviceId = null;

  public static DeviceIdProvider getInstance(Context context) {
    if (instance == null) {
      instance = new DeviceIdProvider(context.getApplicationContext());
    }
    return instance;
  }

  private DeviceIdProvider(Context context) {
    this.context = context;
  }

  public String getDeviceId() {
    if (deviceId == null) {
      String id = Settings.Secure.getString(context.getContentResolver(),
          Settings.Secure.ANDROID_ID);
      // A null id is cached as "", so callers never see null and the lookup is not repeated.
      deviceId = id == null ? "" : id;
    }
    return deviceId;
  }
}
