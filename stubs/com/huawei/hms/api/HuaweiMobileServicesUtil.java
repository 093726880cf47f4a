/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls. The application handed over here owns the
 * stand-in's state (standin.channel.ChannelServices).
 */
package com.huawei.hms.api;

import android.app.Application;

import standin.channel.ChannelServices;

public class HuaweiMobileServicesUtil {
    public static void setApplication(Application application) {
        ChannelServices.attach(application);
    }
}
