/*
 * Wraps the token handed back after the platform app grants access and turns it into the request
 * body {"token": ...}.
 */
package com.wellatro.xingwansdk.net.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App端令牌登录参数：平台App授权后交回的令牌。
 */
public class AppTokenParams extends BaseParams {
    /** App端令牌 */
    public String token;

    public AppTokenParams(String token) {
        this.token = token;
    }

    /**
     * 转为请求体
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers of toJsonObject need no
            // try block.
            throw new RuntimeException(e);
        }
        return jsonObject;
    }
}
