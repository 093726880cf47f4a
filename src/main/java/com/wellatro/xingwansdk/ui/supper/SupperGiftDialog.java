package com.wellatro.xingwansdk.ui.supper;

import android.app.Activity;
import android.view.View;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.scheme.SchemeHelper;
import com.wellatro.xingwansdk.ui.base.BaseDialog;
import com.wellatro.xingwansdk.ui.base.DismissCallback;
import com.wellatro.xingwansdk.utils.AppUtils;

/**
 * 超值礼包弹窗
 * <p>
 * Shown once after login when the server offers the bonus pack. Tapping the picture opens the
 * pack in the platform app; the close icon just closes. However the dialog closes, onDone runs so
 * the login flow goes on.
 */
public class SupperGiftDialog extends BaseDialog {

    public BindingAction onDone;

    public SupperGiftDialog(Activity activity, BindingAction onDone) {
        super(activity);
        this.onDone = onDone;
        // Registered here so onDone runs whether the picture or the close icon dismissed the
        // dialog.
        setDismissCallback(new DismissCallback() {
            @Override
            public void onDismissed() {
                if (SupperGiftDialog.this.onDone != null) {
                    SupperGiftDialog.this.onDone.call();
                }
            }
        });
    }

    @Override
    public String getLayoutName() {
        return "xw_dialog_supper_gift";
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Sized to the picture, so the dim behind stays.
        width = -2;
        setHeight(-2);
        // Outside taps are ignored, so the user must pick the picture or the icon.
        setOutsideCancelable(false);
        AppUtils.findViewByName(rootView, "iv_bg").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeHelper.openGameSupperGift();
                // Dismissed after the jump starts, which also lets onDone continue the login flow.
                dismiss();
            }
        });
        AppUtils.findViewByName(rootView, "iv_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
