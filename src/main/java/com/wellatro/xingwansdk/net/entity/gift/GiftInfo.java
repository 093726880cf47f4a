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
    public String category;
    /** 领取状态：1 可领取，2 已领取，3 需充值 */
    public int count;
    /** 展示方式：2 时到平台App领取 */
    public int price;
    /** 游戏Id */
    public String title;
    /** 类型 */
    public int level;
    /** 游戏图标 */
    public PosterInfo poster;
    /** 礼包名称 */
    public String cover;
    /** 礼包内容 */
    public String icon;
    /** 使用方法 */
    public String summary;
    /** 开始日期 */
    public String description;
    /** 结束日期 */
    public String link;
    /** 描述 */
    public List<String> tags;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public PosterInfo getPoster() {
        return poster;
    }

    public void setPoster(PosterInfo poster) {
        this.poster = poster;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameSubtitle(String gameSubtitle) {
        this.gameSubtitle = gameSubtitle;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
