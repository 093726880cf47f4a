/*
 * Binds exchange-offer records to list rows, showing the coin amount, the points price and either
 * an exchange button or a sold-out label, and reports exchange-button taps as child clicks.
 */
package com.wellatro.xingwansdk.ui.point;

import android.view.View;

import com.wellatro.xingwansdk.net.entity.point.PointRecord;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.utils.AppUtils;

/**
 * 平台币兑换列表适配器
 */
public class PointCoinAdapter extends BaseAdapter {
    public PointCoinAdapter() {
        // Registering this id routes exchange-button taps to the adapter's child click listener.
        addChildViewIds("tv_exchange");
    }

    @Override public String getLayoutName() {
        return "xw_item_list_point_coin";
    }

    @Override public void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (PointRecord) item);
    }

    public void bindItem(BaseViewHolder helper, PointRecord item) {
        // The title is the platform coins converted from cents to yuan, e.g. 1000 becomes 10 yuan.
        helper.setChildText("tv_title", AppUtils.centsToYuan(item.getPlatformCoins()) + "平台币");
        helper.setChildText("tv_money", item.getPoints() + "");
        // The sold-out label shows only for a positive total with nothing remaining: num 5 with
        // remainNum 0 shows tv_un_exchange, while num 0 shows the button whatever remainNum is.
        if (item.getRemainNum() == 0 && item.getNum() > 0) {
            helper.findChildView("tv_exchange").setVisibility(View.GONE);
            helper.findChildView("tv_un_exchange").setVisibility(View.VISIBLE);
        } else {
            helper.findChildView("tv_exchange").setVisibility(View.VISIBLE);
            helper.findChildView("tv_un_exchange").setVisibility(View.GONE);
        }
    }
}
