package com.wellatro.xingwansdk.manager;

public abstract class ScreenManager {

    /**
     * XWPlatformManager checks this before login, logout, pay, role submit and exit.
     */
    public static boolean initialized;

    public static boolean sdkEnabled = true;

    public static  void setSdkEnabled(boolean sdkEnabled) {
        ScreenManager.sdkEnabled = sdkEnabled;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void markInitialized() {
        setInitialized(true);
    }

    public static void setInitialized(boolean initialized) {
        ScreenManager.initialized = initialized;
    }
}
