/*
 * Binds gift redeem items to rows of a layout looked up by name, showing each gift's name and its
 * prefixed code, and registers the copy view for child clicks.
 */
package com.wellatro.xingwansdk.flow.adapter;

import com.wellatro.xingwansdk.net.entity.gift.GiftRedeem;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;

public class QuickReceiveGiftAdapter extends BaseAdapter {

    public QuickReceiveGiftAdapter() {
        // Registers tv_copy so the adapter's child click listener fires for it; the mask view uses
        // that click to copy the row's code.
        addChildViewIds("tv_copy");
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Every item must be a GiftRedeem, or this cast throws ClassCastException.
        bindGift(helper, ((GiftRedeem) item));
    }

    @Override
    public String getLayoutName() {
        return "xw_item_list_quick_receive_gift";
    }

    public void bindGift(BaseViewHolder helper, GiftRedeem giftInfo) {
        helper.setChildText("tv_title", giftInfo.getName());
        helper.setChildText("tv_code", "礼包码：" + giftInfo.getCode());
    }
}
