/*
 * Holds an order's id, server callback URL, money amount as a long and sign string, with plain
 * getters and setters. No field is validated or derived from another.
 */
package com.evretro.fusion_sdk_base.entity;

public class PlayMateSdkOrder {
    public String orderId;
    public String serverCallBackUrl;
    /**
     * A long, so it holds no fractional part; this class fixes no unit for it.
     */
    public long money;
    public String sign;

    public long getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getServerCallBackUrl() {
        return serverCallBackUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServerCallBackUrl(String serverCallBackUrl) {
        this.serverCallBackUrl = serverCallBackUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
