/*
 * STAND-IN, not the real library. Stands in for the init settings of an outside event-logging
 * SDK (not served by any registry here); only the setters the project calls are given, under the
 * one-letter names the project calls. The settings are kept but change nothing here.
 */
package com.bytedance.applog;

public final class InitConfig {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public String appValue;
    public boolean autoTrack;
    public boolean logEnable;
    public boolean autoStart;
    public boolean abEnable;
    public ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void b(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void a(String appValue) {
        this.appValue = appValue;
    }

    public void c(boolean autoTrack) {
        this.autoTrack = autoTrack;
    }

    public void a(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void d(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void a(ILogger logger) {
        this.logger = logger;
    }

    public void b(boolean abEnable) {
        this.abEnable = abEnable;
    }
}
