/*
 * Shows the same confirm/cancel info dialog as a plain Android dialog rather than a fragment.
 * DialogBuilder fills a DialogParams; show creates the dialog for a context, attaches the params
 * and then shows it. initView copies the params into the views of the shared layout and wires
 * their clicks. Unlike the fragment version, taps go to an InfoDialogClickListener, there is no
 * dismiss callback, and adjustWindow can switch the window to immersive mode.
 */
package com.wellatro.xingwansdk.ui.info;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.xingwansdk.ui.base.BaseDialog;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;

public class InfoDialog extends BaseDialog {

    public DialogParams params;

    public TextView titleView;
    public TextView messageView;
    public TextView cancelView;
    public TextView okView;
    public ImageView closeView;
    public LinearLayout rootLayout;

    public InfoDialog(Context context) {
        super(context);
    }

    /**
     * Each call to show builds a new dialog, but all of them share this builder's single
     * DialogParams object.
     */
    public static class DialogBuilder {
        public final DialogParams params;

        public DialogBuilder() {
            params = new DialogParams();
        }

        public DialogBuilder setTitle(CharSequence title) {
            params.setTitle(title);
            return this;
        }

        /**
         * Takes only a String; styled text has to go through DialogParams.setMessage directly.
         */
        public DialogBuilder setMessage(String message) {
            params.setMessage(message);
            return this;
        }

        public DialogBuilder setOkText(String okText) {
            params.setOkText(okText);
            return this;
        }

        public DialogBuilder setCancelText(String cancelText) {
            params.setCancelText(cancelText);
            return this;
        }

        /**
         * Only this dialog reads adjustWindow; the fragment version ignores it.
         */
        public DialogBuilder setAdjustWindow(boolean adjustWindow) {
            params.setAdjustWindow(adjustWindow);
            return this;
        }


        public DialogBuilder setBold(boolean bold) {
            params.setBold(bold);
            return this;
        }

        public DialogBuilder setClickListener(InfoDialogClickListener clickListener) {
            params.setClickListener(clickListener);
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            params.setCancelable(cancelable);
            return this;
        }

        /**
         * 对话框标题字体大小
         */
        public DialogBuilder setTextSize(int textSize) {
            params.setTextSize(textSize);
            return this;
        }

        /**
         * setParams runs before show so that the params are in place when initView reads them; the
         * result is typed as BaseDialog.
         */
        public BaseDialog show(Context context) {
            final InfoDialog dialog = new InfoDialog(context);
            dialog.setParams(params);
            dialog.show();
            return dialog;
        }
    }

    @Override
    public String getLayoutName() {
        return "xw_dialog_info";
    }

    @Override
    public void initView(View layoutRoot) {
        super.initView(layoutRoot);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Unlike the fragment version, a dialog without params is not dismissed: only its height
        // is set, and its views keep their layout defaults with no click handlers.
        if (params == null) {
            return;
        }
        setDimAmount(params.dimAmount);
        setOutsideCancelable(params.cancelable);
        titleView = (TextView) layoutRoot.findViewById(ResourceUtils.getViewId("tv_title"));
        messageView = (TextView) layoutRoot.findViewById(ResourceUtils.getViewId("tv_msg"));
        cancelView = (TextView) layoutRoot.findViewById(ResourceUtils.getViewId("tv_cancel"));
        okView = (TextView) layoutRoot.findViewById(ResourceUtils.getViewId("tv_ok"));
        closeView = (ImageView) layoutRoot.findViewById(ResourceUtils.getViewId("iv_close"));
        rootLayout = (LinearLayout) layoutRoot.findViewById(ResourceUtils.getViewId("layout_root_view"));

        ViewGroup.LayoutParams rootLayoutParams = rootLayout.getLayoutParams();
        // Without fixedWidth the root layout keeps the width its layout file gives it.
        if (params.fixedWidth) {
            rootLayoutParams.width = DensityUtils.dp2px(310.0F);
            rootLayout.setLayoutParams(rootLayoutParams);
        }
        titleView.setText(params.title);
        messageView.setText(params.message);

        cancelView.setText(params.cancelText);
        okView.setText(params.okText);

        titleView.setTextColor(params.titleColor);
        messageView.setTextColor(params.messageColor);
        cancelView.setTextColor(params.cancelColor);
        okView.setTextColor(params.okColor);
        titleView.setGravity(params.gravity);
        messageView.setGravity(params.gravity);
        // Bold affects only the title; the message always keeps its layout style.
        if (params.bold) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            titleView.setTypeface(Typeface.DEFAULT);
        }
        // The size is in dip, so it ignores the user's font scale; zero or a negative value keeps
        // the layout's size, and the default is 16.
        if (params.textSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, params.textSize);
        }
        // INVISIBLE keeps the close icon's space reserved even when it is hidden.
        closeView.setVisibility(params.showClose ? View.VISIBLE : View.INVISIBLE);

        // Null or empty text hides a view; an empty okText, for example, leaves only the cancel
        // button.
        toggleVisibility(params.title, titleView);
        toggleVisibility(params.message, messageView);
        toggleVisibility(params.cancelText, cancelView);
        toggleVisibility(params.okText, okView);

        // Runs after the views are filled and only when the builder requested it, changing the
        // dialog's own window rather than the activity's.
        if (params.adjustWindow) {
            AppUtils.setImmersiveMode(getWindow());
        }

        // With a click listener the dialog stays open until the listener dismisses it; fromTag is
        // always "".
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.clickListener != null) {
                    params.clickListener.onButtonClick(InfoDialog.this, false, "");
                } else {
                    dismiss();
                }
            }
        });


        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.clickListener != null) {
                    params.clickListener.onButtonClick(InfoDialog.this, true, "");
                } else {
                    dismiss();
                }
            }
        });

        // The close icon always dismisses the dialog and bypasses the click listener.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public final void toggleVisibility(CharSequence title, View view) {
        view.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns this as a BaseDialog; callers can chain it but need a cast to reach InfoDialog
     * members.
     */
    public BaseDialog setParams(DialogParams dialogParams) {
        this.params = dialogParams;
        return this;
    }
}
