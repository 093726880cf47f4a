/*
 * Application subclass that calls super first and then passes the application to
 * PlayMateApplicationUtils in attachBaseContext and onCreate, which Android runs in that order.
 */
package com.caltelin.apiadapter.evretro;

import android.app.Application;
import android.content.Context;

import com.evretro.fusion_sdk_base.app.PlayMateApplicationUtils;

public class ChannelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PlayMateApplicationUtils.onCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PlayMateApplicationUtils.attachBaseContext(this);
    }
}
