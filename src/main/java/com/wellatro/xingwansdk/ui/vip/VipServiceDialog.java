/*
 * Shows a VIP exclusive-service dialog in one of two modes picked from the LoginUser it is given.
 * Mode 1 shows the user's products as a grid of icons through PropItemAdapter. Any other mode
 * shows the HTML content in a WebView borrowed from WebViewPool, with an action button. The view
 * must be initialized before dismiss returns that WebView to the pool. Each time the view is set
 * up, the current time is saved as the user's last VIP service display time.
 */
package com.wellatro.xingwansdk.ui.vip;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.net.entity.login.LoginUser;
import com.wellatro.xingwansdk.net.entity.prop.PropItem;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.BaseDialog;
import com.wellatro.xingwansdk.utils.AccountCache;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ImageLoader;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.webview.WebViewPool;
import com.wellatro.xingwansdk.webview.XwWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP申请专属客服
 *
 */
public class VipServiceDialog extends BaseDialog {

    public TextView tvDismiss, tvTip, tvTitle;

    public ImageView ivClose, ivQrCode, ivService;
    public FrameLayout layoutWebview;
    public LinearLayout llText, llProp;
    public RecyclerView recyclerView;

    public XwWebView webView;

    public LoginUser vipInfo;

    /**
     * When true, the close icon is made invisible and tv_tip is shown in its place.
     */
    public boolean hideClose;

    /**
     * A new adapter is created on each showPropList call.
     */
    public PropItemAdapter propAdapter;

    public VipServiceDialog(Context context, LoginUser vipInfo, boolean hideClose) {
        super(context);
        this.vipInfo = vipInfo;
        this.hideClose = hideClose;
    }

    @Override
    public void dismiss() {
        // The pooled WebView is released before the base dismiss runs, so any close that goes
        // through dismiss returns it to the pool.
        releaseWebView();
        super.dismiss();
    }

    @Override
    public String getLayoutName() {
        return "xw_dialog_vip_service";
    }

    public final void showPropList() {
        llText.setVisibility(View.GONE);
        llProp.setVisibility(View.VISIBLE);
        propAdapter = new PropItemAdapter();
        // Three columns, so for example seven products lay out in rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(propAdapter);
        // The service image, the prop area and the root view all open the same vipInfo URL.
        ivService.setOnClickListener(v -> AppUtils.openUrl(getContext(), vipInfo.getUrl()));
        tvTitle.setText(vipInfo.getPopupTitle());
        List<PropItem> list = vipInfo.getProducts();
        // A fresh list is always passed, so a null or empty products list shows an empty grid instead
        // of failing.
        List<PropItem> datas = new ArrayList<>();
        if (list != null && list.size() > 0) {
            datas.addAll(list);
        }
        propAdapter.setItems(datas);
    }

    public final void showTextInfo() {
        llText.setVisibility(View.VISIBLE);
        llProp.setVisibility(View.GONE);
        tvDismiss.setOnClickListener(v -> AppUtils.openUrl(getContext(), vipInfo.getUrl()));
        // An empty or null URL hides the button with INVISIBLE rather than GONE, so the layout
        // keeps its space.
        tvDismiss.setVisibility(TextUtils.isEmpty(vipInfo.getUrl()) ? View.INVISIBLE : View.VISIBLE);
        tvDismiss.setText(vipInfo.getButtonText());
        loadWebContent();
        if (hideClose) {
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.INVISIBLE);
        }
    }

    public final void loadWebContent() {
        webView = WebViewPool.getInstance().obtain(getContext());
        webView.setVerticalScrollBarEnabled(true);
        // The server content goes into the body unchanged; the style removes default margins and
        // leaves 5px under each paragraph.
        String html = "<html><head><style>body, p { margin: 0; padding: 0; }" +
                "p { margin-bottom: 5px !important; }</style></head>"
                + "<body>" + vipInfo.getContent() + "</body></html>";
        webView.setBackgroundColor(ResourceUtils.getColorByName("transparent"));
        webView.loadHtml(html, true);
        // The WebView is added to layout_webview on every call, so this is meant to run once per
        // dialog.
        layoutWebview.addView(webView);
    }

    public final void releaseWebView() {
        // In prop-list mode no WebView is ever obtained, so the field stays null and nothing is
        // recycled.
        if (webView != null) {
            // Undoes the scroll bar setting made in loadWebContent before the view goes back to
            // the pool.
            webView.setVerticalScrollBarEnabled(false);
            WebViewPool.getInstance().recycle(webView);
        }
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        tvDismiss = AppUtils.findViewByName(v, "tv_dismiss");
        tvTip = AppUtils.findViewByName(v, "tv_tip");
        ivClose = AppUtils.findViewByName(v, "iv_close");
        ivQrCode = AppUtils.findViewByName(v, "iv_qr_code");
        layoutWebview = AppUtils.findViewByName(v, "layout_webview");
        llText = AppUtils.findViewByName(v, "ll_text");
        llProp = AppUtils.findViewByName(v, "ll_prop");
        recyclerView = AppUtils.findViewByName(v, "recyclerview");
        ivService = AppUtils.findViewByName(v, "iv_service");
        tvTitle = AppUtils.findViewByName(v, "tv_title");
        ivClose.setOnClickListener(view -> dismiss());
        AppUtils.findViewByName(v, "ll_root").setOnClickListener(view -> AppUtils.openUrl(getContext(), vipInfo.getUrl()));
        llProp.setOnClickListener(view -> AppUtils.openUrl(getContext(), vipInfo.getUrl()));

        // The QR code image is loaded in both modes.
        ImageLoader.loadImage(ivQrCode, vipInfo.getQrCodeUrl());
        // For example, popupMode 1 takes the product grid, while 0 or 2 take the text and WebView
        // path.
        if (1 == vipInfo.getPopupMode()) {
            showPropList();
        } else {
            //1是展示权益
            showTextInfo();
        }

        // The time is stored under the current session's user id each time the view is
        // initialized.
        AccountCache.getInstance().saveVipServiceTime(SessionState.getCurrentUserId(), System.currentTimeMillis());
        // Touching outside never closes the dialog; the close icon, when visible, dismisses it.
        setOutsideCancelable(false);
        if (hideClose) {
            ivClose.setVisibility(View.INVISIBLE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }
        // A closeButton value of 1 selects the red close icon; any other value selects the default
        // one.
        int resId = ResourceUtils.getDrawableId(vipInfo.getCloseButton() == 1 ? "xw_icon_vip_service_close_red" : "xw_icon_vip_service_close");
        ivClose.setImageResource(resId);
    }
}
