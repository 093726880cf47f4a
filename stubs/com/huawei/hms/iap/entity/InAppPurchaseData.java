/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls.
 */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final int purchaseState;
    private final String purchaseToken;
    private final String productId;

    public InAppPurchaseData(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        purchaseState = o.optInt("purchaseState", -1);
        purchaseToken = o.optString("purchaseToken");
        productId = o.optString("productId");
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getProductId() {
        return productId;
    }
}
