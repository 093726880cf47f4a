package com.wellatro.xingwansdk.ui.supper;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.coupon.Coupon;
import com.wellatro.xingwansdk.scheme.SchemeHelper;
import com.wellatro.xingwansdk.ui.base.BaseDialog;
import com.wellatro.xingwansdk.ui.base.DismissCallback;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

/**
 * 超值代金券弹窗
 * <p>
 * Shown once after login when the server offers a coupon. The card shows the amount, threshold,
 * name and validity; the button claims it the same way as the coupon list: sdkShowType 2 sends the
 * user to the platform app, an unclaimed coupon (obtainState 1) is claimed here.
 * However the dialog closes, onDone runs so the login flow goes on.
 */
public class SupperCouponDialog extends BaseDialog {

    public Activity activity;
    public Coupon coupon;
    public BindingAction onDone;

    public SupperCouponDialog(Activity activity, Coupon coupon, BindingAction onDone) {
        super(activity);
        this.activity = activity;
        this.coupon = coupon;
        this.onDone = onDone;
        // Registered here so onDone runs however the dialog closes: the close icon, a claim, or
        // the jump to the app.
        setDismissCallback(new DismissCallback() {
            @Override
            public void onDismissed() {
                if (SupperCouponDialog.this.onDone != null) {
                    SupperCouponDialog.this.onDone.call();
                }
            }
        });
    }

    @Override
    public String getLayoutName() {
        return "xw_dialog_supper_coupon";
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // -2 is wrap-content, so the card keeps its own size.
        width = -2;
        setHeight(-2);
        // Taps outside do nothing. Only the close icon or the button can end the dialog.
        setOutsideCancelable(false);
        AppUtils.setTextByName(rootView, "tv_money", AppUtils.formatPrice(coupon.getAmount()));
        AppUtils.setTextByName(rootView, "tv_1", AppUtils.formatCouponThreshold(coupon.getThreshold()));
        AppUtils.setTextByName(rootView, "tv_title", coupon.getName());
        AppUtils.setTextByName(rootView, "tv_time", coupon.getValidTime());
        AppUtils.findViewByName(rootView, "iv_bt").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                claimCoupon(v);
            }
        });
        AppUtils.findViewByName(rootView, "iv_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public final void claimCoupon(final View button) {
        // Checked before obtainState, so a type-2 coupon always goes to the app, claimed or not.
        if (2 == coupon.getSdkShowType()) {
            // The confirm dialog needs a FragmentActivity; the coupon is then claimed in the app.
            if (activity instanceof FragmentActivity) {
                SchemeHelper.showGameCoupon((FragmentActivity) activity, coupon.getGameId());
            }
            // Dismissed even when nothing opened, so the login flow still goes on.
            dismiss();
        } else if (1 == coupon.getObtainState()) {
            // Disabled while the request runs so a second tap sends no second claim.
            button.setEnabled(false);
            ApiClient.getInstance().obtainCoupon(coupon.getId(), new ResponseCallback<String>() {
                @Override
                public String parseResponse(String responseText) {
                    // The claim response body is ignored; only success or failure matters.
                    return "";
                }

                @Override
                public void onSuccess(String data) {
                    // 2 marks this Coupon as claimed, so it no longer reads as unclaimed (1).
                    coupon.setObtainState(2);
                    ToastUtils.showShortToast("领取成功");
                    dismiss();
                }

                @Override
                public void handleError(ApiException2 error) {
                    // Base handling runs first. The button is then enabled again for a retry, and
                    // the dialog stays open.
                    super.handleError(error);
                    button.setEnabled(true);
                }
            });
        } else {
            // Already claimed: nothing left to do here.
            dismiss();
        }
    }
}
