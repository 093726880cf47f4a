package com.evretro.fusion_sdk_base.obfuscated;

import android.content.Context;

/**
 * Shared OAID state: the last value read, whether it came back empty, whether a fetch is running,
 * and the callback that OaidFetcher notifies.
 */
public abstract class OaidHelper {
    public static String oaid = "";
    public static boolean empty = false;
    /**
     * volatile because OaidFetcher clears it from its own thread.
     */
    public static volatile boolean busy = false;
    public static OaidCallback callback;

    /**
     * Starts an OaidFetcher on a new background thread unless one is already running. Several
     * routes block until a service connection arrives on the main looper, so the fetch must not run
     * on the main thread. OaidFetcher clears busy when it is done.
     */
    public static synchronized void requestOaid(Context context) {
        if (busy) {
            return;
        }
        // Set inside the synchronized method, so two callers cannot both start a fetch.
        busy = true;
        new Thread(new OaidFetcher(context)).start();
    }
}
