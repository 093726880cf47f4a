/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls. The float window is a small view laid
 * over the activity's content, tagged TAG; hide takes it away.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BuoyClient {
    public static final String TAG = "standin.channel.buoy";

    private final Activity activity;

    BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || content.findViewWithTag(TAG) != null) {
            return;
        }
        TextView buoy = new TextView(activity);
        buoy.setTag(TAG);
        buoy.setText("浮标");
        buoy.setTextColor(Color.WHITE);
        buoy.setBackgroundColor(Color.rgb(0x1e, 0x6f, 0xd9));
        buoy.setPadding(12, 8, 12, 8);
        content.addView(buoy, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void hideFloatWindow() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View buoy = content == null ? null : content.findViewWithTag(TAG);
        if (buoy != null) {
            content.removeView(buoy);
        }
    }
}
