/*
 * Shows a confirm/cancel message dialog as a fragment. FragmentBuilder collects settings into a
 * DialogParams; show creates the fragment, attaches those params and shows it through the given
 * FragmentManager. When the layout is bound, onViewBound copies the params into the title,
 * message, button and close views and wires their clicks. A button tap goes to the dismiss
 * listener's onButtonClick, which then has to close the dialog itself; with no listener the tap
 * closes it directly. onDismissed is sent from onDismiss before the base handling runs.
 */
package com.wellatro.xingwansdk.ui.info;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.wellatro.xingwansdk.ui.base.BaseDialogFragment;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;

public class FragmentInfoDialog extends BaseDialogFragment {

    /**
     * Set only through setParams, and it is the same object the builder filled, not a copy.
     */
    public DialogParams params;

    public TextView titleView;
    public TextView messageView;
    public TextView cancelView;
    public TextView okView;
    public ImageView closeView;
    public LinearLayout rootLayout;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Params can be null here because onViewBound dismisses the dialog when they are missing.
        if (params != null && params.dismissListener != null) {
            params.dismissListener.onDismissed(FragmentInfoDialog.this);
        }
        super.onDismiss(dialog);
    }

    /**
     * Every dialog shown from one builder shares that builder's single DialogParams object.
     */
    public static class FragmentBuilder {
        public final DialogParams params;

        public FragmentBuilder() {
            params = new DialogParams();
        }

        public FragmentBuilder setTitle(CharSequence title) {
            params.setTitle(title);
            return this;
        }

        /**
         * Takes only a String; styled text has to go through DialogParams.setMessage directly.
         */
        public FragmentBuilder setMessage(String message) {
            params.setMessage(message);
            return this;
        }

        public FragmentBuilder setOkText(String okText) {
            params.setOkText(okText);
            return this;
        }

        public FragmentBuilder setCancelText(String cancelText) {
            params.setCancelText(cancelText);
            return this;
        }

        public FragmentBuilder setDismissListener(InfoDialogDismissListener listener) {
            params.setDismissListener(listener);
            return this;
        }

        public FragmentInfoDialog show(FragmentManager manager) {
            // Params must be attached before show, because onViewBound reads them and closes the
            // dialog when they are null.
            final FragmentInfoDialog dialog = new FragmentInfoDialog().setParams(params);
            dialog.show(manager);
            return dialog;
        }

    }

    @Override
    public String getLayoutName() {
        return "xw_dialog_info";
    }

    @Override
    public void onViewBound(View view) {
        super.onViewBound(view);

        // Set before the null check, so even a dialog that closes at once has its height set to
        // wrap content.
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Rebuilt by the fragment manager without params, the dialog has nothing to show or tell,
        // so it closes.
        if (params == null) {
            dismissAllowingStateLoss();
            return;
        }
        setDimAmount(params.dimAmount);
        setOutsideCancelable(params.cancelable);
        titleView = (TextView) view.findViewById(ResourceUtils.getViewId("tv_title"));
        messageView = (TextView) view.findViewById(ResourceUtils.getViewId("tv_msg"));
        cancelView = (TextView) view.findViewById(ResourceUtils.getViewId("tv_cancel"));
        okView = (TextView) view.findViewById(ResourceUtils.getViewId("tv_ok"));
        closeView = (ImageView) view.findViewById(ResourceUtils.getViewId("iv_close"));
        rootLayout = (LinearLayout) view.findViewById(ResourceUtils.getViewId("layout_root_view"));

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
        // The size is in dip, so it does not follow the user's font scale; zero or a negative
        // value keeps the layout's own size, and the default is 16.
        if (params.textSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, params.textSize);
        }
        // INVISIBLE rather than GONE, so the close icon's space stays reserved when it is hidden.
        closeView.setVisibility(params.showClose ? View.VISIBLE : View.INVISIBLE);

        // Null or empty text hides a view entirely; for example, setCancelText("") removes the
        // cancel button and leaves only the OK button.
        toggleVisibility(params.title, titleView);
        toggleVisibility(params.message, messageView);
        toggleVisibility(params.cancelText, cancelView);
        toggleVisibility(params.okText, okView);

        // With a listener the dialog stays open after the tap until the listener dismisses it;
        // fromTag is always passed as "".
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.dismissListener != null) {
                    params.dismissListener.onButtonClick(FragmentInfoDialog.this, false, "");
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.dismissListener != null) {
                    params.dismissListener.onButtonClick(FragmentInfoDialog.this, true, "");
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });

        // The close icon ignores the button callbacks, yet onDismiss still sends onDismissed.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    public final void toggleVisibility(CharSequence title, View view) {
        view.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns this so FragmentBuilder.show can create, configure and show the dialog in one
     * expression.
     */
    public FragmentInfoDialog setParams(DialogParams dialogParams) {
        this.params = dialogParams;
        return this;
    }
}
