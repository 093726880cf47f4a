package com.evretro.fusion_sdk_base.utils.open;

import android.widget.Toast;

import com.evretro.fusion_sdk_base.utils.AppContextHolder;

/**
 * Short toasts on the application context. Must be called on the main thread, as ApiCallback does.
 */
public abstract class FusionToastUtils {

    public static void showShort(String msg) {
        // Uses the application context, so the toast holds no activity.
        Toast.makeText(AppContextHolder.context, msg, Toast.LENGTH_SHORT).show();
    }
}
