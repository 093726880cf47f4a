/*
 * Result record with a success flag and an order id; success is false and orderId is null until
 * set, so an unfilled response reads as failed.
 */
package com.wellatro.xingwansdk.net.entity.h5;

/**
 * 支付页面回传的支付结果：success 为是否成功，orderId 为订单Id。
 */
public class H5Response {
    public boolean success;
    public String orderId;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
