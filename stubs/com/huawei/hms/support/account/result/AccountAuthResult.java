/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls. Reads the sign-in screen's answer:
 * {"status":{"statusCode":0},"account":{"authorizationCode":...,"displayName":...}}.
 */
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        JSONObject s = o.getJSONObject("status");
        status = new Status(s.getInt("statusCode"), s.optString("statusMessage"));
        JSONObject a = o.optJSONObject("account");
        account = a == null ? null : new AuthAccount(a.optString("authorizationCode"), a.optString("displayName"));
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }
}
