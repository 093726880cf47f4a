package com.wellatro.xingwansdk.net.entity.coupon;

import java.util.List;

/**
 * Full coupon record; desc and gameIcons are raw lists whose element type depends on the
 * parser.
 */
public class CouponDetail {
    private String id;// 券唯一码
    private String balance;// 余额
    private String amount;// 券金额
    private String name;// 券名称
    private String expireAt;// 过期时间
    private String scopeText;// 范围文字描述
    private String title;// 标题
    /**
     * enabled is set by the parser separately from scope, so the two can disagree.
     */
    private boolean enabled;// 是否是激活状态
    /**
     * obtainLimit has no stated meaning here; it is only stored and returned.
     */
    private int obtainLimit;
    private int scope;
    /**
     * A long number with no stated unit, as for Coupon threshold.
     */
    private long threshold;// 满足金额
    private int type;// 类型
    /**
     * swellType has a setter but no getter, so it cannot be read outside this class.
     */
    private int swellType;
    /**
     * Raw lists that may be null when the server omits them; callers check before iterating.
     */
    private List desc;
    private List gameIcons;

    public String getAmount() {
        return amount;
    }

    public void setScope(final int scope) {
        this.scope = scope;
    }

    public void setSwellType(final int swellType) {
        this.swellType = swellType;
    }

    /**
     * id can be set but has no getter in this class.
     */
    public void setId(final String id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public int getScope() {
        return scope;
    }

    public String getScopeText() {
        return scopeText;
    }

    public long getThreshold() {
        return threshold;
    }

    public String getTitle() {
        return title;
    }


    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAmount(final String amount) {
        this.amount = amount;
    }

    public void setGameIcons(final List gameIcons) {
        this.gameIcons = gameIcons;
    }

    public void setExpireAt(final String expireAt) {
        this.expireAt = expireAt;
    }

    public String getExpireAt() {
        return expireAt;
    }

    public List getGameIcons() {
        return this.gameIcons;
    }

    public void setScopeText(final String scopeText) {
        this.scopeText = scopeText;
    }

    public int getObtainLimit() {
        return obtainLimit;
    }

    public void setThreshold(final long threshold) {
        this.threshold = threshold;
    }


    public String getBalance() {
        return balance;
    }

    public List getDesc() {
        return desc;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setDesc(final List desc) {
        this.desc = desc;
    }


    public void setBalance(final String balance) {
        this.balance = balance;
    }

    public void setObtainLimit(final int obtainLimit) {
        this.obtainLimit = obtainLimit;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
