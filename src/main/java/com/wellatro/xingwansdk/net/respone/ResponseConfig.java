/*
 * Holds the server's start-up settings as public fields with plain accessors, and nothing is
 * checked or converted on the way in. code, guestPrompt and shutdownServerPrompt have setters but
 * no getters, so they are read through the fields. Fields that are never set keep Java defaults: 0
 * for numbers, null for strings and false for the speed-up flag.
 */
package com.wellatro.xingwansdk.net.respone;

/**
 * SDK初始化（sdk-init）返回的配置，登录前由 ResponseParser.parseLoginConfig 解析并存入 SessionState。
 */
public class ResponseConfig {
    /** 返回码 */
    public int code;
    /** 心跳间隔（秒） */
    public int heartInterval;
    /** 防沉迷开关，非 0 时登录后检查实名 */
    public int timeSwitch;
    /** 游客提示 */
    public String guestPrompt;
    /** 停服提示 */
    public String shutdownServerPrompt;
    /** 登录样式：2 使用 LoginDialog，其他使用 LoginDialog2 */
    public int loginStyle;
    /** 快速注册方式：2 时优先一键登录并隐藏注册入口 */
    public int registerType;
    /** 游戏Id */
    public String gameId;
    /** 是否开启加速 */
    public boolean speedUpEnabled;
    /** 登录入口位置：1 时提供平台App快速登录 */
    public int quickLoginType;
    /** 官网地址 */
    public String webSiteUrl;

    /**
     * The code is only ever written here, and readers take it from the public field.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public int getHeartInterval() {
        return heartInterval;
    }

    /**
     * The interval is stored as given in seconds, so 30 means one heartbeat each 30 seconds.
     */
    public void setHeartInterval(int heartInterval) {
        this.heartInterval = heartInterval;
    }

    public int getTimeSwitch() {
        return timeSwitch;
    }

    /**
     * Any non-zero value, such as 1 or -1, turns the real-name check on, while 0 leaves it off.
     */
    public void setTimeSwitch(int timeSwitch) {
        this.timeSwitch = timeSwitch;
    }

    public void setGuestPrompt(String guestPrompt) {
        this.guestPrompt = guestPrompt;
    }

    public void setShutdownServerPrompt(String shutdownServerPrompt) {
        this.shutdownServerPrompt = shutdownServerPrompt;
    }

    public int getLoginStyle() {
        return loginStyle;
    }

    /**
     * Only 2 selects LoginDialog. Every other value, including the default 0, falls to
     * LoginDialog2.
     */
    public void setLoginStyle(int loginStyle) {
        this.loginStyle = loginStyle;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public boolean isSpeedUpEnabled() {
        return speedUpEnabled;
    }

    /**
     * The flag stays false unless this setter is called.
     */
    public void setSpeedUpEnabled(boolean speedUpEnabled) {
        this.speedUpEnabled = speedUpEnabled;
    }

    public int getQuickLoginType() {
        return quickLoginType;
    }

    public void setQuickLoginType(int quickLoginType) {
        this.quickLoginType = quickLoginType;
    }

    public String getWebSiteUrl() {
        return webSiteUrl;
    }

    public void setWebSiteUrl(String webSiteUrl) {
        this.webSiteUrl = webSiteUrl;
    }
}
