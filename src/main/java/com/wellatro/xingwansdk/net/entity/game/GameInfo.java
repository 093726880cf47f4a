/*
 * Data for one recommended game: id, name, icon poster, two label lists and two short label
 * strings. Fields are public and mirrored by getter and setter pairs that store and return the
 * same references.
 */
package com.wellatro.xingwansdk.net.entity.game;

import com.wellatro.xingwansdk.net.entity.label.LabelItem;
import com.wellatro.xingwansdk.net.entity.poster.PosterInfo;

import java.util.List;

/**
 * 推荐游戏
 */
public class GameInfo {
    /** 游戏Id */
    public String gameId;
    /** 游戏名称 */
    public String gameName;
    /** 游戏图标 */
    public PosterInfo icon;
    /** 分类标签 */
    public List<LabelItem> categoryTags;
    /** 统计标签 */
    public String statLabel;
    /** 折扣标签 */
    public String discountLabel;
    /** 标签 */
    public List<LabelItem> labels;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * icon is a PosterInfo object, not a URL string.
     */
    public PosterInfo getIcon() {
        return icon;
    }

    public void setIcon(PosterInfo icon) {
        this.icon = icon;
    }

    /**
     * categoryTags and labels are both LabelItem lists; an unset list is null rather than empty,
     * so check before iterating.
     */
    public List<LabelItem> getCategoryTags() {
        return categoryTags;
    }

    /**
     * Setters keep the caller's list reference, so later changes to that list show through this
     * object.
     */
    public void setCategoryTags(List<LabelItem> categoryTags) {
        this.categoryTags = categoryTags;
    }

    public String getStatLabel() {
        return statLabel;
    }

    public void setStatLabel(String statLabel) {
        this.statLabel = statLabel;
    }

    public String getDiscountLabel() {
        return discountLabel;
    }

    public void setDiscountLabel(String discountLabel) {
        this.discountLabel = discountLabel;
    }

    public List<LabelItem> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelItem> labels) {
        this.labels = labels;
    }
}
