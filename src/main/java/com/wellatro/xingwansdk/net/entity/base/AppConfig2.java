/*
 * Plain holder for app-level ad, channel, agreement-link and subpackage settings, all kept as
 * strings. Every field is public and most also have accessors, so reading the field or calling the
 * getter gives the same value; all start as null until assigned.
 */
package com.wellatro.xingwansdk.net.entity.base;

/**
 * 应用配置：由 AdManager 从清单 meta-data（xw_ad_*、xw_user_browser_url、xw_privacy_browser_url、
 * xw_subpackage_id）读出后存入 SessionState。
 */
public class AppConfig2 {
    /** 广告应用Id */
    public String adAppId;
    /** 广告应用参数 */
    public String adAppValue;
    /** 广告渠道（toutiao、kuaishou、guangdiantong） */
    public String adAppChannel;
    /** 默认渠道名 */
    public String defaultChannelName;
    /** 用户协议地址（xw_user_browser_url） */
    public String userBrowserUrl;
    /** 隐私政策地址（xw_privacy_browser_url） */
    public String privacyBrowserUrl;
    /** 分包Id */
    public String subpackageId;
    /** 渠道号 */
    public String channel;

    public String getAdAppId() {
        return adAppId;
    }

    /**
     * Setters store the argument as given, with no trimming, validation or null check.
     */
    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public String getAdAppValue() {
        return adAppValue;
    }

    public void setAdAppValue(String adAppValue) {
        this.adAppValue = adAppValue;
    }

    /**
     * adAppChannel is free text here; nothing in this class limits it to the channels listed on
     * the field.
     */
    public String getAdAppChannel() {
        return adAppChannel;
    }

    public void setAdAppChannel(String adAppChannel) {
        this.adAppChannel = adAppChannel;
    }

    public String getDefaultChannelName() {
        return defaultChannelName;
    }

    public void setDefaultChannelName(String defaultChannelName) {
        this.defaultChannelName = defaultChannelName;
    }

    public String getUserBrowserUrl() {
        return userBrowserUrl;
    }

    public void setUserBrowserUrl(String userBrowserUrl) {
        this.userBrowserUrl = userBrowserUrl;
    }

    public String getPrivacyBrowserUrl() {
        return privacyBrowserUrl;
    }

    public void setPrivacyBrowserUrl(String privacyBrowserUrl) {
        this.privacyBrowserUrl = privacyBrowserUrl;
    }

    public String getSubpackageId() {
        return subpackageId;
    }

    public void setSubpackageId(String subpackageId) {
        this.subpackageId = subpackageId;
    }

    /**
     * channel has a getter but no setter; it can only be assigned through its public field.
     */
    public String getChannel() {
        return channel;
    }
}
