/*
 * Each message is logged and parsed twice, once as an unread-message action and once as a pay
 * response, on the calling thread. The presence of "orderId" alone decides which one is handed to
 * the callback on the UI thread.
 */
package com.wellatro.xingwansdk.js;

import android.webkit.JavascriptInterface;

import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.entity.h5.H5Action;
import com.wellatro.xingwansdk.net.entity.h5.H5Response;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册为网页的 window.wbhdPostMessage，页面以 JSON 文本调用 postMessage：
 * 支付页回传 {"success": 是否成功, "orderId": 订单id}，客服页推送 {"avatarUrl": 客服头像, "unReadNum": 未读数}。
 * 页面调用在 WebView 的 JS 线程上，解析后切到主线程交给 BaseJsCallback
 */
public class JsBridge {
    public final BaseJsCallback callback;

    public JsBridge(BaseJsCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void postMessage(String json) {
        LogUtils.log("h5 postMessage " + json);
        // Text that does not parse as a JSON object fails in the JSONObject constructor and is
        // only logged, so nothing reaches the callback.
        try {
            // For example, {"avatarUrl": "...", "unReadNum": 3} has no "orderId" and takes the
            // unread path, even though a pay response was built from it too.
            final boolean payResult = new JSONObject(json).has("orderId");
            final H5Action action = ResponseParser.parseH5UnreadInfo(json);
            final H5Response response = ResponseParser.parseH5Response(json);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (payResult) {
                        callback.handlePayResult(response);
                    } else {
                        callback.handleUnreadMessages(action);
                    }
                }
            });
        } catch (JSONException e) {
            LogUtils.log("h5 postMessage 解析失败 " + e.getMessage());
        }
    }
}
