package com.wellatro.xingwansdk.net.entity.user;

/**
 * Times are kept as longs with no unit enforced. LoginCount defaults to 0, and expireTime has a
 * setter but no getter.
 */
public class UserLoginRecord {
    public long registerTime;
    public long lastLoginTime;
    public long expireTime;
    public int loginCount;

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }
}
