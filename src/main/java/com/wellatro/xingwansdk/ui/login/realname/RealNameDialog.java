/*
 * Dialog that collects a real name and ID card number and submits them through
 * ApiClient.updateRealName. On binding, it pre-fills and locks the form when the current user's
 * real-name status is 2. It limits the ID field to digits and x or X, up to 18 characters, and
 * validates both fields before submitting. closeOnly decides how the dialog leaves: either
 * dismissed directly, or only once SessionState.ensureLoggedIn invokes its action. The status the
 * server returns is written back to the current user.
 */
package com.wellatro.xingwansdk.ui.login.realname;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.realnameinfo.RealNameInfo;
import com.wellatro.xingwansdk.net.entity.user.UserDetail;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.net.params.RealNameParams;
import com.wellatro.xingwansdk.ui.base.BaseDialogFragment;
import com.wellatro.xingwansdk.ui.info.DefaultInfoDialogListener;
import com.wellatro.xingwansdk.ui.info.FragmentInfoDialog;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.KeyboardUtils;
import com.wellatro.xingwansdk.utils.PhoneUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import org.json.JSONException;

public class RealNameDialog extends BaseDialogFragment {
    public EditText nameInput;
    public EditText idInput;
    public TextView confirmButton;
    public TextView cancelButton;

    /**
     * Also decides whether a tap outside may close the dialog.
     */
    public boolean closeOnly;


    public RealNameDialog(boolean closeOnly) {
        this.closeOnly = closeOnly;
    }

    /**
     * The no-argument form leaves closeOnly false, so exitDialog goes through ensureLoggedIn.
     */
    public RealNameDialog() {
    }

    @Override
    public String getLayoutName() {
        return "xw_dialog_real_name";
    }

    @Override
    public void onViewBound(@NonNull View root) {
        super.onViewBound(root);

        nameInput = AppUtils.findViewByName(root, "et_name");
        idInput = AppUtils.findViewByName(root, "et_code");
        confirmButton = AppUtils.findViewByName(root, "tv_ok");
        cancelButton = AppUtils.findViewByName(root, "tv_cancel");

        setOutsideCancelable(closeOnly);

        UserDetail userDetail = SessionState.getCurrentUser();
        RealNameInfo realNameInfo = userDetail.getRealName();

        // Status 2 is the value onSuccess reports as submitted and awaiting review, so the pending
        // data is shown and resubmission is blocked.
        if (realNameInfo != null && 2 == userDetail.getRealName().getStatus()) {
            nameInput.setText(userDetail.getRealName().getName());
            idInput.setText(userDetail.getRealName().getIdCard());
            confirmButton.setEnabled(false);
        }

        InputFilter lowerCaseFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Rejects the whole inserted chunk if any character fails: pasting "12a" returns
                // an empty string and inserts nothing, while returning null keeps the input as
                // typed.
                for (int i = start; i < end; i++) {
                    // 身份证号只允许数字和 x/X
                    if (!Character.isDigit(source.charAt(i)) && source.charAt(i) != 'x' && source.charAt(i) != 'X') {
                        return "";
                    }
                }
                return null;
            }
        };

        // Filters apply in array order, so characters are checked before the 18-character cap
        // trims the result.
        idInput.setFilters(new InputFilter[]{lowerCaseFilter, new InputFilter.LengthFilter(18)});

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uName = nameInput.getText().toString();
                String uCode = idInput.getText().toString();
                // Only emptiness and PhoneUtils.isValidIdCard are checked here; the first failure
                // shows a toast and nothing is sent.
                if (TextUtils.isEmpty(uName)) {
                    ToastUtils.showShortToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(uCode)) {
                    ToastUtils.showShortToast("请输入身份证号码");
                    return;
                }
                if (!PhoneUtils.isValidIdCard(uCode)) {
                    ToastUtils.showShortToast("请输入正确身份证号码");
                    return;
                }
                submitRealName(uName, uCode);
            }
        });

        // The skip path is offered only in debug mode.
        if (SessionState.isDebugMode()) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this warning, the ok button (我知道了) closes the real-name dialog through
                // exitDialog, while the cancel button (去认证) closes only the warning and leaves the
                // form open.
                new FragmentInfoDialog.FragmentBuilder()
                        .setTitle("温馨提示")
                        .setMessage("根据国家规定，未实名认证用户以游戏身份只能试玩1个小时，且无法进行充值。")
                        .setOkText("我知道了").setCancelText("去认证")
                        .setDismissListener(new DefaultInfoDialogListener() {
                            @Override
                            public void onButtonClick(FragmentInfoDialog dialog, boolean ok, String url) {
                                dialog.dismissAllowingStateLoss();
                                if (ok) {
                                    exitDialog();
                                }
                            }
                        })
                        .show(getChildFragmentManager());
            }
        });
    }

    public final void submitRealName(String realName, String idCard) {
        KeyboardUtils.hideSoftInput(getActivity());
        // Disabled to block double submission until onSuccess or handleError re-enables it.
        confirmButton.setEnabled(false);

        RealNameParams params = new RealNameParams();
        params.setRealName(realName);
        params.setIdCard(idCard);

        ResponseCallback<UserDetail> callback = new ResponseCallback<UserDetail>() {
            @Override
            public UserDetail parseResponse(String response) throws JSONException {
                return ResponseParser.parseUserDetail(response);
            }

            @Override
            public void onSuccess(@NonNull UserDetail data) {
                // Re-enabled for every status, including 2.
                confirmButton.setEnabled(true);
                RealNameInfo realNameInfo = data.getRealName();
                // The new info replaces the cached user's, so the next onViewBound sees it; a
                // status other than 1, 2 or 3 updates the cache without any toast.
                SessionState.getCurrentUser().setRealName(realNameInfo);
                if (1 == realNameInfo.getStatus()) {
                    ToastUtils.showShortToast("认证通过");
                    exitDialog();
                } else if (2 == realNameInfo.getStatus()) {
                    ToastUtils.showShortToast("提交成功,等待审核中");
                } else if (3 == realNameInfo.getStatus()) {
                    ToastUtils.showShortToast("认证失败，请重新提交");
                }
            }

            @Override
            public void handleError(ApiException2 e) {
                // Keeps the base class's error handling and only adds re-enabling the button.
                super.handleError(e);

                confirmButton.setEnabled(true);
            }
        };

        ApiClient.getInstance().updateRealName(params, callback);
    }

    public final void exitDialog() {
        // With closeOnly the dialog simply goes away; otherwise dismissal is the action passed to
        // SessionState.ensureLoggedIn, so it happens only if that method invokes it.
        if (closeOnly) {
            dismissAllowingStateLoss();
        } else {
            SessionState.ensureLoggedIn(getActivity(), new BindingAction() {
                @Override
                public void call() {
                    dismissAllowingStateLoss();
                }
            });
        }
    }
}
