/*
 * Activity that hosts the real-name dialog. start passes a boolean under page_type, onPreInit
 * reads it into pageType (false when absent), and initComponents hands it to the dialog as
 * closeOnly.
 */
package com.wellatro.xingwansdk.ui.login.realname;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.wellatro.xingwansdk.ui.base.BaseFragmentContainerActivity;

public class RealNameHomeActivity extends BaseFragmentContainerActivity {

    public static String pageTypeKey = "page_type";

    public static void start(Context context, boolean close) {
        Intent intent = new Intent(context, RealNameHomeActivity.class);
        intent.putExtra(pageTypeKey, close);
        context.startActivity(intent);
    }

    public boolean pageType;

    @Override
    public String getLayoutName() {
        return "xw_activity_base_fragment_container";
    }

    @Override
    public void onPreInit() {
        super.onPreInit();
        pageType = getIntent().getBooleanExtra(pageTypeKey, false);
    }

    @Override
    public void initComponents(View root) {
        super.initComponents(root);

        // Uses pageType as read in onPreInit, so true means the dialog closes without the login
        // check.
        RealNameDialog realNameDialog = new RealNameDialog(pageType);
        realNameDialog.show(getSupportFragmentManager());
    }
}
