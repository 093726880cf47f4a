/*
 * Shows the channel splash layout for three seconds, then asks ExtendAdapter to continue the
 * game's splash and finishes itself.
 */
package com.caltelin.apiadapter.evretro;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class ChannelSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityAdapter.getResId("xw_act_splash", "layout"));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This does nothing unless ExtendAdapter.callFunction with code 120 has already
                // stored the game splash activity.
                ExtendAdapter.getInstance().jumpToMainActivity();
                finish();
            }
        }, 3000);
    }

    @Override
    public void finish() {
        // 跳过退出启动页的动画
        overridePendingTransition(0,0);
        super.finish();
    }
}
