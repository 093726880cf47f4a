/*
 * Forwards only activity creation and destruction to the PlayMateAppManager singleton, which keeps
 * the activity stack. The other lifecycle callbacks are required by the interface and left empty.
 */
package com.evretro.fusion_sdk_base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps PlayMateAppManager's activity stack: an activity is added when created and removed when
 * destroyed.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        PlayMateAppManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Create and destroy are the only two points used, so an activity recreated on a
        // configuration change is removed and then added again as a new instance.
        PlayMateAppManager.getInstance().removeActivity(activity);
    }
}
