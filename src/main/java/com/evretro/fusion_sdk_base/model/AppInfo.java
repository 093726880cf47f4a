package com.evretro.fusion_sdk_base.model;

/**
 * Process-wide game values: written by PlayMateFunctionSdk.init (keys, sub game id, channel name
 * and version) and by the login notifier (token), read when the INIT plugin fills CommonParams.
 */
public abstract class AppInfo {
    /**
     * Server token of the logged-in user, sent as the Authorization header; null before login.
     */
    public static String token;
    /**
     * Null until PlayMateFunctionSdk.init sets them.
     */
    public static String accessKeyId;
    public static String clientKeySecret;
    public static String subGameId;
    public static String defaultChannelName;
    public static String channelVersionCode;
}
