/*
 * Full details of one gift: the same id, code and state codes as a list row, plus type, game
 * poster, usage text, date range, description lines, game name, subtitle and expiry. Most fields
 * have getter and setter pairs; gameName, gameSubtitle and expired have setters only and are read
 * through their public fields.
 */
package com.wellatro.xingwansdk.net.entity.gift;

import com.wellatro.xingwansdk.net.entity.poster.PosterInfo;

import java.util.List;

/**
 * 礼包详情
 */
public class GiftInfo {
    /** 礼包Id */
    public String id;
    /** 礼包码 */
    public String code;
    /** 领取状态：1 可领取，2 已领取，3 需充值 */
    public int obtainState;
    /** 展示方式：2 时到平台App领取 */
    public int sdkShowType;
    /** 游戏Id */
    public String gameId;
    /** 类型 */
    public int type;
    /** 游戏图标 */
    public PosterInfo poster;
    /** 礼包名称 */
    public String name;
    /** 礼包内容 */
    public String content;
    /** 使用方法 */
    public String useMethod;
    /** 开始日期 */
    public String startDate;
    /** 结束日期 */
    public String endDate;
    /** 描述 */
    public List<String> desc;
    /** 游戏名称 */
    public String gameName;
    /** 游戏副标题 */
    public String gameSubtitle;
    /** 是否过期 */
    public boolean expired;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * obtainState is 0 when unset, which is none of the documented codes 1, 2 and 3.
     */
    public int getObtainState() {
        return obtainState;
    }

    public void setObtainState(int obtainState) {
        this.obtainState = obtainState;
    }

    /**
     * sdkShowType is 0 unless set; only 2 carries the meaning noted on the field.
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
     * type has no documented value set; it is stored and returned unchanged.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PosterInfo getPoster() {
        return poster;
    }

    public void setPoster(PosterInfo poster) {
        this.poster = poster;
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

    public String getUseMethod() {
        return useMethod;
    }

    public void setUseMethod(String useMethod) {
        this.useMethod = useMethod;
    }

    /**
     * startDate and endDate are plain strings; nothing here parses them or checks their order.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * desc holds separate description lines; it is null rather than empty when never set.
     */
    public List<String> getDesc() {
        return desc;
    }

    public void setDesc(List<String> desc) {
        this.desc = desc;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameSubtitle(String gameSubtitle) {
        this.gameSubtitle = gameSubtitle;
    }

    /**
     * expired is false by default, so a missing value reads as not expired.
     */
    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
