package com.wellatro.xingwansdk.js.dialog;

import android.app.Activity;
import android.content.Intent;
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
import com.wellatro.xingwansdk.net.entity.h5.H5Response;
import com.wellatro.xingwansdk.ui.base.XwBaseActivity;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.webview.WebViewPool;
import com.wellatro.xingwansdk.webview.XwWebView;
import com.wellatro.xingwansdk.webview.XwWebViewClient;

/**
 * 独立页面中的网页（如支付页），与 WebDialogFragment 显示方式相同；
 * 页面回传支付结果后关闭
 */
public class XwWebViewActivity extends XwBaseActivity {
    public static final String EXTRA_CONFIG = "object_data";

    public XwWebView webView;
    public FrameLayout container;
    public ProgressBar progressBar;
    public PageConfig config;

    public static void start(Activity activity, PageConfig config) {
        Intent intent = new Intent(activity, XwWebViewActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        config = (PageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // 主题须在创建窗口前设置
        if (config != null && config.isTransparentStyle()) {
            setTheme(ResourceUtils.getStyleId("XwActivityTranslucent"));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getLayoutName() {
        return "xw_dialog_webview";
    }

    @Override
    public void initComponents(View view) {
        super.initComponents(view);
        container = (FrameLayout) AppUtils.findViewByName(view, "layout_frame");
        progressBar = (ProgressBar) AppUtils.findViewByName(view, "progress");

        if (TextUtils.isEmpty(config.getTitle())) {
            View layoutToolbar = AppUtils.findViewByName(view, "xw_layout_dialog_toolbar");
            layoutToolbar.setVisibility(View.GONE);
        }
        AppUtils.bindToolbar(view, config.getTitle(), new BindingAction() {
            @Override
            public void call() {
                finish();
            }
        });

        initWebView();
        loadUrl(config.getUrl());
    }

    public final void initWebView() {
        webView = WebViewPool.getInstance().obtain(this);
        webView.setX5WebViewClient(new XwWebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                updateProgress(webView.getProgress());
                if (config.isImageWidthMatch()) {
                    JsHelper.injectImageScaling(webView);
                }
                // 页面加载完成后把 ext 交给页面
                if (webView.getProgress() == 100 && !TextUtils.isEmpty(config.getExt())) {
                    String param = new H5JsonBuilder().withData(config.getExt()).toJson().toString();
                    if (s.equals(ApiClient.HAND_PAY_URL)) {
                        loadUrl(ResourceUtils.getString2("js_method_paramater_object", "handPayMessage", param));
                    } else if (s.startsWith(ApiClient.GO_TO_WEB_PAGE_URL)) {
                        loadUrl(ResourceUtils.getString2("js_method_paramater_object", "goToWebPage", param));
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

        JsBridge jsBridge = new JsBridge(new BaseJsCallback(webView, this) {
            @Override
            public void handlePayResult(H5Response h5Response) {
                super.handlePayResult(h5Response);
                activity.finish();
            }
        });
        webView.addJavascriptInterface(jsBridge, "wbhdPostMessage");
    }

    public final void loadUrl(String url) {
        LogUtils.log("-----   " + url);
        webView.loadUrl(url);
    }

    public final void updateProgress(int progress) {
        progressBar.setProgress(progress);
        if (progress >= 1 && progress < 100) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        WebViewPool.getInstance().recycle(webView);
        super.onDestroy();
    }
}
