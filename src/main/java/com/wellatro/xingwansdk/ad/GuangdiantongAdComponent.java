/*
 * Maps AdComponent calls onto the GDTAction and ActionUtils APIs of the Guangdiantong action SDK.
 * initComponent takes the app id and value that AdManager stored in SessionState, then starts the
 * SDK and logs a START_APP action. Each SDK call is wrapped in a try/catch that prints the error.
 * Purchases are converted from a yuan string to integer fen before they are reported.
 */
package com.wellatro.xingwansdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.wellatro.xingwansdk.net.entity.base.AppConfig2;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.utils.DecimalUtils;
import com.wellatro.xingwansdk.utils.LogUtils;

public class GuangdiantongAdComponent implements AdComponent {
    @Override
    public String getChannel(Context context) {
        try {
            // Returning null on failure lets AdManager.getChannel substitute the default channel
            // name.
            return GDTAction.getChannelID(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void reportLogin(String user_id) {
        try {
            String str = "sdk";
            ActionUtils.onLogin(str, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void reportRegister(String user_id) {
        try {
            String user_id2 = "sdk";
            ActionUtils.onRegister(user_id2, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getChannelName() {
        return  "guangdiantong";
    }

    @Override
    public void initComponent(Activity context) {
        AppConfig2 appConfig = SessionState.getAppConfig();
        // Returns early when AdManager stored no config or the manifest meta-data gave no app id.
        if (appConfig == null ||
                TextUtils.isEmpty(appConfig.getAdAppId())) {
            return;
        }
        try {
            // The app id and value come from the xw_ad_app_id and xw_ad_app_value meta-data read
            // in AdManager.createComponent.
            GDTAction.init(context.getApplicationContext(),appConfig.getAdAppId(), appConfig.getAdAppValue());
            GDTAction.start();
            GDTAction.logAction("START_APP");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("........  广点通日志错误 " + e.getMessage());
        }
    }

    @Override
    public void setUserId(String userId) {
        try {
            GDTAction.setUserUniqueId(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportPurchase(String productId, String productName, String productType,
                               int productNum, String payMethod, boolean isSuccess,String payAmount) {
        // A null or empty amount reports nothing.
        if(TextUtils.isEmpty(payAmount)) {
            return;
        }
        try {
            // payAmount 单位为元
            // 广点通以分为单位
            Log.e("QAQ", "gdt付费前 " + payAmount);
            // The yuan amount is multiplied by 100 to get fen, e.g. "6.5" becomes 650. A
            // non-numeric amount throws, is caught below, and the purchase is not reported.
            int amountValue = Integer.parseInt(DecimalUtils.multiplyDecimal(payAmount,"100", 0));
            Log.e("QAQ", "gdt付费 " + amountValue);
            // Fixed to CNY to match the yuan input.
            String currencyType = "CNY";
            ActionUtils.onPurchase(productId,productName,
                    productType, productNum, payMethod, currencyType, amountValue, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
