/*
 * Maps page types to URLs from the ApiClient prefixes and the SessionState app config, and builds
 * the JSON strings handed to pages.
 */
package com.wellatro.xingwansdk.js;

import android.text.TextUtils;
import android.webkit.WebView;

import com.wellatro.xingwansdk.net.AccessConfig;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.entity.base.AppConfig2;
import com.wellatro.xingwansdk.net.entity.h5.H5Params;
import com.wellatro.xingwansdk.net.model.SessionState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页地址与交给网页的参数
 */
public abstract class JsHelper {

    /**
     * 页面类型对应的地址：
     * user / privacy 为清单配置的用户协议、隐私政策地址（未配置时用活动页域名下的同名页面），
     * service_chat 为客服页，platform_pay_order 为支付页，其余为活动页域名下的同名页面。
     * 地址前缀在 SdkBootstrap.initSdk 中按运行环境设置。
     */
    public static String getPageUrl(String type) {
        // The manifest URL wins only when it is non-empty; otherwise the code falls through to the
        // last line. For example, "privacy" with no app config gives hdPageUrl + "privacy".
        if ("user".equals(type) || "privacy".equals(type)) {
            AppConfig2 appConfig = SessionState.getAppConfig();
            String url = null;
            if (appConfig != null) {
                url = "user".equals(type) ? appConfig.getUserBrowserUrl() : appConfig.getPrivacyBrowserUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        } else if ("service_chat".equals(type)) {
            // Returned without appending the type, unlike the other branches.
            return ApiClient.chatUrl;
        } else if ("platform_pay_order".equals(type)) {
            // The type itself is the path suffix, giving payPageUrl + "platform_pay_order".
            return ApiClient.payPageUrl + type;
        }
        // Every other type, including null, is appended as text; a null pageType yields hdPageUrl
        // + "null".
        return ApiClient.hdPageUrl + type;
    }

    /**
     * 客服页登录参数（JSON）：登录令牌、用户 id 与公共参数
     */
    public static String buildLoginParams() {
        JSONObject json = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a missing token or user id
            // leaves that field out.
            json.put("token", SessionState.getLoginToken());
            json.put("userId", SessionState.getCurrentUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Common params are added after token and userId, into the same object.
        AccessConfig.fillCommonParams(json);
        return json.toString();
    }

    /**
     * 支付页参数（JSON）
     */
    public static String encodeParams(H5Params params) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", params.getToken());
            json.put("orderToken", params.getOrderToken());
            json.put("type", params.getType());
            json.put("platform", params.getPlatform());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 让页面中的图片宽度不超过屏幕，高度按比例
     */
    public static void injectImageScaling(WebView webView) {
        // Runs once against the currently loaded document, so it only affects images present at
        // that moment; images added later keep their own size.
        webView.loadUrl("javascript:(function(){"
                + "var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){"
                + "imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';"
                + "}})()");
    }
}
