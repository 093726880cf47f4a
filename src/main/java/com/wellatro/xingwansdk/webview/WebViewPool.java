/*
 * Keeps a small stack of XwWebView instances for reuse. obtain pops a view, or builds one around a
 * MutableContextWrapper, and rebinds its base context to the caller's Context. recycle stops and
 * blanks a view, detaches its listeners and parent, and rebinds it to the application context. It
 * then pushes the view back, or destroys it if the pool is full. warmUp pre-fills the stack, and
 * tryGoBack decides whether a back press stays inside the page history.
 */
package com.wellatro.xingwansdk.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import java.util.Stack;

/**
 * 可重复使用 WebView
 *
 * obtain()
 * recycle()
 *
 */
public class WebViewPool {

    public static volatile WebViewPool instance;
    /**
     * Raw Stack of XwWebView; obtain casts whatever it pops.
     */
    public Stack pool = new Stack();
    /**
     * Only recycle checks this cap; warmUp pushes without looking at it.
     */
    public int maxSize = 2; // 最大缓存 WebView 数量

    /**
     * Double-checked locking: because instance is volatile, other threads see a fully constructed
     * pool.
     */
    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    public void recycle(final XwWebView webView) {
        if (webView == null) return;
        try {
            webView.stopLoading();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清空WebView
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearFormData();
            webView.removeJavascriptInterface("wbhdPostMessage");
            webView.setX5WebViewClient(null);
            webView.setIX5WebViewListener(null);
            // Pointing the wrapper at the application context keeps a pooled view from holding the
            // Activity it was last shown in.
            if (webView.getContext() instanceof MutableContextWrapper) { // 重置上下文
                ((MutableContextWrapper) webView.getContext()).setBaseContext(webView.getContext().getApplicationContext());
            }
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 回收入池
            if (pool.size() < maxSize) {
                pool.push(webView);
            } else {
                webView.destroy();
            }
        }
    }

    /**
     * 暖身，提前加载WebView
     */
    public void warmUp(final Context context, int size) {
        for (int i = 0; i < size; i++) {
            // Wrapping the context in MutableContextWrapper is what lets obtain and recycle swap
            // the base context later.
            XwWebView webView = new XwWebView(new MutableContextWrapper(context));
            pool.push(webView);
        }
    }

    public XwWebView obtain(Context context) {
        XwWebView webView;
        if (pool.size() > 0) {
            webView = (XwWebView) pool.pop();
        } else {
            webView = new XwWebView(new MutableContextWrapper(context));
        }
        // A popped view may still carry the context from its last use, so the base context is
        // replaced before the view is handed out.
        if (webView.getContext() instanceof MutableContextWrapper) { // 重置上下文
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        }
        webView.clearHistory();
        // resumeTimers acts on all WebViews in the process, not just this one.
        webView.resumeTimers();
        return webView;
    }

    /**
     * 能后退时返回上一层H5页面；
     * 当前处于历史首项且其地址没有 host 时返回 false，否则返回是否可以后退
     */
    public boolean tryGoBack(XwWebView webViewCanBack) {
        if (webViewCanBack == null) return false;
        boolean canGoBack = webViewCanBack.canGoBack();
        if (canGoBack) {
            // 返回上一层H5页面
            webViewCanBack.goBack();
        }

        // Reads the history after any goBack call; if the current entry is the first and its URL
        // has no host (e.g. about:blank or an empty URL), the method returns false even when
        // goBack was just called.
        WebBackForwardList mWebBackForwardList = webViewCanBack.copyBackForwardList();
        if (mWebBackForwardList.getCurrentIndex() == 0) {
            WebHistoryItem currentItem = mWebBackForwardList.getCurrentItem();
            String currentUrl = currentItem != null ? currentItem.getUrl() : "";
            String host = Uri.parse(currentUrl).getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
        }

        return canGoBack;
    }
}
