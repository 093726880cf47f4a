/*
 * Gathers fields for verifying, binding or changing a bound phone number and builds the JSON body
 * from them. Callers set the subset their request needs, and toJsonObject sends only the fields
 * that are not null.
 */
package com.wellatro.xingwansdk.net.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号参数：验证原手机号、绑定手机号、更换绑定手机号共用。
 */
public class PhoneChangeParams extends BaseParams {
    /** 验证码类型，4 为验证原手机号 */
    public Integer type;
    /** 手机号 */
    public String phone;
    /** 短信验证码 */
    public String smsCode;
    /** 新手机号 */
    public String newPhone;
    /** 原手机号 */
    public String oldPhone;

    public void setType(Integer type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
    }

    /**
     * 转为请求体，未设置的字段不发送
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // type is a boxed Integer, so an unset type is null and its key is dropped. A
            // primitive int here would always send 0.
            jsonObject.put("type", type);
            jsonObject.put("phone", phone);
            jsonObject.put("smsCode", smsCode);
            // Verifying the old number might set type 4 with phone and smsCode, giving
            // {"type":4,"phone":...,"smsCode":...} without newPhone or oldPhone.
            jsonObject.put("newPhone", newPhone);
            jsonObject.put("oldPhone", oldPhone);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject;
    }
}
