/*
 * Groups four gift lists; three share GiftDetail rows while signGifts uses GiftBundle, whose
 * entries carry dates and several reward items.
 */
package com.wellatro.xingwansdk.net.entity.gift;

import java.util.List;

/**
 * 礼包列表：普通礼包、VIP礼包、充值礼包与签到礼包四组。
 */
public class GiftListGroup {
    /** 礼包列表 */
    public List<GiftDetail> gifts;
    /** VIP礼包列表 */
    public List<GiftDetail> vipGifts;
    /** 签到礼包列表 */
    public List<GiftBundle> signGifts;
    /** 充值礼包列表 */
    public List<GiftDetail> rechargeGifts;

    /**
     * Each list is null when never set, not empty, so each group needs its own null check before
     * iterating.
     */
    public List<GiftDetail> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftDetail> gifts) {
        this.gifts = gifts;
    }

    public List<GiftDetail> getVipGifts() {
        return vipGifts;
    }

    public void setVipGifts(List<GiftDetail> vipGifts) {
        this.vipGifts = vipGifts;
    }

    public List<GiftBundle> getSignGifts() {
        return signGifts;
    }

    public void setSignGifts(List<GiftBundle> signGifts) {
        this.signGifts = signGifts;
    }

    public List<GiftDetail> getRechargeGifts() {
        return rechargeGifts;
    }

    public void setRechargeGifts(List<GiftDetail> rechargeGifts) {
        this.rechargeGifts = rechargeGifts;
    }
}
