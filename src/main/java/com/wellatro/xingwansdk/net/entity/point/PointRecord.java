/*
 * Carries one record's id, point cost, platform coin amount and two counts, with no checks among
 * them.
 */
package com.wellatro.xingwansdk.net.entity.point;

/**
 * Plain data holder for one exchange item: points price, platform coins, number and number left.
 */
public class PointRecord {
    public String id;
    public String platformCoins;
    /**
     * points is a long while platformCoins is a string, so only points can be used in arithmetic
     * without parsing.
     */
    public long points;
    /**
     * remainNum and num are independent ints; nothing keeps remainNum at or below num or at or
     * above zero.
     */
    public int remainNum;
    public int num;

    public String getId() {
        return id;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public int getNum() {
        return num;
    }

    public long getPoints() {
        return points;
    }

    public String getPlatformCoins() { return platformCoins; }

    public void setPoints(long points) {
        this.points = points;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPlatformCoins(String platformCoins) {
        this.platformCoins = platformCoins;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }
}
