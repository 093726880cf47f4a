/*
 * STAND-IN, not the real library. Stands in for the channel reader of the outside ad-attribution
 * SDK that the project carries in this package. Here no APK carries a channel, so getChannel
 * returns null; the caller then falls back to the configured default channel.
 */
package com.wellatro.xingwansdk.obfuscated;

import android.content.Context;

public final class KuaishouChannelReader {

    public static String getChannel(Context context) {
        return null;
    }
}
