/*
 * Holds one order's number, amounts, pay type and creation time as mutable public fields with
 * plain accessors; nothing here checks, converts or relates the amounts to one another.
 */
package com.wellatro.xingwansdk.net.entity.order;

public class OrderInfo2 {
    public String orderNo;
    /**
     * Money amounts in this class are strings, so no parsing or rounding happens here; a caller
     * that adds or compares them must parse them first and handle null.
     */
    public String money;
    /**
     * payType is a raw int code that reads 0 until set.
     */
    public int payType;
    public long createdAt;
    public String realMoney;
    public String platformCoins;
    public String couponMoney;
    /**
     * discountMoney has a setter but no getter, so it is read through the public field.
     */
    public String discountMoney;

    public String getRealMoney() {
        return realMoney;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getPayType() {
        return payType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public String getMoney() {
        return money;
    }

    public String getPlatformCoins() {
        return platformCoins;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPlatformCoins(String platformCoins) {
        this.platformCoins = platformCoins;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
