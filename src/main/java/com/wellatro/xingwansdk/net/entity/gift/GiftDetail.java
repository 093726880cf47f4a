package com.wellatro.xingwansdk.net.entity.gift;

/**
 * 礼包列表项（普通、VIP、充值礼包）
 */
public class GiftDetail {
    /** 礼包Id */
    public String code;
    /** 礼包码 */
    public String title;
    /** 礼包名称 */
    public String url;
    /** 礼包内容 */
    public String image;
    /** 领取状态：1 可领取，2 已领取，3 需充值 */
    public int quantity;
    /** 展示方式：2 时到平台App领取 */
    public int limit;
    /** 游戏Id */
    public String subtitle;
    /** 条件描述 */
    public String footer;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
