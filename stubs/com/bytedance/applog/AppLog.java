/*
 * STAND-IN, not the real library. Stands in for an outside event-logging SDK (not served by any
 * registry here); only the members the project calls are given, under the one-letter names the
 * project calls. Nothing is sent: init keeps the config and greets its logger, the user id is
 * kept.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

public final class AppLog {
    private static final AppLog INSTANCE = new AppLog();

    public static boolean encrypt;
    public InitConfig config;
    public String userUniqueId;
    public boolean initialized;

    /** Whether reported data is encrypted. */
    public static void a(boolean encryptAndCompress) {
        encrypt = encryptAndCompress;
    }

    public static void a(Context context, InitConfig config, Activity activity) {
        INSTANCE.config = config;
        INSTANCE.initialized = true;
        if (config.logger != null) {
            config.logger.a("init appId=" + config.appId + " channel=" + config.channel, null);
        }
    }

    /** Sets the user id attached to later events. */
    public static void a(String userUniqueId) {
        INSTANCE.userUniqueId = userUniqueId;
    }

    /** The single instance. */
    public static AppLog b() {
        return INSTANCE;
    }
}
