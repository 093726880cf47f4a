/*
 * Checks a PayInfo before payment in a fixed order: order id, amount, product id and name, then
 * zone id and name. The first failure shows a toast and returns false, so each call shows at most
 * one message.
 */
package com.wellatro.xingwansdk.utils;

import com.wellatro.xingwansdk.open.entity.PayInfo;

public abstract class PayInfoValidator {
    public static boolean isBlank(String payload) {
        // Whitespace-only text counts as blank.
        return payload == null || payload.trim().length() == 0;
    }

    public static boolean validatePayInfo(PayInfo payInfo) {
        // payInfo must not be null.
        if (isBlank(payInfo.getOrderID())) {
            ToastUtils.showShortToast("订单Id不能为空!");
            return false;
        }
        // Money is in cents and must be at least 1.
        if (payInfo.getMoney() <= 0) {
            ToastUtils.showShortToast("订单金额必须大于0(单位分)");
            return false;
        }

        if (isBlank(payInfo.getProductId()) || isBlank(payInfo.getProductName())) {
            ToastUtils.showShortToast("商品Id和商品名称不能为空!");
            return false;
        }
        if (isBlank(payInfo.getZoneId()) || isBlank(payInfo.getZoneName())) {
            ToastUtils.showShortToast("区服Id和区服名不能为空!");
            return false;
        }

        return true;
    }
}
