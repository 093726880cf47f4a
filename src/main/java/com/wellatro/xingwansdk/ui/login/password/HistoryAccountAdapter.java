/*
 * List adapter for saved UserInfo2 accounts: each row's tv_name shows AppUtils.getUserDisplayName,
 * and iv_close is registered as a child view id so that the fragment can handle taps on it
 * separately.
 */
package com.wellatro.xingwansdk.ui.login.password;

import android.widget.TextView;

import com.wellatro.xingwansdk.net.entity.user.UserInfo2;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.utils.AppUtils;

public class HistoryAccountAdapter extends BaseAdapter<UserInfo2> {
    @Override
    public String getLayoutName() {
        return "xw_item_list_history_account";
    }

    public HistoryAccountAdapter() {
        addChildViewIds(new String[]{"iv_close"});
    }

    @Override
    public void convert(BaseViewHolder holder, UserInfo2 account) {
        TextView view = holder.findChildView("tv_name");
        view.setText(AppUtils.getUserDisplayName(account));
    }
}
