/*
 * Contract that each ad-attribution backend implements so AdManager can read the install channel,
 * start the backend from an Activity, and report login, registration and purchases.
 */
package com.wellatro.xingwansdk.ad;

import android.app.Activity;
import android.content.Context;

public interface AdComponent {
    String getChannel(Context context);
    void reportLogin(String user_id);
    void reportRegister(String user_id);
    void initComponent(Activity context);
    String getChannelName();
    void setUserId(String userId);
    void reportPurchase(String productId, String productName, String productType,
                        int productNum, String payMethod, boolean isSuccess,String payAmount);
}
