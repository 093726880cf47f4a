/*
 * STAND-IN, not the real library. Stands in for the channel entry of the outside APK channel-reader
 * library (not served by any registry here); only the member the project calls is given.
 */
package com.meituan.android.walle;

public final class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
