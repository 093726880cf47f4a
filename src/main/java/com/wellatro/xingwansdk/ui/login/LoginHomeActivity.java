/*
 * Hosts the login flow as an activity that shows one of three dialog fragments. start passes a
 * flag saying whether the caller came from loading, and onPreInit reads it back into fromLoading.
 * initComponents and onNewIntent both call showFragmentIfNeeded, which shows a new dialog only
 * when no attached login or loading dialog is already present. A saved user plus the loading flag
 * brings up the loading dialog; otherwise the server's login style picks one of the two login
 * dialogs. The status bar is made transparent again on creation, on resume and when focus returns.
 */
package com.wellatro.xingwansdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.BaseFragmentContainerActivity;
import com.wellatro.xingwansdk.ui.login.loading.LoginLoadingDialog;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.LogUtils;

import java.util.List;

public class LoginHomeActivity extends BaseFragmentContainerActivity {

    /**
     * The key holds a boolean, the loading flag, not a page type value.
     */
    public static String PAGE_TYPE_KEY = "page_type";
    public boolean fromLoading;

    public static void start(Context context, boolean isFromLoading) {
        Intent intent = new Intent(context, LoginHomeActivity.class);
        intent.putExtra(PAGE_TYPE_KEY, isFromLoading);
        context.startActivity(intent);
    }

    @Override
    public String getLayoutName() {
        return "xw_activity_base_fragment_container";
    }

    @Override
    public void onPreInit() {
        super.onPreInit();
        fromLoading = getIntent().getBooleanExtra(PAGE_TYPE_KEY, false);
    }

    public final void showInitialFragment() {
        // The loading dialog needs both the flag and a current user; the flag alone falls through
        // to a login dialog.
        if (fromLoading && SessionState.getCurrentUser() != null) {
            final LoginLoadingDialog dialog = new LoginLoadingDialog();
            dialog.show(getSupportFragmentManager());
        } else {
            //判断登录样式
            if (SessionState.getServerInfo() == null || 2 == SessionState.getServerInfo().getLoginStyle()) {
                new LoginDialog().show(getSupportFragmentManager());
            } else {
                new LoginDialog2().show(getSupportFragmentManager());
            }
        }
    }

    public final void showFragmentIfNeeded() {
        cancelFinishCheck();
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!CollectionUtils.isEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                // Detached fragments are skipped, so a detached login dialog does not stop a new
                // one from being shown.
                if (fragment.isDetached()) {
                    continue;
                }
                if (fragment instanceof LoginDialog2
                        || fragment instanceof LoginDialog
                        || fragment instanceof LoginLoadingDialog) {
                    // Returning here keeps a second login dialog from stacking on top of one that
                    // is already attached.
                    return;
                }
            }
        }
        LogUtils.log("..........   " + fromLoading);
        showInitialFragment();
    }

    @Override
    public void initComponents(View layoutRoot) {
        super.initComponents(layoutRoot);
        showFragmentIfNeeded();
        applyTransparentStatusBar();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log(".......  onNewIntent ");
        // setIntent must run before onPreInit, or getIntent would still return the old intent and
        // its old flag.
        setIntent(intent);
        onPreInit();
        showFragmentIfNeeded();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyTransparentStatusBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            applyTransparentStatusBar();
        }
    }
}
