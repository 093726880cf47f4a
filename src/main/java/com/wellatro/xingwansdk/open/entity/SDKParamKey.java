/*
 * String keys for the game parameters, extra information and payment information values.
 */
package com.wellatro.xingwansdk.open.entity;

public class SDKParamKey {
    /**
     * 游戏参数
     */
    public static final String GAME_PARAMS = "gameParams";
    /**
     * 额外参数
     */
    public static final String EXTRA_INFO = "EXTRA_INFO";

    /**
     * 支付参数
     */
    public static final String PAY_INFO = "PAY_INFO";
}
