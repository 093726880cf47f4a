/*
 * Reads and requests the screen orientation. isPortrait compares with 1, the value of
 * Configuration.ORIENTATION_PORTRAIT. The setters use the sensor variants, which allow either
 * landscape or either portrait direction as the device turns.
 */
package com.wellatro.xingwansdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

public abstract class OrientationUtils {

    public static  boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == 1;
    }

    public static  void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static  void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
