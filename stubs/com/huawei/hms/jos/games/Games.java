/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;

public class Games {
    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return new BuoyClient(activity);
    }
}
