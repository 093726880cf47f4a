/*
 * Starts the SDK for a host Application in two steps. attachBaseContext installs MultiDex, stores
 * the application in AppContextHolder, registers a fresh ActivityLifecycleTracker, initializes
 * PlayMateAppConfig and passes the application to PlayMateFunctionSdk. onCreate then forwards to
 * the same singleton, and PlayMateApplication calls the two in that order.
 */
package com.evretro.fusion_sdk_base.app;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.evretro.fusion_sdk_base.manage.PlayMateFunctionSdk;
import com.evretro.fusion_sdk_base.utils.PlayMateAppConfig;
import com.evretro.fusion_sdk_base.utils.ActivityLifecycleTracker;
import com.evretro.fusion_sdk_base.utils.AppContextHolder;

public class PlayMateApplicationUtils {

    public static ActivityLifecycleTracker activityLifecycleTracker;

    public static void attachBaseContext(Application application) {
        MultiDex.install(application);
        if (application != null) {
            AppContextHolder.appContext = AppContextHolder.context = AppContextHolder.application = application;
        }
        // Removing the previous tracker before registering a new one leaves a single tracker
        // registered if attachBaseContext is called again in the same process.
        if (activityLifecycleTracker != null) {
            application.unregisterActivityLifecycleCallbacks(activityLifecycleTracker);
        }
        activityLifecycleTracker = new ActivityLifecycleTracker();
        application.registerActivityLifecycleCallbacks(activityLifecycleTracker);
        PlayMateAppConfig.getInstance().init();
        PlayMateFunctionSdk.getInstance().applicationAttachBaseContext(application);
    }

    public static void onCreate(Application application) {
        PlayMateFunctionSdk.getInstance().applicationOnCreate(application);
    }
}
