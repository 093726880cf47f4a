package com.evretro.fusion_sdk_base.net;

/**
 * Server address and debug flag, both set by the INIT plugin from CORAL_ENVIRONMENT (and the
 * channel name for debug) before any request is sent.
 */
public final class NetConfig {
    /**
     * Double-checked creation. volatile makes other threads see a fully built instance.
     */
    public static volatile NetConfig instance;

    /**
     * Ends with "/", since request paths are appended to it as they are.
     */
    public static String baseUrl;
    /**
     * Stays false until the INIT plugin sets it.
     */
    public static boolean debug = false;

    public static NetConfig getInstance() {
        if (instance == null) {
            synchronized (NetConfig.class) {
                if (instance == null) {
                    instance = new NetConfig();
                }
            }
        }
        return instance;
    }
}
