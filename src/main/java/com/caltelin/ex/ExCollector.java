/*
 * Logs SDK errors and crashes with Log.e under one tag. init installs a crash handler and stores
 * the context that reportError uses.
 */
package com.caltelin.ex;

import android.content.Context;
import android.util.Log;

/**
 * Logs caught SDK exceptions and uncaught crashes; crashes still reach the previous handler.
 */
public class ExCollector {
  private static final String TAG = "BaseLib.ex";
  private static Context context = null;

  public static void init(Context ctx) {
    context = ctx;
    // Captured before the swap so that each crash is passed on; calling init twice chains the
    // wrappers and logs a crash twice.
    final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        if (previous != null) {
          previous.uncaughtException(thread, ex);
        }
      }
    });
  }

  public static void reportError(Throwable ex, ExNode node) {
    // Before init the context is null, so the package name is left out.
    Log.e(TAG, "error at " + node + (context == null ? "" : " in " + context.getPackageName()), ex);
  }
}
