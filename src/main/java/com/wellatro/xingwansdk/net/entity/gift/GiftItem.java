/*
 * Pairs one reward's icon address with its text; both fields are public strings with matching
 * getters and setters and start null.
 */
package com.wellatro.xingwansdk.net.entity.gift;

/**
 * 签到礼包里的单个奖励：iconUrl 为图标地址，content 为内容。
 */
public class GiftItem {
    public String iconUrl;
    public String content;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
