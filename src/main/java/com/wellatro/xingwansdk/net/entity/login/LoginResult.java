/*
 * Voucher popup data: an int display type and the coupon to show; showType is 0 and coupon is null
 * until set, so an unfilled object never has showType 1.
 */
package com.wellatro.xingwansdk.net.entity.login;

import com.wellatro.xingwansdk.net.entity.coupon.Coupon;

/**
 * 登录后的代金券弹窗：showType 为弹窗显示类型（1 时弹出），coupon 为弹窗里的代金券。
 */
public class LoginResult {
    public int showType;
    public Coupon coupon;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
