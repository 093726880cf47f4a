/*
 * Binds GiftRedeem entries to rows showing the gift name, its content and a "礼包码：" code line. The
 * constructor registers "tv_copy" as a child click view, which is what makes the fragment's child
 * click listener fire for that button. Expired gifts show the expired label and hide the code and
 * copy button.
 */
package com.wellatro.xingwansdk.ui.mine.gift;

import android.view.View;

import com.wellatro.xingwansdk.net.entity.gift.GiftRedeem;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;

public class GiftMineAdapter extends BaseAdapter {

    public GiftMineAdapter() {
        addChildViewIds("tv_copy");
    }

    @Override
    public String getLayoutName() {
        return "xw_item_list_gift_mine";
    }

    @Override
    public void convert(BaseViewHolder viewHolder, Object o) {
        bindItem(viewHolder, (GiftRedeem) o);
    }

    public void bindItem(BaseViewHolder holder, GiftRedeem item) {
        holder.setChildText("tv_title", item.getName());
        holder.setChildText("tv_content", item.getContent());
        holder.setChildText("tv_code", "礼包码：" + item.getCode());

        // Both branches set all three views because a recycled holder may still carry the
        // visibility from a row in the other state.
        if (item.isExpired()) {
            holder.findChildView("tv_expired").setVisibility(View.VISIBLE);
            holder.findChildView("tv_copy").setVisibility(View.GONE);
            holder.findChildView("tv_code").setVisibility(View.GONE);
        } else {
            holder.findChildView("tv_expired").setVisibility(View.GONE);
            holder.findChildView("tv_copy").setVisibility(View.VISIBLE);
            holder.findChildView("tv_code").setVisibility(View.VISIBLE);
        }
    }
}
