package com.wellatro.xingwansdk.net.entity.serve;

/**
 * Data for one service entry. ExpireTime is a long and level is an int, and the class applies no
 * rule to either.
 */
public class ServeItem {
    public String serveId;
    public String serveName;
    public String serveDesc;
    public long expireTime; /* 有效截止时间 */
    public int level;
    /**
     * Enabled is stored as an int. isEnabled is true only for exactly 1, so 0, 2 or any other
     * value reads as disabled.
     */
    public int enabled;

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getServeName() {
        return serveName;
    }

    public void setServeDesc(String serveDesc) { this.serveDesc = serveDesc; }

    public String getServeDesc() { return serveDesc; }

    public int getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled == 1;
    }

    public String getServeId() {
        return serveId;
    }

    public void setServeName(String serveName) {
        this.serveName = serveName;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setServeId(String serveId) {
        this.serveId = serveId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
}
