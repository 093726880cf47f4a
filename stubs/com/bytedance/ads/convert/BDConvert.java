/*
 * STAND-IN, not the real library. Stands in for the outside conversion-tracking part of an
 * ad-attribution SDK (not served by any registry here); only the members the project calls are
 * given, under the one-letter names the project calls. Nothing is sent.
 */
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;

public final class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();

    public boolean started;

    /** The single instance. */
    public static BDConvert a() {
        return INSTANCE;
    }

    /** Starts tracking on top of an initialised event logger. */
    public void a(Context context, AppLog appLog) {
        started = appLog != null && appLog.initialized;
        Log.d("BDConvert", "start " + started);
    }
}
