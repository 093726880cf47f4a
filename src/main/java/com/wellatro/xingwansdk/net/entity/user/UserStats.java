package com.wellatro.xingwansdk.net.entity.user;

/**
 * 用户统计信息
 */
public class UserStats {
    /**
     * 硬币结余
     */
    public int coinBalance;

    /**
     * Rank and vipLevel are plain ints that default to 0 when absent, so a zero cannot be told
     * apart from a missing value.
     */
    public int rank;

    /**
     * 积分
     */
    public int points;

    /**
     * 标签
     */
    public String tag;

    /**
     * 用户备注名称
     */
    public String remark;

    public int vipLevel;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCoinBalance(int coinBalance) {
        this.coinBalance = coinBalance;
    }

    public int getCoinBalance() {
        return coinBalance;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getTag() {
        return tag;
    }

    public String getRemark() {
        return remark;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getPoints() {
        return points;
    }
}
