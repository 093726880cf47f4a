/*
 * Holds a user's level data: growth value, next growth value, level number and name, an expiry
 * string and a benefits count, each with a getter and a setter and no checks.
 */
package com.wellatro.xingwansdk.net.entity.user;

/**
 * 用户统计信息
 */
public class UserStats {
    /**
     * 硬币结余
     */
    public int growthValue;

    /**
     * Level and benefitsNum are plain ints that default to 0 when absent, so a zero cannot be told
     * apart from a missing value.
     */
    public int level;

    /**
     * 积分
     */
    public int nextGrowthValue;

    /**
     * 标签
     */
    public String levelName;

    /**
     * 用户备注名称
     */
    public String expiredAt;

    public int benefitsNum;

    /**
     * expiredAt stays a string, so any date comparison needs parsing by the caller.
     */
    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setGrowthValue(int growthValue) {
        this.growthValue = growthValue;
    }

    public int getGrowthValue() {
        return growthValue;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * No check keeps nextGrowthValue above growthValue; progress such as 300 of 500, or 60
     * percent, is left to callers, who must handle a nextGrowthValue of 0 before dividing.
     */
    public void setNextGrowthValue(int nextGrowthValue) {
        this.nextGrowthValue = nextGrowthValue;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getBenefitsNum() {
        return benefitsNum;
    }

    public void setBenefitsNum(int benefitsNum) {
        this.benefitsNum = benefitsNum;
    }

    public int getNextGrowthValue() {
        return nextGrowthValue;
    }
}
