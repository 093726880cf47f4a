/*
 * Renders each coupon row, choosing the background, icon, arrow and money text from the adapter's
 * fixed couponType together with whether the item is a split coupon (item type 2). A full bind
 * goes from convert to bindVoucher, and a payload bind goes from onBindPayloads to
 * bindVoucherWithPayload. The payload path refreshes only the expandable card and the arrow, both
 * driven by the item's enabled flag. Clicks on the expand area and the "look" link are reported to
 * the child click listener that CouponListFragment sets.
 */
package com.wellatro.xingwansdk.ui.mine.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.xingwansdk.net.entity.coupon.CouponDetail;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    /**
     * Set once in the constructor. Value 1 gets the main backgrounds and the expand arrow, 2 gets
     * the "used" icon, and any other value gets the "expire" icon.
     */
    public int couponType;
    /**
     * Both colors are resolved by resource name once per adapter instance. selectedTextColor is
     * applied only to split rows when couponType is 1.
     */
    public int normalTextColor = ResourceUtils.getColorByName("color_999999");
    public int selectedTextColor = ResourceUtils.getColorByName("color_a8753f");

    public CouponAdapter(int couponType) {
        this.couponType = couponType;
        // Registering these ids makes taps on those child views reach the child click listener, so
        // the ids must exist in the row layout.
        addChildViewIds(new String[]{"layout_expand", "tv_look"});
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        bindVoucher(holder, (CouponDetail) item);
    }

    @Override
    public String getLayoutName() {
        return "xw_item_list_voucher";
    }

    @Override
    public void onBindPayloads(BaseViewHolder holder, Object item, List payloads) {
        bindVoucherWithPayload(holder, (CouponDetail) item, payloads);
    }

    /**
     * Resets every view that the branches touch, because recycled holders keep whatever the
     * previous item set.
     */
    public void bindVoucher(BaseViewHolder holder, CouponDetail item) {
        holder.setChildText("tv_1", AppUtils.formatCouponThreshold(item.getThreshold()));
        holder.setChildText("tv_title", item.getName());
        holder.setChildText("tv_time", item.getExpireAt());
        holder.setChildText("tv_scope_text", item.getScopeText());
        View cardView = holder.findChildView("card_view");
        // An enabled item is shown expanded, and the arrow below points up to match.
        // bindVoucherWithPayload repeats both lines so a toggle updates them the same way.
        cardView.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);
        holder.setChildText("tv_desc", AppUtils.joinLines(item.getDesc()));
        TextView value = holder.findChildView("tv_value");
        TextView balance = holder.findChildView("tv_balance");
        ImageView bg = holder.findChildView("iv_bg");
        ImageView arrow = holder.findChildView("iv_drop_down");
        ImageView ivIcon = holder.findChildView("iv_icon");
        arrow.setImageResource(ResourceUtils.getDrawableId(item.isEnabled() ? "xw_icon_drop_up_2" : "xw_icon_drop_down_2"));

        // Split rows show the face-value and balance views. For couponType 1 and the fallback
        // branch, tv_money then shows the balance instead of the amount.
        boolean split = 2 == item.getType();
        holder.findChildView("tv_balance").setVisibility(split ? View.VISIBLE : View.GONE);
        holder.findChildView("tv_value").setVisibility(split ? View.VISIBLE : View.GONE);

        if (1 == couponType) {
            arrow.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.GONE);
            if (split) {
                bg.setBackground(ResourceUtils.getDrawableByName("xw_bg_voucher_main_split"));
                // Builds the face-value label from the full amount, while tv_money below shows the
                // remaining balance from getBalance.
                value.setText("面值:\u00A5" + AppUtils.centsToYuan(item.getAmount()));
                holder.setChildText("tv_money", "\u00A5" + AppUtils.centsToYuan(item.getBalance()));
                value.setTextColor(selectedTextColor);
                balance.setTextColor(selectedTextColor);
            } else {
                bg.setBackground(ResourceUtils.getDrawableByName("xw_bg_voucher_main"));
                holder.setChildText("tv_money", "\u00A5" + AppUtils.centsToYuan(item.getAmount()));
                value.setTextColor(normalTextColor);
                balance.setTextColor(normalTextColor);
            }
        } else if (2 == couponType) {
            arrow.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(ResourceUtils.getDrawableId("xw_game_icon_coupon_use"));
            if (split) {
                bg.setBackground(ResourceUtils.getDrawableByName("xw_bg_voucher_gray_split"));
                holder.setChildText("tv_money", "\u00A5" + AppUtils.centsToYuan(item.getAmount()));
                value.setText("面值\uFFE5" + AppUtils.centsToYuan(item.getAmount()));
            } else {
                bg.setBackground(ResourceUtils.getDrawableByName("xw_bg_voucher_gray"));
                holder.setChildText("tv_money", "\u00A5" + AppUtils.centsToYuan(item.getAmount()));
            }
            value.setTextColor(normalTextColor);
            balance.setTextColor(normalTextColor);
        } else {
            arrow.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(ResourceUtils.getDrawableId("xw_game_icon_coupon_expire"));
            if (split) {
                bg.setBackground(ResourceUtils.getDrawableByName("xw_bg_voucher_gray_split"));
                value.setText("面值:\u00A5" + AppUtils.centsToYuan(item.getAmount()));
                holder.setChildText("tv_money", "\u00A5" + AppUtils.centsToYuan(item.getBalance()));
            } else {
                bg.setBackground(ResourceUtils.getDrawableByName("xw_bg_voucher_gray"));
                holder.setChildText("tv_money", "\u00A5" + AppUtils.centsToYuan(item.getAmount()));
            }
            value.setTextColor(normalTextColor);
            balance.setTextColor(normalTextColor);
        }
        View lookView = holder.findChildView("tv_look");
        // The "look" link shows only when scope is non-zero and the obtain limit is not 2. Every other case
        // hides it.
        if (0 != item.getScope()
                && 2 != item.getObtainLimit()) {
            lookView.setVisibility(View.VISIBLE);
        } else {
            lookView.setVisibility(View.GONE);
        }
    }

    /**
     * The super call runs first. Only when payloads is non-empty are the card and arrow updated;
     * all other views keep the values from their last full bind.
     */
    public void bindVoucherWithPayload(BaseViewHolder holder, CouponDetail item, List payloads) {
        super.onBindPayloads(holder, item, payloads);
        if (!CollectionUtils.isEmpty(payloads)) {
            View cardView = holder.findChildView("card_view");
            cardView.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);
            ImageView arrow = holder.findChildView("iv_drop_down");
            arrow.setImageResource(ResourceUtils.getDrawableId(item.isEnabled() ? "xw_icon_drop_up_2" : "xw_icon_drop_down_2"));
        }
    }
}
