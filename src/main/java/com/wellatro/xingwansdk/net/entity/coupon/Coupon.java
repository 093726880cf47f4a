package com.wellatro.xingwansdk.net.entity.coupon;

/**
 * One coupon in a list; amount and status are plain ints whose units and values are set by the
 * server.
 */
public class Coupon {
    private String id;
    private String title;
    private String tag;// 标签
    private String desc;
    private int amount;
    private int status;
    /**
     * A long number with no unit given here; callers format it themselves.
     */
    private long expireTime;
    private String rule;//规则

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getStatus() {
        return status;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getRule() {
        return rule;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }


    public void setId(final String id) {
        this.id = id;
    }

    public void setDesc(final String desc) {
        this.desc = desc;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setExpireTime(final long expireTime) {
        this.expireTime = expireTime;
    }

    public void setStatus(final int status) {
        this.status = status;
    }


    public void setAmount(final int amount) {
        this.amount = amount;
    }
}
