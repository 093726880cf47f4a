/*
 * Groups three TipLevel prompts for gifts, coupons and points; each is an independent reference
 * that stays null until its setter runs, so readers must check for null before calling
 * getShowType.
 */
package com.wellatro.xingwansdk.net.entity.tip;

public class TipGroup {
    public TipLevel giftPrompt;
    public TipLevel couponPrompt;
    public TipLevel pointPrompt;

    public TipLevel getCouponPrompt() {
        return couponPrompt;
    }

    public TipLevel getGiftPrompt() {
        return giftPrompt;
    }

    public TipLevel getPointPrompt() {
        return pointPrompt;
    }

    public void setCouponPrompt(TipLevel couponPrompt) {
        this.couponPrompt = couponPrompt;
    }

    public void setGiftPrompt(TipLevel giftPrompt) {
        this.giftPrompt = giftPrompt;
    }

    public void setPointPrompt(TipLevel pointPrompt) {
        this.pointPrompt = pointPrompt;
    }
}
