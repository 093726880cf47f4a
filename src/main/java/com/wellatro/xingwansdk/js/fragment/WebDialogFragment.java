/*
 * Shows a web page inside a dialog-style fragment whose settings come from a serialized PageConfig
 * passed in its arguments. newArguments stores the config under argDataKey, and initViews reads it
 * back, sets up the toolbar, builds the web view, then loads the configured URL. The web view
 * comes from a shared pool and is returned to it in onDestroyView. Page start and finish events
 * drive the progress bar. When a matching page finishes loading, the config's extra data is passed
 * to that page by loading a second script URL.
 */
package com.wellatro.xingwansdk.js.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.js.BaseJsCallback;
import com.wellatro.xingwansdk.js.JsBridge;
import com.wellatro.xingwansdk.js.JsHelper;
import com.wellatro.xingwansdk.js.config.PageConfig;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.entity.h5.H5JsonBuilder;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.webview.WebViewPool;
import com.wellatro.xingwansdk.webview.XwWebView;
import com.wellatro.xingwansdk.webview.XwWebViewClient;

public class WebDialogFragment extends BaseViewModelFragment {

    public XwWebView webView;
    public FrameLayout container;
    public ProgressBar progressBar;
    public PageConfig config;
    /**
     * Shared key that ties newArguments to initViews, so both must use the same value for the
     * config to be found.
     */
    public static String argDataKey = "object_data";

    @Override
    public void initViews(View view) {
        super.initViews(view);
        Bundle args = getArguments();
        // The arguments must have been built with newArguments; otherwise args or config is null
        // and the config reads below throw.
        config = (PageConfig) args.getSerializable(argDataKey);
        container = AppUtils.findViewByName(view, "layout_frame");
        progressBar = AppUtils.findViewByName(view, "progress");

        if (TextUtils.isEmpty(config.getTitle())) {
            View layoutToolbar = AppUtils.findViewByName(view, "xw_layout_dialog_toolbar");
            layoutToolbar.setVisibility(View.GONE);
        }
        AppUtils.bindToolbar(view, config.getTitle(), new BindingAction() {
            @Override
            public void call() {
                clearPendingEvent();
            }
        });

        // Order matters here: container must already be looked up because initWebView adds the web
        // view to it, and initWebView must run before loadUrl because it assigns the webView field
        // that loadUrl uses.
        initWebView();
        loadUrl(config.getUrl());
    }

    @Override
    public String getLayoutName() {
        return "xw_dialog_webview";
    }

    @Override
    public void onDestroyView() {
        // Hands the web view back to the pool before the base teardown, so the same view can be
        // obtained again by a later fragment.
        WebViewPool.getInstance().recycle(webView);
        super.onDestroyView();
    }

    public final void initWebView() {
        webView = WebViewPool.getInstance().obtain(getContext());
        webView.setX5WebViewClient(new XwWebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

                LogUtils.log(".............  " + s);

                updateProgress(webView.getProgress());
                if (config.isImageWidthMatch()) {
                    JsHelper.injectImageScaling(webView);
                }

                // Extra data is sent only once the page reports full progress and ext is
                // non-empty. It is wrapped as H5 JSON and passed into a named JavaScript method
                // through a string resource template.
                if (webView.getProgress() == 100 && !TextUtils.isEmpty(config.getExt())) {
                    H5JsonBuilder jsonBuilder = new H5JsonBuilder();
                    jsonBuilder.withData(config.getExt());
                    String param = jsonBuilder.toJson().toString();
                    // The pay URL must match exactly, while the web-page URL only needs to be a
                    // prefix, so query strings on it still match.
                    if (s.equals(ApiClient.HAND_PAY_URL)) {
                        loadUrl(ResourceUtils.getStringByName("js_method_paramater_object", "handPayMessage", param));
                    } else if (s.startsWith(ApiClient.GO_TO_WEB_PAGE_URL)) {
                        loadUrl(ResourceUtils.getStringByName("js_method_paramater_object", "goToWebPage", param));
                    }
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                updateProgress(webView.getProgress());
            }
        });
        container.addView(webView);
        if (config.isMargin()) {
            int margin = DensityUtils.dp2px(12.0F);
            container.setPadding(margin, 0, margin, 0);
        }

        // The interface is registered before initViews calls loadUrl, so the first page can
        // already call "wbhdPostMessage".
        JsBridge jsBridge = new JsBridge(new BaseJsCallback(webView, getActivity()) {
        });
        webView.addJavascriptInterface(jsBridge, "wbhdPostMessage");
    }

    public final void loadUrl(String url) {
        LogUtils.log("-----   " + url);
        webView.loadUrl(url);
    }

    /**
     * Shown only for progress 1–99. For example, 10 at page start makes it visible, and 0 or 100
     * hides it.
     */
    public final void updateProgress(int progress) {
        progressBar.setProgress(progress);
        if (progress >= 1 && progress < 100) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public static Bundle newArguments(PageConfig data) {
        Bundle args = new Bundle();
        args.putSerializable(argDataKey, data);
        return args;
    }
}
