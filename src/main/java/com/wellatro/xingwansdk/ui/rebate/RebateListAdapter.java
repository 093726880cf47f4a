/*
 * Binds each rebate activity row: title and description text, plus one of two markers chosen by
 * release type.
 */
package com.wellatro.xingwansdk.ui.rebate;

import android.view.View;

import com.wellatro.xingwansdk.net.entity.rebate.RebateBankAccount;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;

public class RebateListAdapter extends BaseAdapter {

    public RebateListAdapter() {
        // Registers tv_service as a child view, so taps on it go to the adapter's child click
        // listener rather than the row click.
        addChildViewIds(new String[]{"tv_service"});
    }

    @Override
    public String getLayoutName() {
        return "xw_item_list_rebate";
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        bindRebateItem(holder, (RebateBankAccount) item);
    }

    public void bindRebateItem(BaseAdapter.BaseViewHolder holder, RebateBankAccount rebateBankAccount) {
        holder.setChildText("tv_title", rebateBankAccount.getName());
        holder.setChildText("tv_desc", rebateBankAccount.getDesc());
        // Type 0 shows the service button and type 1 the auto marker; any other value changes
        // neither, so a reused row keeps its previous visibility.
        if (rebateBankAccount.getReleaseType() == 0){
            holder.findChildView("tv_service").setVisibility(View.VISIBLE);
            holder.findChildView("tv_auto").setVisibility(View.GONE);
        }else if (1 == rebateBankAccount.getReleaseType()){
            holder.findChildView("tv_service").setVisibility(View.GONE);
            holder.findChildView("tv_auto").setVisibility(View.VISIBLE);
        }
    }
}
