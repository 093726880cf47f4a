package com.wellatro.xingwansdk.net.respone;

/**
 * SDK初始化（sdk-init）返回的配置，登录前由 ResponseParser.parseLoginConfig 解析并存入 SessionState。
 */
public class ResponseConfig {
    /** 返回码 */
    public int code;
    /** 心跳间隔（秒） */
    public int pageSize;
    /** 防沉迷开关，非 0 时登录后检查实名 */
    public int pageNum;
    /** 游客提示 */
    public String url;
    /** 停服提示 */
    public String tag;
    /** 登录样式：2 使用 LoginDialog，其他使用 LoginDialog2 */
    public int loginStyle;
    /** 快速注册方式：2 时优先一键登录并隐藏注册入口 */
    public int registerType;
    /** 游戏Id */
    public String message;
    /** 是否开启加速 */
    public boolean speedUpEnabled;
    /** 登录入口位置：1 时提供平台App快速登录 */
    public int quickLoginType;
    /** 官网地址 */
    public String token;

    public void setCode(int code) {
        this.code = code;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLoginStyle() {
        return loginStyle;
    }

    public void setLoginStyle(int loginStyle) {
        this.loginStyle = loginStyle;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSpeedUpEnabled() {
        return speedUpEnabled;
    }

    public void setSpeedUpEnabled(boolean speedUpEnabled) {
        this.speedUpEnabled = speedUpEnabled;
    }

    public int getQuickLoginType() {
        return quickLoginType;
    }

    public void setQuickLoginType(int quickLoginType) {
        this.quickLoginType = quickLoginType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
