package com.wellatro.xingwansdk.js;

import android.webkit.JavascriptInterface;

import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.entity.h5.H5Action;
import com.wellatro.xingwansdk.net.entity.h5.H5Response;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ThreadUtils;

import org.json.JSONException;

/**
 * 注册为网页的 window.wbhdPostMessage，页面以 JSON 文本调用：
 * unreadMessages({"avatarUrl": 客服头像, "unReadNum": 未读数})
 * payResult({"success": 是否成功, "orderId": 订单id})
 * 页面调用在 WebView 的 JS 线程上，解析后切到主线程交给 BaseJsCallback
 */
public class JsBridge {
    public final BaseJsCallback callback;

    public JsBridge(BaseJsCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void unreadMessages(String json) {
        LogUtils.log("h5 unreadMessages " + json);
        try {
            final H5Action action = ResponseParser.parseH5UnreadInfo(json);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.handleUnreadMessages(action);
                }
            });
        } catch (JSONException e) {
            LogUtils.log("h5 unreadMessages 解析失败 " + e.getMessage());
        }
    }

    @JavascriptInterface
    public void payResult(String json) {
        LogUtils.log("h5 payResult " + json);
        try {
            final H5Response response = ResponseParser.parseH5Response(json);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.handlePayResult(response);
                }
            });
        } catch (JSONException e) {
            LogUtils.log("h5 payResult 解析失败 " + e.getMessage());
        }
    }
}
