package com.wellatro.xingwansdk.utils;

import android.os.Handler;
import android.os.Looper;

public abstract class ThreadUtils {
    /**
     * Every Runnable here runs on the main thread, except with runAsync.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized void cancel(Runnable r) {
        // Removes only pending posts of this same Runnable instance.
        mainHandler.removeCallbacks(r);
    }

    public static synchronized void post(Runnable r) {
        mainHandler.post(r);
    }

    public static synchronized void postDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }

    /**
     * Runs on a new background thread.
     */
    public static void runAsync(Runnable r) {
        new Thread(r).start();
    }
}
