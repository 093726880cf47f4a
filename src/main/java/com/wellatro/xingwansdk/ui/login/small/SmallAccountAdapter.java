/*
 * Binds UserAccount rows for the sub-account dialog. A full bind sets the name, background, "last
 * login" label and check icon; a payload bind redraws only the check icon. The row is styled by
 * isBound, and the icon comes from the pair (bound, verified): bound and verified gives
 * xw_icon_check, unbound and verified gives xw_icon_un_enable, and any unverified row gives
 * xw_icon_un_check. The constructor registers iv_edit and tv_check as child views whose clicks
 * reach the dialog's child-click listener.
 */
package com.wellatro.xingwansdk.ui.login.small;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.wellatro.xingwansdk.net.entity.user.UserAccount;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;

import java.util.List;

public class SmallAccountAdapter extends BaseAdapter {

    public SmallAccountAdapter() {
        // These names must match the ids AccountListDialog compares against in its child-click
        // handler.
        addChildViewIds(new String[]{"iv_edit", "tv_check"});
    }

    @Override
    public String getLayoutName() {
        return "xw_item_list_small_account";
    }

    @Override
    public void convert(BaseViewHolder helper, Object data) {
        UserAccount item = (UserAccount) data;
        bindAccount(helper, item);
    }

    @Override
    public void onBindPayloads(BaseViewHolder helper, Object data, List payloads) {
        UserAccount item = (UserAccount) data;
        updateCheckState(helper, item, payloads);
    }

    public void bindAccount(BaseViewHolder helper, UserAccount item) {
        View rootView = helper.findChildView("layout_root_view");
        TextView checkText = helper.findChildView("tv_check");
        TextView accountText = helper.findChildView("tv_name");
        TextView lastText = helper.findChildView("tv_last");
        accountText.setText(item.getAccountName());
        Drawable drawable;
        // The bound row is highlighted with the main-color stroke background and text color, and
        // its label reads "上次登录".
        if (item.isBound()) {
            rootView.setBackground(ResourceUtils.getDrawableByName("xw_shape_8_main_stroke_fill"));
            checkText.setTextColor(ResourceUtils.getColorByName("color_main"));
            lastText.setText("上次登录");
            String drawableName = "xw_icon_un_check";
            if (item.isVerified()) {
                drawableName = "xw_icon_check";
            }
            drawable = ResourceUtils.getDrawableByName(drawableName);
        } else {
            rootView.setBackground(ResourceUtils.getDrawableByName("xw_shape_8_window"));
            checkText.setTextColor(ResourceUtils.getColorByName("font_gray_hight_default"));
            // The label is cleared explicitly because row views are reused, and a reused bound row
            // would otherwise keep its text.
            lastText.setText("");
            String drawableName = "xw_icon_un_check";
            if (item.isVerified()) {
                drawableName = "xw_icon_un_enable";
            }
            drawable = ResourceUtils.getDrawableByName(drawableName);
        }
        // setCompoundDrawables draws a drawable using its bounds, so the bounds are set to its
        // intrinsic size first, or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        checkText.setCompoundDrawables(drawable, null, null, null);
    }

    public void updateCheckState(BaseViewHolder helper, UserAccount item, List payloads) {
        // super runs first; after that, only a non-empty payload list leads to redrawing the icon,
        // using the same (bound, verified) choice as bindAccount.
        super.onBindPayloads(helper, item, payloads);
        if (!CollectionUtils.isEmpty(payloads)) {
            TextView checkText = helper.findChildView("tv_check");
            Drawable drawable;
            if (item.isBound()) {
                String drawableName = "xw_icon_un_check";
                if (item.isVerified()) {
                    drawableName = "xw_icon_check";
                }
                drawable = ResourceUtils.getDrawableByName(drawableName);
            } else {
                String drawableName = "xw_icon_un_check";
                if (item.isVerified()) {
                    drawableName = "xw_icon_un_enable";
                }
                drawable = ResourceUtils.getDrawableByName(drawableName);
            }
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            checkText.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
