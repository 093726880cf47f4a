/*
 * Builds the single-key JSON argument object by chaining withData before toJson.
 */
package com.wellatro.xingwansdk.net.entity.h5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生调用页面 JS 方法时的参数：{"data": 数据}。
 */
public class H5JsonBuilder {
    public String data;

    public H5JsonBuilder() {
    }

    public H5JsonBuilder withData(String data) {
        this.data = data;
        return this;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put removes the key when the value is null, so a null data yields an
            // empty object.
            jsonObject.put("data", data);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject;
    }
}
