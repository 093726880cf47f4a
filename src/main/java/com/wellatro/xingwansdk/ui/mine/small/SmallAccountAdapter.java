/*
 * Binds one row of the sub-account list. Each row shows the account name, with a highlighted or
 * gray background, a current label or a switch button, and a check icon. These depend on whether
 * the row's account id equals `SessionState.getAppId()` and on its verified flag. The constructor
 * registers `tv_switch`, `iv_edit` and `tv_check` as child views, and these are the ids the
 * fragment's child click listener compares against. A full bind goes through `convert` to
 * `bindAccount`. A payload bind goes through `onBindPayloads` to `bindPayloads`, which redraws
 * only the check icon.
 */
package com.wellatro.xingwansdk.ui.mine.small;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.wellatro.xingwansdk.net.entity.user.UserAccount;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;

import java.util.List;

public class SmallAccountAdapter extends BaseAdapter {

    public SmallAccountAdapter() {
        addChildViewIds("tv_switch", "iv_edit", "tv_check");
    }

    public void bindAccount(BaseViewHolder helper, UserAccount item) {
        final View layout = helper.findChildView("layout_root_view");
        final TextView checkView = helper.findChildView("tv_check");
        TextView nameView = helper.findChildView("tv_name");
        TextView currentView = helper.findChildView("tv_current");
        TextView switchView = helper.findChildView("tv_switch");
        nameView.setText(item.getAccountName());
        // For the current account's row, the icon is the check when verified and the empty check
        // otherwise. For other rows, verified shows the disabled icon.
        if (item.getAccountId().equals(SessionState.getAppId())) {
            layout.setBackground(ResourceUtils.getDrawableByName("xw_shape_8_ccfef0e1"));
            currentView.setVisibility(View.VISIBLE);
            switchView.setVisibility(View.GONE);
            Drawable check = ResourceUtils.getDrawableByName(item.isVerified() ? "xw_icon_check" : "xw_icon_un_check");
            checkView.setTextColor(ResourceUtils.getColorByName("color_main"));
            // `setCompoundDrawables` draws nothing unless the drawable has bounds, so they are set
            // to its intrinsic size first.
            check.setBounds(0, 0, check.getIntrinsicWidth(), check.getIntrinsicHeight());
            checkView.setCompoundDrawables(check, null, null, null);
        } else {
            layout.setBackground(ResourceUtils.getDrawableByName("xw_shape_8_f7f7f7"));
            currentView.setVisibility(View.GONE);
            switchView.setVisibility(View.VISIBLE);
            Drawable check = ResourceUtils.getDrawableByName(item.isVerified() ? "xw_icon_un_enable" : "xw_icon_un_check");
            checkView.setTextColor(ResourceUtils.getColorByName("font_gray_hight_default"));
            check.setBounds(0, 0, check.getIntrinsicWidth(), check.getIntrinsicHeight());
            checkView.setCompoundDrawables(check, null, null, null);
        }
    }

    /**
     * Calling the base class's `onBindPayloads` here does not loop back, because only this class's
     * override calls `bindPayloads`. With an empty payload list nothing else is touched. With
     * payloads, only the icon is swapped, and text color and background keep their earlier values.
     */
    public void bindPayloads(BaseViewHolder helper, UserAccount item, List payloads) {
        super.onBindPayloads(helper, item, payloads);
        if (!CollectionUtils.isEmpty(payloads)) {
            final TextView checkView = helper.findChildView("tv_check");
            Drawable check;
            if (item.getAccountId().equals(SessionState.getAppId())) {
                check = ResourceUtils.getDrawableByName(item.isVerified() ? "xw_icon_check" : "xw_icon_un_check");
            } else {
                check = ResourceUtils.getDrawableByName(item.isVerified() ? "xw_icon_un_enable" : "xw_icon_un_check");
            }
            check.setBounds(0, 0, check.getIntrinsicWidth(), check.getIntrinsicHeight());
            checkView.setCompoundDrawables(check, null, null, null);
        }
    }

    @Override
    public String getLayoutName() {
        return "xw_item_list_small_account_mine";
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        // Every item in this adapter must be a `UserAccount`, or the cast fails.
        bindAccount(helper, (UserAccount) o);
    }

    @Override
    public void onBindPayloads(BaseViewHolder helper, Object item, List payloads) {
        bindPayloads(helper, (UserAccount) item, payloads);
    }
}
