/*
 * Holds app-level settings: privacy and splash switches, user agreement and privacy policy
 * addresses, default channel name, channel version code, portrait flag, main activity class name,
 * and the xw game, sub-game, key id and secret strings. Every field is public and also has a
 * getter and setter, so it can be filled either way. PlayMateParamKey declares a key string for
 * each of these twelve settings.
 */
package com.evretro.fusion_sdk_base.config;

public class PlayMateMetaDataEntity {
    /** 是否显示用户协议 */
    public boolean showPrivacy;
    /** 是否显示闪屏 */
    public boolean showSplash;
    /** 用户协议地址 */
    public String userBrowserUrl;
    /** 隐私政策地址 */
    public String privacyBrowserUrl;
    /** 默认渠道名称 */
    public String defaultChannelName;
    /** 是否是竖屏 */
    public boolean portrait;
    /** 主Activity Class名 */
    public String mainActivityClass;

    /**
     * Accessors for xwGameId and xwSubGameId, whose fields are declared just below. Like the
     * others, they read and write with no checks, so null and empty strings pass through.
     */
    public String getXwGameId() {
        return xwGameId;
    }

    public void setXwGameId(String xwGameId) {
        this.xwGameId = xwGameId;
    }

    public String getXwSubGameId() {
        return xwSubGameId;
    }

    public void setXwSubGameId(String xwSubGameId) {
        this.xwSubGameId = xwSubGameId;
    }

    /**
     * These fields stay null until set. Because they are public, they can also be assigned
     * directly, bypassing the setters.
     */
    public String xwGameId;
    public String xwSubGameId;

    /** 渠道真实编号 */
    public String channelVersionCode;
    /**
     * xwAccessKeyId and xwClientKeySecret are separate from the key id and secret in
     * PlayMateConfigEntity, and nothing here copies values between the two.
     */
    public String getXwAccessKeyId() {
        return xwAccessKeyId;
    }

    public void setXwAccessKeyId(String xwAccessKeyId) {
        this.xwAccessKeyId = xwAccessKeyId;
    }

    public String getXwClientKeySecret() {
        return xwClientKeySecret;
    }

    public void setXwClientKeySecret(String xwClientKeySecret) {
        this.xwClientKeySecret = xwClientKeySecret;
    }

    public String xwAccessKeyId;

    public String xwClientKeySecret;


    public String getMainActivityClass() {
        return mainActivityClass;
    }

    public void setMainActivityClass(String mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
    }

    /**
     * portrait defaults to false, so an entity that was never given an orientation reports
     * not-portrait.
     */
    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public String getChannelVersionCode() {
        return channelVersionCode;
    }

    public void setChannelVersionCode(String channelVersionCode) {
        this.channelVersionCode = channelVersionCode;
    }
    /**
     * showPrivacy and showSplash are both false until set.
     */
    public boolean isShowPrivacy() {
        return showPrivacy;
    }

    public void setShowPrivacy(boolean showPrivacy) {
        this.showPrivacy = showPrivacy;
    }

    public boolean isShowSplash() {
        return showSplash;
    }

    public void setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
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

    public String getDefaultChannelName() {
        return defaultChannelName;
    }

    public void setDefaultChannelName(String defaultChannelName) {
        this.defaultChannelName = defaultChannelName;
    }

    /**
     * Lists all twelve fields, but not in declaration order, and labels portrait as isPortrait.
     * Strings are quoted, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "PlayMateMetaDataEntity{" +
                "userBrowserUrl='" + userBrowserUrl + '\'' +
                ", privacyBrowserUrl='" + privacyBrowserUrl + '\'' +
                ", defaultChannelName='" + defaultChannelName + '\'' +
                ", xwGameId='" + xwGameId + '\'' +
                ", xwSubGameId='" + xwSubGameId + '\'' +
                ", showPrivacy=" + showPrivacy +
                ", showSplash=" + showSplash +
                ", channelVersionCode='" + channelVersionCode + '\'' +
                ", xwAccessKeyId='" + xwAccessKeyId + '\'' +
                ", xwClientKeySecret='" + xwClientKeySecret + '\'' +
                ", isPortrait=" + portrait +
                ", mainActivityClass='" + mainActivityClass + '\'' +
                '}';
    }
}
