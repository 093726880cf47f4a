/*
 * Shows the privacy consent dialog: a message with clickable links to the user agreement and
 * privacy policy pages, plus cancel and confirm buttons. The buttons report false or true through
 * the callback and then dismiss. The title also hides a tap counter, and enough quick taps turn on
 * logging in SessionState. handleSecretTap keeps its progress between clicks in the tapActive,
 * tapCount and lastTapTime fields.
 */
package com.wellatro.xingwansdk.ui.privacy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.js.JsHelper;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.BaseDialog;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.SpanUtils;
import com.wellatro.xingwansdk.utils.spannable.LinkTouchHandler;
import com.wellatro.xingwansdk.utils.spannable.NoUnderlineClickableSpan;

/**
 * 隐私
 */
public class PrivacyDialog extends BaseDialog {
    /**
     * Window in milliseconds, measured from the tap that armed the counter.
     */
    private static final long TAP_TIMEOUT = 2000L;
    private static final int TAP_GOAL = 10;
    public TextView messageView, cancelView, confirmView;
    public BindingCommand callback;
    public boolean tapActive = false;
    public int tapCount;
    public long lastTapTime;

    public PrivacyDialog(Context context, BindingCommand callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * 标题连续点击计数，达到次数后开启日志
     */
    public final void handleSecretTap() {
        long now = System.currentTimeMillis();
        // The first tap only arms the counter and records its time; it does not count toward
        // TAP_GOAL, so eleven taps are needed in all.
        if (!tapActive) {
            tapActive = true;
            tapCount = 0;
            lastTapTime = now;
            return;
        }

        // lastTapTime is set only when arming, so all ten counted taps must land within 2000 ms of
        // the first tap. A later tap resets and disarms the counter, and the tap after that arms
        // it again.
        if (now - lastTapTime <= TAP_TIMEOUT) {
            tapCount++;
            if (tapCount >= TAP_GOAL) {
                // Disarming means the next tap starts over from zero.
                tapActive = false;
                SessionState.setLogEnabled(true);
                LogUtils.log("日志已加载。。。");
            }
        } else {
            tapCount = 0;
            tapActive = false;
        }
    }

    @Override public void initView(View rootView) {
        initViews(rootView);
    }

    @Override public String getLayoutName() {
        return "xw_dialog_privacy";
    }

    public final void initViews(View rootView) {
        messageView = AppUtils.findViewByName(rootView, "tv_msg");
        cancelView = AppUtils.findViewByName(rootView, "tv_cancel");
        confirmView = AppUtils.findViewByName(rootView, "tv_confirm");

        View title = AppUtils.findViewByName(rootView, "tv_title");
        title.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                handleSecretTap();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Cancel and confirm both report through the callback before dismissing; with a
                // null callback they just dismiss.
                if (callback != null) {
                    callback.execute(false);
                }
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (callback != null) {
                    callback.execute(true);
                }
                dismiss();
            }
        });
        // A movement method is needed for the click spans in the message to receive taps.
        messageView.setMovementMethod(LinkTouchHandler.getInstance());
        // Each setForegroundColor and setClickSpan call follows the bracketed title it styles, and
        // each link opens the page URL that JsHelper returns for its key.
        messageView.setText(new SpanUtils().append("亲爱的玩家，我们非常重视您的个人信息与隐私保护。为了更好的保障您的个人权益，在使用我们的产品及服务前，请您务必打开链接并谨慎阅读")
                .append("【用户协议】").setForegroundColor(ResourceUtils.getColorByName("color_main")).setClickSpan(new NoUnderlineClickableSpan() {
                    @Override public void onClick(View textView) {
                        //打开用户协议
                        AppUtils.openUrl(getContext(), JsHelper.getPageUrl("user"));
                    }
                }).append("和").append("【隐私政策】").setForegroundColor(ResourceUtils.getColorByName("color_main"))
                .setClickSpan(new NoUnderlineClickableSpan() {
                    @Override public void onClick(View textView) {
                        //打开隐私政策
                        AppUtils.openUrl(getContext(), JsHelper.getPageUrl("privacy"));
                    }
                }).append("的全部内容，同意并接受全部条款后方可使用我们提供的产品及服务。").create());
        this.setOutsideCancelable(false);
    }

}
