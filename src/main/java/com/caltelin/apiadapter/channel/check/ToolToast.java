package com.caltelin.apiadapter.channel.check;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the test toolbar.
 */
final class ToolToast {

    /**
     * Returns the toast without showing it; the caller must call show().
     */
    static Toast makeText(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
