/*
 * Keeps a process-wide stack of activities, pushed in order, that callers query for the top, the
 * topmost non-finishing entry or the entry below the top, and can finish all at once. The stack is
 * a static field shared by every instance and is created lazily on the first push, while
 * getInstance hands out one double-checked singleton.
 */
package com.wellatro.xingwansdk.ui.base;

import android.app.Activity;

import com.wellatro.xingwansdk.utils.LogUtils;

import java.util.Stack;

public final class ActivityStackManager {

    /**
     * Static and raw-typed, so entries are cast to Activity on read; it stays null until
     * pushActivity first runs.
     */
    public static Stack activityStack;
    public static volatile ActivityStackManager instance;

    public boolean debugMode = false;

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }


    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack();
        }
        activityStack.add(activity);
    }


    public Activity getCurrentActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        // Walks from the top down, skipping activities that are already finishing; with the stack
        // [A, B] where B is finishing, A is returned.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = (Activity) activityStack.get(i);
            if (!activity.isFinishing()) {
                LogUtils.log("  getCurrentResumeActivity  " + activity.getLocalClassName());
                return activity;
            }
        }
        return null;
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public Activity getPreviousActivity() {
        if (activityStack.size() < 2) {
            return null;
        }
        // Second from the top, whether or not it is finishing; XwBaseActivity uses it to choose
        // orientation.
        return (Activity) activityStack.get(activityStack.size() - 2);
    }

    public void finishAll() {
        int length = activityStack.size();
        // Every entry is finished first and the stack is cleared afterwards, so the loop indexes a
        // list that does not shrink while it runs.
        for (int i = 0; i < length; i++) {
            if (null != activityStack.get(i)) {
                finishActivity((Activity) activityStack.get(i));
            }
        }
        activityStack.clear();
    }

    public Activity getTopActivity() {
        Activity activity = null;
        if (activityStack != null && !activityStack.isEmpty())
            activity = (Activity) activityStack.lastElement();
        return activity;
    }

    public void finishActivity(Activity activity) {
        if ((activity != null) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
