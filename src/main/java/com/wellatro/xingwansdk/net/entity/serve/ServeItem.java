package com.wellatro.xingwansdk.net.entity.serve;

/**
 * Data for one service entry. OpenTime is a long and state is an int, and the class applies no
 * rule to either.
 */
public class ServeItem {
    public String serveId;
    public String serveName;
    public String openTimeName;
    public long openTime; /* 开服时间 */
    public int state;
    /**
     * ReserveState is stored as an int. isReserved is true only for exactly 1, so 0, 2 or any other
     * value reads as not reserved.
     */
    public int reserveState;

    public void setReserveState(int reserveState) {
        this.reserveState = reserveState;
    }

    public String getServeName() {
        return serveName;
    }

    public void setOpenTimeName(String openTimeName) { this.openTimeName = openTimeName; }

    public String getOpenTimeName() { return openTimeName; }

    public int getState() {
        return state;
    }

    public boolean isReserved() {
        return reserveState == 1;
    }

    public String getServeId() {
        return serveId;
    }

    public void setServeName(String serveName) {
        this.serveName = serveName;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setServeId(String serveId) {
        this.serveId = serveId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setOpenTime(long openTime) { this.openTime = openTime; }
}
