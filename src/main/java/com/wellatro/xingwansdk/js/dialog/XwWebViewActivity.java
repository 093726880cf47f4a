/*
 * Opened through start, which packs the PageConfig into extras with
 * WebDialogFragment.newArguments. onCreate reads the config back only to choose the theme, and
 * initComponents hands the same extras to the fragment. The page closes on BusViewModel's
 * clearEvent or on any pay result posted on EventBus. onDestroy reports a cancel when the activity
 * is finishing without a reported result.
 */
package com.wellatro.xingwansdk.js.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.wellatro.xingwansdk.bus.EventBus;
import com.wellatro.xingwansdk.imp.PayManager;
import com.wellatro.xingwansdk.js.config.PageConfig;
import com.wellatro.xingwansdk.js.fragment.WebDialogFragment;
import com.wellatro.xingwansdk.ui.base.XwBaseActivity;
import com.wellatro.xingwansdk.ui.base.viewmodel.BusViewModel;
import com.wellatro.xingwansdk.utils.ResourceUtils;

/**
 * 独立页面中的网页（如支付页）：承载 WebDialogFragment；
 * 点返回或页面回传支付结果后关闭；未回传结果就关闭时通知支付取消
 */
public class XwWebViewActivity extends XwBaseActivity {

    /** 页面已回传支付结果 */
    private boolean payResultReported;

    public static void start(Activity activity, PageConfig config) {
        Intent intent = new Intent(activity, XwWebViewActivity.class);
        intent.putExtras(WebDialogFragment.newArguments(config));
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the extra is missing, config is null and the default theme stays.
        PageConfig config = (PageConfig) getIntent().getSerializableExtra(WebDialogFragment.argDataKey);
        // 主题须在创建窗口前设置
        if (config != null && config.isTransparentStyle()) {
            setTheme(ResourceUtils.getStyleId("XwActivityTranslucent"));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getLayoutName() {
        return "xw_activity_base_fragment_container";
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        // After recreation the FragmentManager restores the existing fragment, so this check keeps
        // a second copy from being added on top.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            WebDialogFragment page = new WebDialogFragment();
            page.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        }
        new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication()))
                .get(BusViewModel.class).buses.clearEvent.observe(this, o -> finish());
        // Matched by type with this activity as owner, so any H5Response posted anywhere closes
        // this page.
        EventBus.onPayResult(this, result -> {
            payResultReported = true;
            finish();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isFinishing is false during a configuration-change recreation, so no cancel is reported
        // then. Back pressed before paying means finishing is true and the flag is false, so a
        // cancel is reported.
        if (isFinishing() && !payResultReported) {
            PayManager.getInstance().notifyCancel();
        }
    }
}
