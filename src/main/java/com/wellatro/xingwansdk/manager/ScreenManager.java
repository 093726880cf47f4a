/*
 * Holds process-wide static flags: whether the SDK is enabled, whether the screen is landscape,
 * and whether initialization has finished. XWPlatformManager checks the last flag before its
 * guarded calls, and apply sets it.
 */
package com.wellatro.xingwansdk.manager;

public abstract class ScreenManager {

    /**
     * Starts false and becomes true only through apply, markInitialized or setInitialized.
     */
    public static boolean initialized;

    public static boolean sdkEnabled = true;

    /**
     * 游戏设定（或启动时系统配置）的屏幕方向是否为横屏
     */
    public static boolean landscape;

    public static  void setSdkEnabled(boolean sdkEnabled) {
        ScreenManager.sdkEnabled = sdkEnabled;
    }

    public static boolean isEnabled() {
        return sdkEnabled;
    }

    public static void setLandscape(boolean landscape) {
        ScreenManager.landscape = landscape;
    }

    /**
     * SdkBootstrap 在回调初始化成功前调用：标记 SDK 已初始化，此后 XWPlatformManager 的调用才会执行
     */
    public static void apply() {
        markInitialized();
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
