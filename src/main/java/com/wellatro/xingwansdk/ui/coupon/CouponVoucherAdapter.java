/*
 * Binds each Coupon to a voucher row, showing its amount, threshold, name and valid time. It also
 * draws the claim button to match the coupon's obtain state. The constructor registers tv_receive
 * as a child view id, and that is how CouponHomeFragment's child click listener receives claim
 * taps. The fragment changes a coupon's state and passes it to replaceItem to redraw the row.
 */
package com.wellatro.xingwansdk.ui.coupon;

import android.widget.TextView;

import com.wellatro.xingwansdk.net.entity.coupon.Coupon;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;

public class CouponVoucherAdapter extends BaseAdapter {

    public CouponVoucherAdapter() {
        addChildViewIds("tv_receive");
    }

    @Override
    public String getLayoutName() {
        return "xw_item_list_voucher_receive";
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        // Every item must be a Coupon, or this cast throws.
        Coupon coupon = (Coupon) item;
        bindVoucher(holder, coupon);
    }

    public void bindVoucher(BaseViewHolder holder, Coupon coupon) {
        // Looked up before the texts are set, because its enabled state, label and background all
        // depend on the obtain state.
        TextView tvReceive = holder.findChildView("tv_receive");

        // Amount and threshold go through AppUtils formatters rather than being shown raw.
        holder.setChildText("tv_money", AppUtils.formatPrice(coupon.getAmount()));
        holder.setChildText("tv_1", AppUtils.formatCouponThreshold(coupon.getThreshold()));
        holder.setChildText("tv_title", coupon.getName());
        holder.setChildText("tv_time", coupon.getValidTime());

        // An obtain state of 2 marks a coupon as already claimed; any other value shows an enabled claim
        // button, so recycled rows must reset every property set here.
        if (2 == coupon.getObtainState()) {
            tvReceive.setEnabled(false);
            tvReceive.setText("已领取");
            tvReceive.setBackground(ResourceUtils.getDrawableByName("xw_shape_13_font_disable_default"));
        } else {
            tvReceive.setEnabled(true);
            tvReceive.setText("领取");
            tvReceive.setBackground(ResourceUtils.getDrawableByName("xw_shape_13_main"));
        }
    }
}
