/*
 * Wraps one LoginUser reference, null until setUser runs; getUser returns that same object.
 */
package com.wellatro.xingwansdk.net.entity.recharge;

import com.wellatro.xingwansdk.net.entity.login.LoginUser;

public class RechargeInfo {
    public LoginUser user;

    public LoginUser getUser() {
        return user;
    }

    public void setUser(LoginUser user) {
        this.user = user;
    }
}
