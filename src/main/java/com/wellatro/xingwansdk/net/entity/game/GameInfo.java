package com.wellatro.xingwansdk.net.entity.game;

import com.wellatro.xingwansdk.net.entity.label.LabelItem;
import com.wellatro.xingwansdk.net.entity.poster.PosterInfo;

import java.util.List;

/**
 * 推荐游戏
 */
public class GameInfo {
    /** 游戏Id */
    public String name;
    /** 游戏名称 */
    public String category;
    /** 游戏图标 */
    public PosterInfo poster;
    /** 分类标签 */
    public List<LabelItem> rewards;
    /** 统计标签 */
    public String icon;
    /** 折扣标签 */
    public String url;
    /** 标签 */
    public List<LabelItem> screenshots;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public PosterInfo getPoster() {
        return poster;
    }

    public void setPoster(PosterInfo poster) {
        this.poster = poster;
    }

    public List<LabelItem> getRewards() {
        return rewards;
    }

    public void setRewards(List<LabelItem> rewards) {
        this.rewards = rewards;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<LabelItem> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(List<LabelItem> screenshots) {
        this.screenshots = screenshots;
    }
}
