/*
 * Gathers the fields for resetting or changing a password through setters and builds the JSON body
 * from them. Which request is sent depends only on which fields the caller sets before
 * toJsonObject.
 */
package com.wellatro.xingwansdk.net.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码参数：找回密码（手机号 + 验证码 + 新密码）与修改密码（旧密码 + 新密码）共用。
 */
public class PasswordResetParams extends BaseParams {
    /** 手机号 */
    public String phone;
    /** 短信验证码 */
    public String smsCode;
    /** 新密码 */
    public String password;
    /** 旧密码 */
    public String oldPassword;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    /**
     * 转为请求体，未设置的字段不发送
     */
    public JSONObject toJsonObject() {
        // Each field is written through put, which drops a key whose value is null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("password", password);
            // Changing a password sets only oldPassword and password, so the body is
            // {"password":...,"oldPassword":...}. Resetting sets phone, smsCode and password,
            // which leaves oldPassword out.
            jsonObject.put("oldPassword", oldPassword);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject;
    }
}
