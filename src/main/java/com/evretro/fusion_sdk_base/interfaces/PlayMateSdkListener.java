package com.evretro.fusion_sdk_base.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Mirrors the Activity lifecycle from create through restart, along with configuration and focus
 * changes, activity results, new intents and permission results. This lets the host activity
 * forward each of these events to an implementation.
 */
public interface PlayMateSdkListener {
    void onCreate(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onWindowFocusChanged(boolean hasFocus);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

}
