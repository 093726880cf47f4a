/*
 * Application subclass that runs the SDK's startup by forwarding attachBaseContext and onCreate,
 * after super, to PlayMateApplicationUtils; attachBaseContext is final, so subclasses keep that
 * step.
 */
package com.evretro.fusion_sdk_base.app;

import android.app.Application;
import android.content.Context;

/**
 * 内部Application，方便CP不用实现其他的
 */
public class PlayMateApplication extends Application {

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PlayMateApplicationUtils.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PlayMateApplicationUtils.onCreate(this);
    }
}
