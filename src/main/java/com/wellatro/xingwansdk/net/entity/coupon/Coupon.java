/*
 * Data holder for one coupon in a list, filled through setters and read through getters, with no
 * checks or conversions.
 */
package com.wellatro.xingwansdk.net.entity.coupon;

/**
 * One coupon in a list; obtainState and sdkShowType are plain ints whose values are set by the
 * server.
 */
public class Coupon {
    private String id;
    /**
     * The amount is kept as text while threshold is a long; this class never converts or compares
     * the two.
     */
    private String amount;
    private String gameId;// 游戏ID
    private String name;
    private int obtainState;
    private int sdkShowType;
    /**
     * No unit is stated for threshold; it is only stored and returned.
     */
    private long threshold;
    /**
     * Kept as the raw string given to setValidTime; nothing here parses it as a date.
     */
    private String validTime;//有效日期

    public String getAmount() {
        return amount;
    }

    public String getGameId() {
        return gameId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public int getSdkShowType() {
        return sdkShowType;
    }

    public long getThreshold() {
        return threshold;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setAmount(final String amount) {
        this.amount = amount;
    }

    public void setGameId(final String gameId) {
        this.gameId = gameId;
    }


    public void setId(final String id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public int getObtainState() {
        return this.obtainState;
    }

    public void setThreshold(final long threshold) {
        this.threshold = threshold;
    }

    public void setSdkShowType(final int sdkShowType) {
        this.sdkShowType = sdkShowType;
    }


    public void setObtainState(final int obtainState) {
        this.obtainState = obtainState;
    }
}
