/*
 * Builds the account "more" menu: change password, bind phone, real-name verification, user
 * agreement and privacy policy. initViews registers the fragment itself as the click listener for
 * those five views, and onClick tells them apart by comparing the clicked view's id with ids that
 * ResourceUtils.getViewId looks up by name. It also fills in the current user's masked phone
 * number and the SDK version. Each entry leaves through finishPage, the two policy entries with a
 * PageConfig passed through WebDialogFragment.newArguments.
 */
package com.wellatro.xingwansdk.ui.mine.more;

import android.view.View;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.js.config.PageConfig;
import com.wellatro.xingwansdk.js.fragment.WebDialogFragment;
import com.wellatro.xingwansdk.net.AccessConfig;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.mine.bind.BindPhoneFragment;
import com.wellatro.xingwansdk.ui.mine.password.ChangePasswordFragment;
import com.wellatro.xingwansdk.ui.mine.realname.RealNameFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;

public class MoreFragment extends BaseViewModelFragment implements View.OnClickListener {
    @Override
    public String getLayoutName() {
        return "xw_fragment_mine_more";
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name at click time; a view whose id matches none of the five names
        // is ignored.
        if (view.getId() == ResourceUtils.getViewId("tv_password")) {
            finishPage(ChangePasswordFragment.class);
        } else if (view.getId() == ResourceUtils.getViewId("layout_phone")) {
            finishPage(BindPhoneFragment.class);
        } else if (view.getId() == ResourceUtils.getViewId("tv_real_name")) {
            finishPage(RealNameFragment.class);
        } else if (view.getId() == ResourceUtils.getViewId("tv_user_url")) {
            // The two web entries differ only in title and page type, "user" here and "privacy"
            // below.
            PageConfig config = new PageConfig();
            config.setTitle("云帆互娱SDK用户协议");
            config.setPageType("user");
            finishPage(WebDialogFragment.class, WebDialogFragment.newArguments(config));
        } else if (view.getId() == ResourceUtils.getViewId("tv_privacy_url")) {
            PageConfig config = new PageConfig();
            config.setTitle("云帆互娱SDK隐私政策");
            config.setPageType("privacy");
            finishPage(WebDialogFragment.class, WebDialogFragment.newArguments(config));
        }
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        AppUtils.bindToolbar(contentView, "更多", new BindingAction() {
            @Override
            public void call() {
                clearPendingEvent();
            }
        });
        // These names must match the ones onClick compares against, or a tap on that view does
        // nothing.
        AppUtils.findViewByName(contentView, "tv_password").setOnClickListener(this);
        AppUtils.findViewByName(contentView, "layout_phone").setOnClickListener(this);
        AppUtils.findViewByName(contentView, "tv_real_name").setOnClickListener(this);
        AppUtils.findViewByName(contentView, "tv_user_url").setOnClickListener(this);
        AppUtils.findViewByName(contentView, "tv_privacy_url").setOnClickListener(this);

        // The country code is removed before masking; getCurrentUser() is used without a null
        // check, so a current user must exist when this page opens.
        String phone = AppUtils.maskPhone(AppUtils.stripCountryCode(SessionState.getCurrentUser().getPhone()));
        AppUtils.setTextByName(contentView, "tv_phone", phone);
        // The version text is the SDK version from AccessConfig with a "V" prefix.
        AppUtils.setTextByName(contentView, "tv_version", "V" + AccessConfig.getSdkVersion());
    }

}
