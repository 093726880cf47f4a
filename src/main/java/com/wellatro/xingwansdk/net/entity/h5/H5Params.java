/*
 * Built once through its four-argument constructor and read through getters only; the fields are
 * still public, so they can be changed after construction.
 */
package com.wellatro.xingwansdk.net.entity.h5;

/**
 * 打开 H5 支付页时交给页面的参数：登录令牌、下单返回的订单令牌和两个类型值。由 JsHelper.encodeParams
 * 编码后作为页面的 ext。
 */
public class H5Params {
    /** 登录令牌 */
    public String token;
    /** 订单令牌 */
    public String orderToken;
    /** 类型 */
    public int type;
    /** 平台 */
    public int platform;

    /**
     * Arguments are stored as given; null tokens are not rejected.
     */
    public H5Params(String token, String orderToken, int type, int platform) {
        this.token = token;
        this.orderToken = orderToken;
        this.type = type;
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public int getType() {
        return type;
    }

    public int getPlatform() {
        return platform;
    }
}
