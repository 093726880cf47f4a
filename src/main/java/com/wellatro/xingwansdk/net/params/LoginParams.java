/*
 * Collects login fields through setters and builds a JSON request body from them. Each login mode
 * sets only its own fields, and toJsonObject copies all five into the body. The object keeps no
 * other state and can be reused after changing a field.
 */
package com.wellatro.xingwansdk.net.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录参数：账号密码登录、手机号验证码登录、小号登录共用。未设置的字段不会出现在请求体里。
 */
public class LoginParams extends BaseParams {
    /** 用户名 */
    public String username;
    /** 密码 */
    public String password;
    /** 手机号 */
    public String phone;
    /** 短信验证码 */
    public String smsCode;
    /** 小号Id */
    public String uid;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 转为请求体
     */
    public JSONObject toJsonObject() {
        // A fresh object is built on each call, so later setter calls never change a body already
        // returned.
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put with a null value leaves the key out.
            jsonObject.put("username", username);
            // For a phone and code login only phone and smsCode are set, so the body becomes
            // {"phone":...,"smsCode":...} with the other three keys absent.
            jsonObject.put("password", password);
            jsonObject.put("phone", phone);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            // Any JSONException surfaces as an unchecked RuntimeException instead of returning a
            // partial body.
            throw new RuntimeException(e);
        }
        return jsonObject;
    }
}
