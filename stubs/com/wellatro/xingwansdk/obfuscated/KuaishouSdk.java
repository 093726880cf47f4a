/*
 * STAND-IN, not the real library. Stands in for the outside ad-attribution SDK that the project
 * carries in this package (not served by any registry here). No events leave the device: init
 * keeps the parameters, events are only logged, and getOaid answers with the OAID the tree's own
 * OAID reader cached in preferences, or "" when there is none.
 */
package com.wellatro.xingwansdk.obfuscated;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class KuaishouSdk {
    private static final String TAG = "KuaishouSdk";

    public static KuaishouInitParams params;

    public static void init(KuaishouInitParams initParams) {
        params = initParams;
        Log.d(TAG, "init appId=" + initParams.appId);
    }

    public static void onRegister() {
        Log.d(TAG, "register");
    }

    public static void onPay(double amount) {
        Log.d(TAG, "pay " + amount);
    }

    public static void getOaid(Activity activity, OaidCallback callback) {
        String oaid = activity.getApplicationContext()
                .getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE)
                .getString("ks_oaid", "");
        callback.onResult(oaid);
    }
}
