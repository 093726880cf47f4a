/*
 * Splash screen that shows the drawables named splash_img_0, splash_img_1 and onward in turn, then
 * opens MainActivity. onCreate sets the cutout mode and the immersive flags. The startSplash
 * override builds a full-screen ImageView, collects the resource ids with getDrawable, and
 * schedules a Timer whose ticks run on the UI thread, one image every 500 ms. When the list runs
 * out, start passes the last id to MainActivity and finishes.
 */
package com.qk.plugin.js.shell;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltelin.GameSplashActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends GameSplashActivity {

    private ImageView mSplashView;

    private String name = "splash_img_";
    /**
     * Filled by getDrawable in index order; start reads the last entry and then clears it.
     */
    private ArrayList<Integer> ids = new ArrayList<>();


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setScreen();
        setHideVirtualKey(getWindow());

    }

    public void setScreen() {
        // The cutout mode field exists from API 28; on older versions the window attributes are
        // left unchanged.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void startSplash() {


        mSplashView = new ImageView(this);

        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mSplashView.setLayoutParams(lp);
        mSplashView.setAdjustViewBounds(true);
        mSplashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(mSplashView);

        getDrawable();


        Timer timer = new Timer();
        // Delay 0 and period 500 ms: with three images, they appear at 0, 500 and 1000 ms, and the
        // fourth tick at 1500 ms cancels the timer and starts MainActivity.
        timer.schedule(new TimerTask() {
            int count = 0;

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks queued before the cancel must not open the main screen again.
                        if (isFinishing()) {
                            return;
                        }
                        // With no splash images, the first tick comes straight here and start adds
                        // no extra.
                        if (count >= ids.size()) {
                            timer.cancel();
                            count = 0;
                            start();
                        } else {
                            mSplashView.setImageDrawable(getResources().getDrawable(ids.get(count++)));
                        }
                    }
                });
            }
        }, 0, 500);
    }

    public void start() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        if (ids.size() > 0) {
            // The last image shown travels to MainActivity under the key "id".
            intent.putExtra("id", ids.get(ids.size() - 1));
        }
        ids.clear();
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void getDrawable() {

        int count = 0;
        int resId = getResources().getIdentifier(name + count, "drawable", getPackageName());

        // getIdentifier returns 0 when no resource has that name, so scanning stops at the first
        // gap: with splash_img_0, 1 and 3 present, only 0 and 1 are collected.
        while (resId > 0) {
            ids.add(resId);
            count++;
            resId = getResources().getIdentifier(name + count, "drawable", getPackageName());
        }

    }

    @Override
    public int getBackgroundColor() {

        Log.d(TAG, "getBackgroundColor");

        return 0xFFFFFFFF;
    }

    @Override
    public void onSplashStop() {

        Log.d(TAG, "onSplashStop");

    }

    /**
     * Left empty, so the back key does nothing while the splash runs.
     */
    @Override
    public void onBackPressed() {
    }


    public void setHideVirtualKey(Window window) {

        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //隐藏导航栏时的布局
                | View.SYSTEM_UI_FLAG_FULLSCREEN //状态栏隐藏
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //导航栏隐藏
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN //全屏布局
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;//全屏稳定

        // IMMERSIVE_STICKY exists from KitKat; earlier versions get LOW_PROFILE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    private final static String TAG = "jsShell.sa";

}
