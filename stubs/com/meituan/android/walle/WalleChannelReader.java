/*
 * STAND-IN, not the real library. Stands in for the outside APK channel-reader library, which
 * reads the channel from the APK signing block. Here no APK is installed, so there is no channel
 * and getChannelInfo returns null; every caller handles null.
 */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
