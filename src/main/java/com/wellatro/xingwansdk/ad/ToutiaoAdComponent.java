/*
 * Adapts AdComponent to the Bytedance AppLog, BDConvert and GameReportHelper SDKs. initComponent
 * builds an InitConfig from the app id and value stored in SessionState and starts AppLog. It then
 * passes the Activity and a value from AppLog to BDConvert. The channel is read through HumeSDK
 * and filtered before it is returned. Every SDK call is wrapped so that exceptions are printed,
 * not thrown.
 */
package com.wellatro.xingwansdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.hume.readapk.HumeSDK;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.wellatro.xingwansdk.net.entity.base.AppConfig2;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.open.XwLogUtils;

import java.util.Objects;

public class ToutiaoAdComponent implements AdComponent {
    @Override
    public String getChannel(Context context) {
        try {
            String channel = HumeSDK.b(context);
            // A null or empty value, or exactly "bytedance_hume", counts as no channel. Null is
            // then returned and AdManager falls back to the default channel name.
            if (!TextUtils.isEmpty(channel) && !Objects.equals(channel, "bytedance_hume")) {
                return channel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void reportLogin(String user_id) {
        try {
            // The caller's user_id is passed through, and AdManager always sends "sdk".
            GameReportHelper.a(user_id, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportRegister(String user_id) {
        try {
            GameReportHelper.b(user_id, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getChannelName() {
        return "toutiao";
    }

    @Override
    public void initComponent(Activity context) {
        AppConfig2 appConfig = SessionState.getAppConfig();
        // Returns early when there is no stored config or app id, skipping all AppLog and
        // BDConvert setup below.
        if (appConfig == null ||
                TextUtils.isEmpty(appConfig.getAdAppId())) {
            return;
        }
        try {
            // Created with the app id and the literal "toutiao"; the setter calls that follow
            // configure it before AppLog is started with it.
            InitConfig config = new InitConfig(appConfig.getAdAppId(), "toutiao");
            config.b(0);
            config.a(appConfig.getAdAppValue());
            config.c(false);
            config.a(false);
            config.d(true);
            // Routes the SDK's log messages to XwLogUtils.d with a fixed prefix.
            config.a(new ILogger() {
                @Override
                public void a(String s, Throwable throwable) {
                    XwLogUtils.d("巨量日志 " + s);
                }
            });
            AppLog.a(true);
            config.b(true);
            // Receives both the application context and the Activity. BDConvert follows in the
            // same try, so an exception here skips its setup.
            AppLog.a(context.getApplicationContext(), config, context);
            BDConvert.a().a(context, AppLog.b());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserId(String userId) {
        try {
            AppLog.a(userId);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportPurchase(String productId, String productName, String productType,
                               int productNum, String payMethod, boolean isSuccess,String payAmount) {
        // Currency symbol sent with every purchase report.
        String str = "¥";
        if(TextUtils.isEmpty(payAmount)) {
            return;
        }
        try {
            // Integer.valueOf accepts only whole numbers: "6" reports 6, while "6.50" throws
            // NumberFormatException, is caught, and nothing is reported. The amount is passed
            // without unit conversion.
            int price = Integer.valueOf(payAmount);
            GameReportHelper.a(productId, productType, productType, productNum, payMethod, str, isSuccess,
                    price);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
