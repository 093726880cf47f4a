/*
 * Builds the body of a request that sends an SMS code: a purpose code and the phone number to
 * receive it.
 */
package com.wellatro.xingwansdk.net.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送短信验证码参数
 */
public class TypePhoneParams extends BaseParams {
    /** 验证码用途：1 登录，2 找回/修改密码，3 绑定新手机号，4 验证原手机号 */
    public Integer type;
    /** 手机号 */
    public String phone;

    public TypePhoneParams(Integer type, String phone) {
        this.type = type;
        this.phone = phone;
    }

    /**
     * 转为请求体
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // For example, type 2 with a phone gives {"type":2,"phone":...}. A null type or phone
            // is dropped from the body.
            jsonObject.put("type", type);
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject;
    }
}
