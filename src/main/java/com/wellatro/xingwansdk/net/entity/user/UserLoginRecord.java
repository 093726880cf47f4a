package com.wellatro.xingwansdk.net.entity.user;

/**
 * The user's coin, coupon and gift counts. GiftCount defaults to 0, and givingCoins has a setter but
 * no getter.
 */
public class UserLoginRecord {
    public long platformCoins;
    public long couponCount;
    public long givingCoins;
    public int giftCount;

    public long getCouponCount() {
        return couponCount;
    }

    public void setGivingCoins(long givingCoins) {
        this.givingCoins = givingCoins;
    }

    public long getPlatformCoins() {
        return platformCoins;
    }

    public void setCouponCount(long couponCount) {
        this.couponCount = couponCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setPlatformCoins(long platformCoins) {
        this.platformCoins = platformCoins;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }
}
