/*
 * Binds one order record to each list row. The pay type code picks a payment icon and label. Four
 * money amounts are converted from cents and prefixed with a yuan sign. The order number is
 * followed by a tinted copy label, and the creation time is formatted as text. Rows are inflated
 * from the xw_item_list_order layout, and tv_order_number is registered as a child view so the
 * hosting screen can react to taps on it.
 */
package com.wellatro.xingwansdk.ui.mine.order;

import android.graphics.drawable.Drawable;
import android.icu.text.SimpleDateFormat;
import android.widget.TextView;

import com.wellatro.xingwansdk.net.entity.order.OrderInfo2;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.SpanUtils;

import java.util.Date;

public class OrderAdapter extends BaseAdapter {
    /**
     * One instance is reused for every row this adapter binds, formatting in 24-hour time down to
     * the second.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public OrderAdapter() {
        // Registering this id is what lets the child click listener set by the list screen receive
        // taps on the order number.
        addChildViewIds("tv_order_number");
    }

    @Override
    public String getLayoutName() {
        return "xw_item_list_order";
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to OrderInfo2, so the adapter must only ever be filled with that
        // type.
        fillOrderView(helper, (OrderInfo2) item);
    }

    public void fillOrderView(BaseViewHolder helper, OrderInfo2 order) {
        Drawable drawable;
        String title;
        // Codes 2, 3 and 4 each get their own label, and every other code, unknown ones included,
        // falls to the default branch with the wechat_pay icon. Codes 3 and 4 share the ali_pay
        // icon and differ only in their label.
        switch (order.getPayType()) {
            case 2:
                drawable = ResourceUtils.getDrawableByName("xw_icon_wechat_pay");
                title = "微信扫码";
                break;
            case 3:
                drawable = ResourceUtils.getDrawableByName("xw_icon_ali_pay");
                title = "支付宝";
                break;
            case 4:
                drawable = ResourceUtils.getDrawableByName("xw_icon_ali_pay");
                title = "支付宝扫码";
                break;
            default:
                drawable = ResourceUtils.getDrawableByName("xw_icon_wechat_pay");
                title = "微信";
                break;
        }

        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its natural size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        TextView tvTitle = helper.findChildView("tv_title");
        tvTitle.setText(title);
        tvTitle.setCompoundDrawables(drawable, null, null, null);
        String price = "¥";
        helper.setChildText("tv_money", price + AppUtils.centsToYuan(order.getRealMoney()));
        helper.setChildText("tv_order_money", price + AppUtils.centsToYuan(order.getMoney()));
        helper.setChildText("tv_coupon_money", price + AppUtils.centsToYuan(order.getCouponMoney()));
        helper.setChildText("tv_platform_coins", price + AppUtils.centsToYuan(order.getPlatformCoins()));

        // Only the copy label gets the color; the order number and the separator keep the view's
        // default text color.
        helper.setChildText("tv_order_number", new SpanUtils()
                .append(order.getOrderNo() + " | ")
                .append("复制")
                .setForegroundColor(ResourceUtils.getColorByName("color_57b7f9"))
                .create());
        // createdAt is treated as seconds since the epoch and scaled to the milliseconds Date
        // expects; the 1000L literal makes the product a long.
        helper.setChildText("tv_order_time", dateFormat.format(new Date(order.getCreatedAt() * 1000L)));
    }
}
