/*
 * Tracks the app's activities in one static Stack, oldest at index 0 and newest on top, and offers
 * lookups and bulk finishing over it. addActivity creates the stack on first use.
 * finishActivity(), finishAllActivity, finishAllNoneActivity, getPreviousActivity, removeActivity
 * and finishActivity(Class) use it without a null check, so they need an earlier addActivity.
 * Finishing only calls Activity.finish. Entries leave the stack only through removeActivity,
 * finishAllActivity or AppExit.
 */
package com.evretro.fusion_sdk_base.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public final class PlayMateAppManager {
    /**
     * Static, so every instance shares it. It is a raw type, so each read casts to Activity.
     */
    public static Stack activityStack;
    public static volatile PlayMateAppManager instance;
    public boolean activityStaring = false;

    public static PlayMateAppManager getInstance() {
        PlayMateAppManager playMateAppManager;
        if (instance == null) {
            synchronized (PlayMateAppManager.class) {
                if (instance == null) {
                    instance = new PlayMateAppManager();
                }
            }
        }
        playMateAppManager = instance;
        return playMateAppManager;
    }

    /**
     * If finishing throws, the stack is still cleared before the exception is printed.
     */
    public void AppExit() {
        try {
            finishAllActivity();
        } catch (Exception e) {
            activityStack.clear();
            e.printStackTrace();
        }
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack();
        }
        activityStack.add(activity);
    }

    /**
     * Returns the top entry even if it is already finishing, and null for a missing or empty
     * stack.
     */
    public Activity currentActivity() {
        Activity activity;
        Stack stack = activityStack;
        if (stack != null && !stack.isEmpty()) {
            activity = (Activity) activityStack.lastElement();
        } else {
            activity = null;
        }
        return activity;
    }

    public Activity currentResumeActivity() {
        Stack stack = activityStack;
        if (stack != null && !stack.isEmpty()) {
            // Scans from the top and skips activities that are finishing; it checks nothing beyond
            // isFinishing. For [A, B] with B finishing, it returns A.
            for (int size = activityStack.size() - 1; size >= 0; size--) {
                Activity activity = (Activity) activityStack.get(size);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * Throws NoSuchElementException on an empty stack.
     */
    public void finishActivity() {
        finishActivity((Activity) activityStack.lastElement());
    }

    public void finishAllActivity() {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null) {
                finishActivity((Activity) activityStack.get(i));
            }
        }
        // finish() leaves entries in place, so the stack is emptied here explicitly.
        activityStack.clear();
    }

    /**
     * Finishes every activity whose exact class differs from cls, so a subclass counts as
     * different. The stack itself is left untouched.
     */
    public void finishAllNoneActivity(Class<?> cls) {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null && !((Activity) activityStack.get(i)).getClass().equals(cls)) {
                finishActivity((Activity) activityStack.get(i));
            }
        }
    }

    /**
     * Searches bottom-up, so it returns the oldest instance of cls, while getActivityDesc searches
     * top-down. For [A1, B, A2] this gives A1 and getActivityDesc gives A2.
     */
    public Activity getActivity(Class<?> cls) {
        Stack stack = activityStack;
        if (stack != null) {
            Iterator it = stack.iterator();
            while (it.hasNext()) {
                Activity activity = (Activity) it.next();
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
            return null;
        }
        return null;
    }

    public Activity getActivityDesc(Class<?> cls) {
        Stack stack = activityStack;
        if (stack != null) {
            for (int size = stack.size() - 1; size >= 0; size--) {
                if (((Activity) activityStack.get(size)).getClass().equals(cls)) {
                    return (Activity) activityStack.get(size);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the live static stack, not a copy, so callers' changes alter what is tracked.
     */
    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * Returns the second entry from the top: for [A, B, C] this is B. Fewer than two entries give
     * null here and "" from getPreviousActivityName.
     */
    public Activity getPreviousActivity() {
        if (activityStack.size() < 2) {
            return null;
        }
        Stack stack = activityStack;
        return (Activity) stack.get(stack.size() - 2);
    }

    public String getPreviousActivityName() {
        if (activityStack.size() < 2) {
            return "";
        }
        Stack stack = activityStack;
        return ((Activity) stack.get(stack.size() - 2)).getClass().getSimpleName();
    }

    public boolean isActivity() {
        Stack stack = activityStack;
        if (stack != null) {
            return !stack.isEmpty();
        }
        return false;
    }

    public boolean isActivityStaring() {
        return this.activityStaring;
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            // Stack.remove drops only the first matching entry; a null argument is ignored.
            activityStack.remove(activity);
        }
    }

    public void setActivityStaring(boolean z) {
        this.activityStaring = z;
    }

    public void finishActivity(Activity activity) {
        // Activities already finishing are skipped, so repeated calls finish each one only once.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes only the oldest match, then stops.
     */
    public void finishActivity(Class<?> cls) {
        Iterator it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = (Activity) it.next();
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                return;
            }
        }
    }

    /**
     * Works like currentResumeActivity but also skips activities of class cls: for [A, B] with cls
     * B it returns A.
     */
    public Activity currentResumeActivity(Class<?> cls) {
        Stack stack = activityStack;
        if (stack != null && !stack.isEmpty()) {
            for (int size = activityStack.size() - 1; size >= 0; size--) {
                Activity activity = (Activity) activityStack.get(size);
                if (!activity.getClass().equals(cls) && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }
}
