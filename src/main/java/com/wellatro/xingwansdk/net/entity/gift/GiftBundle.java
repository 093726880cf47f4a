/*
 * Describes one sign-in gift bundle: the game it belongs to, its date range as strings and its
 * reward items. Fields are public; most have getter and setter pairs, and id has only a setter.
 */
package com.wellatro.xingwansdk.net.entity.gift;

import com.wellatro.xingwansdk.net.entity.poster.PosterInfo;

import java.util.List;

/**
 * 签到礼包
 */
public class GiftBundle {
    /** 礼包Id */
    public String id;
    /** 结束日期 */
    public String endDate;
    /** 游戏名称 */
    public String gameName;
    /** 开始日期 */
    public String startDate;
    /** 游戏Id */
    public String gameId;
    /** 游戏图标 */
    public PosterInfo poster;
    /** 奖励列表 */
    public List<GiftItem> giftItems;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Dates are kept as unparsed strings; no format or ordering between startDate and endDate is
     * checked here.
     */
    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * poster holds the game icon as a PosterInfo.
     */
    public PosterInfo getPoster() {
        return poster;
    }

    public void setPoster(PosterInfo poster) {
        this.poster = poster;
    }

    /**
     * giftItems is null, not empty, when never set.
     */
    public List<GiftItem> getGiftItems() {
        return giftItems;
    }

    public void setGiftItems(List<GiftItem> giftItems) {
        this.giftItems = giftItems;
    }
}
