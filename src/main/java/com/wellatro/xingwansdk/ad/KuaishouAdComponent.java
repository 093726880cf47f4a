/*
 * Adapts AdComponent to the Kuaishou wrappers. The channel comes from KuaishouChannelReader.
 * initComponent builds KuaishouInitParams from the app id and value that AdManager stored in
 * SessionState and passes them to KuaishouSdk.init. Registration and payment events go to
 * KuaishouSdk. SDK failures are caught and printed rather than thrown.
 */
package com.wellatro.xingwansdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wellatro.xingwansdk.net.entity.base.AppConfig2;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.obfuscated.KuaishouChannelReader;
import com.wellatro.xingwansdk.obfuscated.KuaishouInitParams;
import com.wellatro.xingwansdk.obfuscated.KuaishouSdk;

public class KuaishouAdComponent implements AdComponent {
    @Override
    public void setUserId(String userId) {

    }

    @Override
    public String getChannel(Context context) {
        try {
            return KuaishouChannelReader.getChannel(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null on failure lets AdManager.getChannel substitute the default channel name.
        return null;
    }

    @Override
    public String getChannelName() {
        return "kuaishou";
    }

    @Override
    public void initComponent(Activity context) {
        AppConfig2 appConfig = SessionState.getAppConfig();
        // Skips initialisation when no config was stored or the manifest gave no app id.
        if (appConfig == null ||
                TextUtils.isEmpty(appConfig.getAdAppId())) {
            return;
        }
        try {
            // setContext is the builder's static factory
            KuaishouInitParams kuaishouInitParams = KuaishouInitParams.Builder
                    .setContext(context)
                    .setAppId(appConfig.getAdAppId())
                    .setAppValue(appConfig.getAdAppValue())
                    .setEnabled(true)
                    .build();
            KuaishouSdk.init(kuaishouInitParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportLogin(String user_id) {

    }

    @Override
    public void reportRegister(String user_id) {
        try {
            KuaishouSdk.onRegister();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportPurchase(String productId, String productName, String productType,
                               int productNum, String payMethod, boolean isSuccess,String payAmount) {
        // A null or empty amount reports nothing.
        if (TextUtils.isEmpty(payAmount)) {
            return;
        }
        try {
            // The yuan string is passed unconverted as a double, e.g. "6.5" becomes 6.5.
            // Non-numeric text throws NumberFormatException, which is caught below, and no payment
            // is reported.
            double amount = Double.parseDouble(payAmount);
            KuaishouSdk.onPay(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
