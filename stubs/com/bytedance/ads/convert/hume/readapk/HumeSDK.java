/*
 * STAND-IN, not the real library. Stands in for the outside APK channel reader of an
 * ad-attribution SDK (not served by any registry here); only the member the project calls is
 * given, under the one-letter name the project calls. No APK carries a channel here, so the
 * channel is "".
 */
package com.bytedance.ads.convert.hume.readapk;

import android.content.Context;

public final class HumeSDK {

    /** Channel written into the APK, "" when none. */
    public static String b(Context context) {
        return "";
    }
}
