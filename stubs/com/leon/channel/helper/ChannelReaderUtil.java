/*
 * STAND-IN, not the real library. Stands in for the outside APK channel-reader helper (not served
 * by any registry here); only the member the project calls is given. No APK is installed here, so
 * there is no channel and getChannel returns null.
 */
package com.leon.channel.helper;

import android.content.Context;

public final class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return null;
    }
}
