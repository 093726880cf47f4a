package com.wellatro.xingwansdk.net.entity.coupon;

import java.util.List;

/**
 * Full coupon record; products and categories are raw lists whose element type depends on the
 * parser.
 */
public class CouponDetail {
    private String code;// 券唯一码
    private String url;// 跳转链接
    private String name;// 券名称
    private String desc;// 券描述
    private String icon;// 券图标
    private String rules;// 描述文案
    private String tag;// 标签
    /**
     * enabled is set by the parser separately from status, so the two can disagree.
     */
    private boolean enabled;// 是否是激活状态
    /**
     * type has no stated meaning here; it is only stored and returned.
     */
    private int type;
    private int status;
    /**
     * A long number with no stated unit, as for Coupon expireTime.
     */
    private long startTime;// 开始时间
    private int limit;// 限制次数
    /**
     * count has a setter but no getter, so it cannot be read outside this class.
     */
    private int count;
    /**
     * Raw lists that may be null when the server omits them; callers check before iterating.
     */
    private List products;
    private List categories;

    public String getName() {
        return name;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    /**
     * code can be set but has no getter in this class.
     */
    public void setCode(final String code) {
        this.code = code;
    }

    public void setDesc(final String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public String getRules() {
        return rules;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTag() {
        return tag;
    }


    public int getLimit() {
        return limit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setCategories(final List categories) {
        this.categories = categories;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public List getCategories() {
        return this.categories;
    }

    public void setRules(final String rules) {
        this.rules = rules;
    }

    public int getType() {
        return type;
    }

    public void setStartTime(final long startTime) {
        this.startTime = startTime;
    }


    public String getUrl() {
        return url;
    }

    public List getProducts() {
        return products;
    }

    public void setLimit(final int limit) {
        this.limit = limit;
    }

    public void setProducts(final List products) {
        this.products = products;
    }


    public void setUrl(final String url) {
        this.url = url;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
