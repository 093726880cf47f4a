/*
 * Pairs a phone number with a send time in milliseconds; the no-argument constructor leaves phone
 * null and sentTime 0, and the two-argument constructor sets both.
 */
package com.wellatro.xingwansdk.net.entity.login;

/**
 * 短信验证码发送记录：手机号与发送时间（毫秒），用于界面重建后恢复倒计时。
 */
public class LoginSession {
    /** 手机号 */
    public String phone;
    /** 发送时间 */
    public long sentTime;

    public LoginSession() {
    }

    public LoginSession(String phone, long sentTime) {
        this.phone = phone;
        this.sentTime = sentTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }
}
