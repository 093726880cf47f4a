/*
 * Holds one process-wide AdComponent in a static field and forwards SDK events to it. preInit
 * reads manifest meta-data into an AppConfig2, stores it in SessionState, and picks the component
 * from the channel value. Later calls such as initComponent, setUserId and the report methods go
 * through sComponent and do nothing when no component was chosen. All forwarding calls except
 * getChannelName catch exceptions, so a failing backend does not pass an error to the caller.
 * getChannel falls back to the configured default channel name when the backend returns nothing.
 */
package com.wellatro.xingwansdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.wellatro.xingwansdk.net.entity.base.AppConfig2;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.open.XwLogUtils;
import com.wellatro.xingwansdk.utils.AppUtils;

public abstract class AdManager {
    /**
     * Shared by all static methods; null means no recognised channel, and each caller checks it
     * before use.
     */
    public static AdComponent sComponent;


    public static void setUserId(String userId) {
        try {
            if (sComponent != null) {
                XwLogUtils.d("userUniqueID: "+userId);
                sComponent.setUserId(userId);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaces the current component without any cleanup of the previous one; passing null turns
     * off all forwarding.
     */
    public static void setComponent(AdComponent component) {
        sComponent = component;
        if (component != null) {
            Log.d(XwLogUtils.getDefaultTag(), "使用的广告组件为 " + component.getClass().getSimpleName());
        } else {
            Log.d(XwLogUtils.getDefaultTag(), "使用的广告组件为 " + "空");
        }
    }

    /**
     * Must run before initComponent, because the backends' initComponent methods read the
     * AppConfig2 that createComponent stores in SessionState.
     */
    public static void preInit() {
        setComponent(createComponent());
    }

    /**
     * Changes SessionState even when it returns null, since the config and initialized flag are
     * set before the channel is checked.
     */
    public static AdComponent createComponent() {
        String xw_adAppId = AppUtils.getMetaData("xw_ad_app_id");
        String xw_adAppValue = AppUtils.getMetaData("xw_ad_app_value");
        String xw_adAppChannel = AppUtils.getMetaData("xw_ad_app_channel");
        String xw_adAppChannelName = AppUtils.getMetaData("xw_ad_default_channel_name");
        String xw_userBrowserUrl = AppUtils.getMetaData("xw_user_browser_url");
        String xw_privacyBrowserUrl = AppUtils.getMetaData("xw_privacy_browser_url");
        String xw_subpackageId = AppUtils.getMetaData("xw_subpackage_id");

        // Only the text false, in any letter case, leaves SessionState uninitialized; a missing
        // value or any other text marks it initialized.
        String configStr = AppUtils.getMetaData("xw_lazy_privacy");
        if ("false".equalsIgnoreCase(configStr)) {
            SessionState.setInitialized(false);
        } else {
            SessionState.setInitialized(true);
        }

        AppConfig2 appConfig2 = new AppConfig2();
        appConfig2.setAdAppId(xw_adAppId);
        appConfig2.setAdAppValue(xw_adAppValue);
        appConfig2.setAdAppChannel(xw_adAppChannel);
        appConfig2.setDefaultChannelName(xw_adAppChannelName);
        appConfig2.setUserBrowserUrl(xw_userBrowserUrl);
        appConfig2.setPrivacyBrowserUrl(xw_privacyBrowserUrl);
        appConfig2.setSubpackageId(xw_subpackageId);

        SessionState.setAppConfig(appConfig2);

        // Matching ignores case, so "TouTiao" selects ToutiaoAdComponent; an unknown or missing
        // channel yields null and no ad backend is used.
        if ("toutiao".equalsIgnoreCase(appConfig2.getAdAppChannel())) {
            return new ToutiaoAdComponent();
        } else if ("kuaishou".equalsIgnoreCase(appConfig2.getAdAppChannel())) {
            return new KuaishouAdComponent();
        } else if ("guangdiantong".equalsIgnoreCase(appConfig2.getAdAppChannel())) {
            return new GuangdiantongAdComponent();
        }
        return null;
    }


    public static void reportLogin() {
        try {
            if (sComponent != null) {
                sComponent.reportLogin("sdk");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRegister() {
        try {
            if (sComponent != null) {
                sComponent.reportRegister("sdk");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initComponent(Activity context) {
        try {
            if (sComponent != null) {
                sComponent.initComponent(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasComponent() {
        return sComponent != null;
    }

    /**
     * Null or empty from the backend falls back to the default channel name in AppConfig2, e.g. ""
     * becomes the xw_ad_default_channel_name value. With no stored config, the backend value is
     * returned as is. With no component, or on an exception, the result is "".
     */
    public static String getChannel(Context context) {
        try {
            if (sComponent != null) {
                String channel = sComponent.getChannel(context);
                if (TextUtils.isEmpty(channel)) {
                    if (SessionState.getAppConfig() != null) {
                        return SessionState.getAppConfig().getDefaultChannelName();
                    }
                    return channel;
                }else {
                    return channel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void reportPurchase(String payAmount) {
        try {
            if (sComponent != null) {
                // Only the amount comes from the caller; the product fields, count and payment
                // method are fixed literals.
                sComponent.reportPurchase("productType", "productName", "0", 1, "payType", true,payAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no try/catch, so an exception from the component reaches the caller.
     */
    public static String getChannelName() {
        if (sComponent != null) {
            return sComponent.getChannelName();
        }
        return "";
    }
}
