/*
 * Shows the customer-service chat: a web view from ChatWebController fills the container, and an
 * icon that opens the login reply's customer-service URL appears only when that URL is non-empty.
 * A global layout listener on the root view estimates the soft keyboard height and pads the
 * container's bottom by that amount, keeping the web content above the keyboard. Resume and pause
 * report the chat session as active or inactive to the controller, and onDestroyView removes the
 * listener, reports inactive and releases the controller's context.
 */
package com.wellatro.xingwansdk.ui.chat;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wellatro.xingwansdk.flow.chat.ChatWebController;
import com.wellatro.xingwansdk.net.entity.login.LoginReply;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.SafeClickListener;
import com.wellatro.xingwansdk.webview.XwWebView;

/**
 * 客服聊天界面
 */
public class ServiceChatFragment extends BaseViewModelFragment {
    public FrameLayout fragmentContainer;
    public ImageView serviceIcon;

    @Override
    public String getLayoutName() {
        return "xw_fragment_service_chat";
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // Changes the host activity's window, not only this fragment's views.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        serviceIcon = AppUtils.findViewByName(rootView, "iv_service");
        fragmentContainer = AppUtils.findViewByName(rootView, "fragment_container");
        // Read once here; the click handler uses this captured reply, so a later login change
        // shows only after the view is recreated.
        LoginReply loginReply = SessionState.getLoginResult();
        if (loginReply != null && !TextUtils.isEmpty(loginReply.getCustomerServiceUrl())) {
            serviceIcon.setVisibility(View.VISIBLE);
        } else {
            serviceIcon.setVisibility(View.GONE);
        }
        serviceIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (loginReply != null && !TextUtils.isEmpty(loginReply.getCustomerServiceUrl())) {
                    AppUtils.openUrl(getContext(), loginReply.getCustomerServiceUrl());
                }
            }
        });
        // The controller's context is released before a web view is built for this fragment's
        // context.
        ChatWebController.getInstance().releaseContext();
        XwWebView webView = ChatWebController.getInstance().createWebView(getContext());
        // -1 for both sizes means MATCH_PARENT.
        fragmentContainer.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        // 监听视图树的变化，以检测软键盘的显示与隐藏
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Runs on every layout pass. Example: root height 2000 px and visible bottom 1200 give a
     * difference of 800, above 2000 * 0.15 = 300, so the keyboard counts as shown and the
     * container gets 800 px of bottom padding; a bottom of 1950 gives 50, counted as hidden, and
     * the padding returns to 0.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // 获取当前根视图在屏幕上显示的大小
            Rect r = new Rect();
            getContentView(ServiceChatFragment.this).getWindowVisibleDisplayFrame(r);
            int heightDiff = getHostView(ServiceChatFragment.this).getRootView()
                    .getHeight() - r.bottom;
            boolean isKeyboardShown = false;
            if (heightDiff > getHostView(ServiceChatFragment.this).getRootView()
                    .getHeight() * 0.15) {
                // 如果高度差超过整个屏幕高度的15%，则表示键盘显示
                isKeyboardShown = true;
            }
            LogUtils.log("布局发生变化  " + isKeyboardShown + "   " + getHostView(ServiceChatFragment.this).getRootView()
                    .getHeight() + "   " + heightDiff);
            onKeyboardChanged(ServiceChatFragment.this, isKeyboardShown, heightDiff);
        }

    };

    /**
     * Both this and getHostView return rootView.
     */
    public static View getContentView(ServiceChatFragment h) {
        return h.rootView;
    }

    public static View getHostView(ServiceChatFragment h) {
        return h.rootView;
    }

    public static void onKeyboardChanged(ServiceChatFragment h, boolean showKeyboard, int keyboardHeight) {
        h.applyKeyboardPadding(showKeyboard, keyboardHeight);
    }

    @Override
    public void onDestroyView() {
        if (rootView != null) {
            // Removed from the same observer it was added to in initViews.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        ChatWebController.getInstance().sendSession(false);
        ChatWebController.getInstance().releaseContext();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatWebController.getInstance().sendSession(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatWebController.getInstance().sendSession(true);
    }

    public final void applyKeyboardPadding(boolean showKeyboard, int keyboardHeight) {
        // Guards calls made before initViews has found the container.
        if (fragmentContainer == null) {
            return;
        }
        if (showKeyboard) {
            fragmentContainer.setPadding(0, 0, 0, keyboardHeight);
        } else {
            fragmentContainer.setPadding(0, 0, 0, 0);
        }
    }
}
