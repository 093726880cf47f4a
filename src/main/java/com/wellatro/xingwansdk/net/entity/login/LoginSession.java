package com.wellatro.xingwansdk.net.entity.login;

/**
 * 短信验证码发送记录：手机号与发送时间（毫秒），用于界面重建后恢复倒计时。
 */
public class LoginSession {
    /** 手机号 */
    public String token;
    /** 发送时间 */
    public long expiry;

    public LoginSession() {
    }

    public LoginSession(String token, long expiry) {
        this.token = token;
        this.expiry = expiry;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }
}
