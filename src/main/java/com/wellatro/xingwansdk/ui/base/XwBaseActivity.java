/*
 * Base activity that inflates its layout by name and runs onPreInit, initComponents and
 * onContentReady in that order, with transition animations suppressed. A recreated instance, one
 * that has saved state, finishes at once instead of restoring.
 */
package com.wellatro.xingwansdk.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.wellatro.xingwansdk.bus.EventBus2;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.OrientationUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;

public abstract class XwBaseActivity extends AppCompatActivity {

    public FragmentActivity hostActivity;
    public View contentView;

    @Override
    public void finish() {
        // The transition is overridden both before and after super.finish so no exit animation
        // plays.
        overridePendingTransition(0, 0);
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 不恢复任何东西
            overridePendingTransition(0, 0);
            // Returns before hostActivity and contentView are set and before any hook runs, so
            // subclass setup never happens for this instance.
            finish();
            return;
        }
        hostActivity = this;
        contentView = getLayoutInflater().inflate(ResourceUtils.getLayoutId(getLayoutName()), null);
        setContentView(contentView);
        onPreInit();
        initComponents(contentView);
        onContentReady();
    }

    public void onPreInit() {
    }

    public void onContentReady() {
    }

    public abstract String getLayoutName();


    public void initComponents(View views) {
        //设置方向
        Activity previousActivity = ActivityStackManager.getInstance().getPreviousActivity();
        // Portrait only when the activity second from the top of ActivityStackManager is in
        // portrait; with no such activity, landscape is used.
        if (previousActivity != null && OrientationUtils.isPortrait(previousActivity)) {
            OrientationUtils.setPortrait(hostActivity);
        } else {
            OrientationUtils.setLandscape(hostActivity);
        }
    }

    /**
     * 设置状态栏透明
     */
    public void applyTransparentStatusBar() {
        AppUtils.setImmersiveMode(this.getWindow());
    }

    @Override
    public void onDestroy() {
        EventBus2.getInstance().unregister(this);//订阅关闭了，那就尝试从EventBus移除当前self
        super.onDestroy();
    }
}
