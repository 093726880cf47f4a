package com.wellatro.xingwansdk.webview;

import android.webkit.WebViewClient;

/**
 * XwWebView 页面加载回调的扩展，通过 XwWebView.setX5WebViewClient() 设置，
 * 页面开始加载和加载完成时会被通知。
 */
public abstract class XwWebViewClient extends WebViewClient {

}
