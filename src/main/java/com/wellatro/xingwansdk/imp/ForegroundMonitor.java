/*
 * Tracks whether the app is in the foreground or background from activity lifecycle callbacks, and
 * keeps the activity stack and the SDK floating views in step with activities. Resume raises and
 * pause lowers a shared counter. When the counter reaches zero, a check runs 700 ms later and
 * marks the app as in background only if the counter is still zero. Resume attaches floating
 * views, and destroy removes the activity and detaches them.
 */
package com.wellatro.xingwansdk.imp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.wellatro.xingwansdk.flow.FloatIconManager;
import com.wellatro.xingwansdk.flow.gift.FloatQuickReceiveGiftManager;
import com.wellatro.xingwansdk.flow.speed.FloatSpeedManager;
import com.wellatro.xingwansdk.manager.ScreenManager;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.ActivityStackManager;
import com.wellatro.xingwansdk.ui.base.DialogManager;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.speedup.SpeedBooster;

/**
 * 应用前后台监听器
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of resumes not yet matched by a pause; zero means no activity is resumed.
     */
    public int startedCount = 0;
    public boolean inBackground = true;

    /**
     * Built without a Looper argument, so it binds to the creating thread's Looper; create the
     * monitor on a thread that has one, such as the main thread.
     */
    public final Handler handler = new Handler();
    public final Runnable backgroundCheck = new Runnable() {
        @Override
        public void run() {
            dispatchBackgroundIfIdle();
        }
    };


    @Override
    public void onActivityPaused(Activity activity) {

        onActivityExited();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onActivityEntered(activity);
        // The speed view also needs the booster running, and the gift view needs a ready SDK.
        if (ScreenManager.isEnabled() && !TextUtils.isEmpty(SessionState.getAppId())) {
            FloatIconManager.getInstance().attachToActivity(activity);
            if (SpeedBooster.getRunning()) {
                FloatSpeedManager.getInstance().attachToActivity(activity);
            }
            if (SessionState.isSdkReady()) {
                FloatQuickReceiveGiftManager.getInstance().attachTo(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        LogUtils.log("--------------   onActivityCreated  " + activity.getClass().getCanonicalName());
        ActivityStackManager.getInstance().pushActivity(activity);
        ActivityStackManager.getInstance().setDebugMode(false);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.log("--------------   onActivityDestroyed  " + activity.getClass().getCanonicalName());
        // Undoes creation and resume for this activity: its dialog context and stack entry are
        // dropped and the three floating views are detached.
        DialogManager.getInstance().clearContext(activity);
        ActivityStackManager.getInstance().removeActivity(activity);
        FloatIconManager.getInstance().onActivityDestroyed(activity);
        FloatSpeedManager.getInstance().detachFromActivity(activity);
        FloatQuickReceiveGiftManager.getInstance().detachFrom(activity);
    }

    public final void onActivityEntered(Activity activity) {

        // Example: A pauses (count 0, check posted), then B resumes within 700 ms (count 1, not in
        // background), so the pending check is cancelled and no background event fires.
        if (++startedCount == 1) {
            if (this.inBackground) {
                this.onForegroundEntered(activity);
                this.inBackground = false;
            } else {
                this.handler.removeCallbacks(this.backgroundCheck);
            }
        }
    }

    public final void onForegroundEntered(Activity activity) {
    }

    /**
     * Dispatch a 'background' event if the app is still in the background.
     */
    public final void dispatchBackgroundIfIdle() {
        if (startedCount == 0) {
            this.inBackground = true;
            this.onEnterBackground();
        }
    }

    public final void onActivityExited() {
        if (--startedCount == 0) {
            // The delay covers the pause-then-resume gap when switching between activities.
            this.handler.postDelayed(this.backgroundCheck, 700);
        }
    }

    /**
     * 应用进入后台
     */
    public final void onEnterBackground() {

    }
}
