/*
 * One row in a gift list, shared by the normal, VIP and recharge groups: identity, code, text and
 * two integer state codes. Each field is public with a plain getter and setter.
 */
package com.wellatro.xingwansdk.net.entity.gift;

/**
 * 礼包列表项（普通、VIP、充值礼包）
 */
public class GiftDetail {
    /** 礼包Id */
    public String id;
    /** 礼包码 */
    public String code;
    /** 礼包名称 */
    public String name;
    /** 礼包内容 */
    public String content;
    /** 领取状态：1 可领取，2 已领取，3 需充值 */
    public int obtainState;
    /** 展示方式：2 时到平台App领取 */
    public int sdkShowType;
    /** 游戏Id */
    public String gameId;
    /** 条件描述 */
    public String conditionDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Accessors store and return values unchanged; no field is validated here.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * obtainState is a bare int; an unset value is 0, which matches none of the codes 1, 2 or 3
     * listed on the field.
     */
    public int getObtainState() {
        return obtainState;
    }

    public void setObtainState(int obtainState) {
        this.obtainState = obtainState;
    }

    /**
     * sdkShowType likewise starts at 0 and equals 2 only when explicitly set.
     */
    public int getSdkShowType() {
        return sdkShowType;
    }

    public void setSdkShowType(int sdkShowType) {
        this.sdkShowType = sdkShowType;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * conditionDesc is display text; no condition is evaluated in this class.
     */
    public String getConditionDesc() {
        return conditionDesc;
    }

    public void setConditionDesc(String conditionDesc) {
        this.conditionDesc = conditionDesc;
    }
}
