/*
 * Holds one switch and two amounts, one as an int and one as a string; enabled defaults to false
 * and purchaseAmount to 0 when not set.
 */
package com.wellatro.xingwansdk.net.entity.h5;

/**
 * 广告上报配置（ad-report/collect）：enabled 为是否上报注册，purchaseAmount 为充值金额，amount 为金额。
 */
public class H5PageConfig {
    public boolean enabled;
    public int purchaseAmount;
    public String amount;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPurchaseAmount(int purchaseAmount) {
        this.purchaseAmount = purchaseAmount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
