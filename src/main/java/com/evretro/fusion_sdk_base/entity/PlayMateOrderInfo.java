/*
 * Describes an order from the game: its own order id, the goods' name, id and description, an
 * amount, a count, extra params and a callback URL. amount is a long with no unit fixed here.
 * count starts at 1, and getCount() never reports less than 1.
 */
package com.evretro.fusion_sdk_base.entity;

public class PlayMateOrderInfo {

    public String cpOrderId;
    public String goodName;
    public long amount;
    public String goodsId;
    public String goodsDesc;
    //扩展参数
    public String extrasParams;
    public String callbackUrl;
    /**
     * Defaults to 1. setCount keeps any value, including 0 or a negative number, because the
     * clamping happens only on read.
     */
    public int count = 1;

    public long getAmount() {
        return amount;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * Raises anything below 1 to 1: a count of 0 or -3 returns 1, and a count of 5 returns 5.
     */
    public int getCount() {
        return count < 1 ? 1 : count;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Prints the raw count field, not getCount(), so a stored 0 shows as count=0 even though
     * getCount() returns 1.
     */
    @Override
    public String toString() {
        return "PlayMateOrderInfo{" +
                "cpOrderId='" + cpOrderId + '\'' +
                ", goodName='" + goodName + '\'' +
                ", count=" + count +
                ", amount=" + amount +
                ", goodsId='" + goodsId + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                ", extrasParams='" + extrasParams + '\'' +
                ", callbackUrl='" + callbackUrl + '\'' +
                '}';
    }
}
