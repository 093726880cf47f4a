/*
 * Receives the host game's application and activity callbacks so a channel adapter can mirror
 * them, and routes activity launches and resource lookups through the channel. Implementations
 * come from IAdapterFactory.adtActivity. onApplicationInit takes a plain Context rather than an
 * Activity, unlike the lifecycle calls that follow it.
 */
package com.caltelin.apiadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Application and activity events the game forwards to the channel.
 */
public interface IActivityAdapter {
  void onApplicationInit(Context context);

  void onCreate(Activity activity);

  void onNewIntent(Intent intent);

  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

  void onConfigurationChanged(Configuration newConfig);

  void onWindowFocusChanged(boolean hasFocus);

  void onRestart(Activity activity);

  void onStart(Activity activity);

  void onResume(Activity activity);

  void onPause(Activity activity);

  void onStop(Activity activity);

  void onDestroy(Activity activity);

  void startActivity(Intent intent);

  void startActivityForResult(Intent intent, int requestCode);

  ClassLoader getClassLoader();

  Resources getResources();
}
