/*
 * Channel init, exit and update check; Platform.isShowExitDialog forwards here on every call.
 */
package com.caltelin.apiadapter;

import android.app.Activity;

/**
 * Channel init, exit and version queries.
 */
public interface ISdkAdapter {
  void init(Activity activity);

  void exit(Activity activity);

  boolean isShowExitDialog();

  String getSdkSubVersion();

  String getChannelSdkVersion();

  void checkUpdate(Activity activity);
}
