/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls. Set-up from options does nothing here.
 */
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance {
    public static void initialize(Context context, AGConnectOptionsBuilder builder) {
    }
}
