/*
 * Turns parsed page messages into EventBus data events matched by type: H5Action goes to
 * registerChatUnreadEvent subscribers and H5Response goes to onPayResult subscribers.
 */
package com.wellatro.xingwansdk.js;

import android.app.Activity;
import android.webkit.WebView;

import com.wellatro.xingwansdk.bus.EventBus;
import com.wellatro.xingwansdk.net.entity.h5.H5Action;
import com.wellatro.xingwansdk.net.entity.h5.H5Response;

/**
 * 网页消息的处理，JsBridge 解析后在主线程调用。
 * webView 与 activity 可为 null（如客服页在后台加载时）。
 */
public class BaseJsCallback {
    public WebView webView;
    public Activity activity;

    public BaseJsCallback(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    /**
     * 客服未读消息变化：action 为客服头像地址，code 为未读数
     */
    public void handleUnreadMessages(H5Action h5Action) {
        // Delivered to every H5Action subscriber, whichever page sent it.
        EventBus.post(h5Action);
    }

    /**
     * 支付结果：交给支付结果订阅者（PayManager），message 为订单 id
     */
    public void handlePayResult(H5Response h5Response) {
        EventBus.post(h5Response);
    }
}
