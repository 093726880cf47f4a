/*
 * Holds a real name and an ID card number for real-name verification and builds the JSON body from
 * them.
 */
package com.wellatro.xingwansdk.net.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证参数
 */
public class RealNameParams extends BaseParams {
    /** 真实姓名 */
    public String realName;
    /** 身份证号码 */
    public String idCard;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * 转为请求体
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If either setter was never called, put receives null and the body goes out without
            // that key.
            jsonObject.put("realName", realName);
            jsonObject.put("idCard", idCard);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject;
    }
}
