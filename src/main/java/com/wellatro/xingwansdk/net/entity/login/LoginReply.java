/*
 * Response of one post-login call: a shutdown notice, three optional popups typed by different
 * classes, and a service URL. The customer-service popup is a LoginUser, the gift popup a TipLevel
 * and the voucher popup a LoginResult, so their shapes differ.
 */
package com.wellatro.xingwansdk.net.entity.login;

import com.wellatro.xingwansdk.net.entity.tip.TipLevel;

/**
 * 登录后初始化（logined-init）返回的数据。
 */
public class LoginReply {
    /** 停服提示 */
    public String shutdownServerPrompt;
    /** 客服（VIP）弹窗 */
    public LoginUser customerServicePopup;
    /** 礼包弹窗 */
    public TipLevel bonusPackPopup;
    /** 代金券弹窗 */
    public LoginResult couponPopup;
    /** 客服地址 */
    public String customerServiceUrl;

    /**
     * shutdownServerPrompt is null when absent; this class does not treat that differently from an
     * empty string.
     */
    public String getShutdownServerPrompt() {
        return shutdownServerPrompt;
    }

    public void setShutdownServerPrompt(String shutdownServerPrompt) {
        this.shutdownServerPrompt = shutdownServerPrompt;
    }

    public LoginUser getCustomerServicePopup() {
        return customerServicePopup;
    }

    public void setCustomerServicePopup(LoginUser customerServicePopup) {
        this.customerServicePopup = customerServicePopup;
    }

    public TipLevel getBonusPackPopup() {
        return bonusPackPopup;
    }

    public void setBonusPackPopup(TipLevel bonusPackPopup) {
        this.bonusPackPopup = bonusPackPopup;
    }

    /**
     * Unset popup references stay null, so each needs its own check before use.
     */
    public LoginResult getCouponPopup() {
        return couponPopup;
    }

    public void setCouponPopup(LoginResult couponPopup) {
        this.couponPopup = couponPopup;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }
}
