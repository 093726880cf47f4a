/*
 * Lets the user change their password in one of two modes, chosen by whether the current user has
 * a phone number. With a phone, the screen shows a new-password field and an SMS code field whose
 * send button runs a countdown, which is read from and saved to the account cache. Without a
 * phone, it shows old, new and confirm fields. The confirm button runs the matching submit method,
 * which checks the input locally, shows a toast and stops at the first failed rule, and otherwise
 * calls the API. On success it marks the user as having a password and clears the pending event.
 */
package com.wellatro.xingwansdk.ui.mine.password;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.login.LoginSession;
import com.wellatro.xingwansdk.net.entity.user.UserDetail;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.net.params.PasswordResetParams;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.login.SmsCodeCountdown;
import com.wellatro.xingwansdk.utils.AccountCache;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.KeyboardUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;
import com.wellatro.xingwansdk.widget.et.XwSingleLineEditText;

public class ChangePasswordFragment extends BaseViewModelFragment {
    /**
     * Views for the mode without a phone; they are looked up only in that branch and stay null in
     * phone mode.
     */
    public XwSingleLineEditText oldPasswordEt;
    public XwSingleLineEditText newPasswordEt;
    public XwSingleLineEditText confirmPasswordEt;
    /**
     * Views for phone mode; they stay null when the user has no phone.
     */
    public XwSingleLineEditText phoneNewPasswordEt;
    public EditText codeEt;
    public TextView sendCodeTv;
    /**
     * A true flag makes updatePasswordVisibility mask the field, so every password field starts
     * hidden.
     */
    public boolean oldPasswordVisible = true;
    public boolean newPasswordVisible = true;
    public boolean confirmPasswordVisible = true;
    public boolean phonePasswordVisible = true;
    public ImageView oldPasswordToggle;
    public ImageView newPasswordToggle;
    public ImageView confirmPasswordToggle;
    public ImageView phonePasswordToggle;
    /**
     * Non-null only in phone mode, from startCodeCountDown until onDestroyView.
     */
    public SmsCodeCountdown countDownHelper;

    @Override
    public String getLayoutName() {
        return "xw_fragment_mine_password";
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        AppUtils.bindToolbar(root, "修改密码", new BindingAction() {
            @Override
            public void call() {
                // The soft keyboard is hidden before clearPendingEvent runs.
                KeyboardUtils.hideSoftInput(getActivity());
                clearPendingEvent();
            }
        });

        // The mode is decided here from the phone number. The confirm handler repeats the same
        // test, and the two must agree, or a submit method would read views that were never looked
        // up.
        UserDetail user = SessionState.getCurrentUser();
        if (!TextUtils.isEmpty(user.getPhone())) {
            AppUtils.findViewByName(root, "layout_password").setVisibility(View.GONE);
            AppUtils.findViewByName(root, "layout_phone").setVisibility(View.VISIBLE);
            phoneNewPasswordEt = AppUtils.findViewByName(root, "et_phone_new_password");
            View view = AppUtils.findViewByName(root, "xw_layout_code");
            // The code field and send button are looked up inside the xw_layout_code view rather
            // than from root.
            codeEt = AppUtils.findViewByName(view, "et_code");
            sendCodeTv = AppUtils.findViewByName(view, "tv_code");
            phonePasswordToggle = AppUtils.findViewByName(root, "iv_phone_new_password_see");
            phonePasswordToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phonePasswordVisible = !phonePasswordVisible;
                    updatePasswordVisibility(phonePasswordVisible, phonePasswordToggle, phoneNewPasswordEt);
                }
            });
            // Must run after sendCodeTv is assigned, because the countdown helper is built around
            // that view.
            startCodeCountDown();

            AppUtils.setTextByName(root, "tv_phone", AppUtils.maskPhone(AppUtils.stripCountryCode(user.getPhone())));
            // Applies the initial masked state and icon before the user touches the toggle.
            updatePasswordVisibility(phonePasswordVisible, phonePasswordToggle, phoneNewPasswordEt);
        } else {
            AppUtils.findViewByName(root, "layout_password").setVisibility(View.VISIBLE);
            AppUtils.findViewByName(root, "layout_phone").setVisibility(View.GONE);
            oldPasswordEt = AppUtils.findViewByName(root, "et_old_password");
            newPasswordEt = AppUtils.findViewByName(root, "et_new_password");
            confirmPasswordEt = AppUtils.findViewByName(root, "et_again_password");
            oldPasswordToggle = AppUtils.findViewByName(root, "iv_old_password_see");
            newPasswordToggle = AppUtils.findViewByName(root, "iv_new_password_see");
            confirmPasswordToggle = AppUtils.findViewByName(root, "iv_again_password_see");
            oldPasswordToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oldPasswordVisible = !oldPasswordVisible;
                    updatePasswordVisibility(oldPasswordVisible, oldPasswordToggle, oldPasswordEt);
                }
            });
            newPasswordToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newPasswordVisible = !newPasswordVisible;
                    updatePasswordVisibility(newPasswordVisible, newPasswordToggle, newPasswordEt);
                }
            });
            confirmPasswordToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmPasswordVisible = !confirmPasswordVisible;
                    updatePasswordVisibility(confirmPasswordVisible, confirmPasswordToggle, confirmPasswordEt);
                }
            });

            // Brings all three fields and their icons into line with the flags' starting values.
            updatePasswordVisibility(oldPasswordVisible, oldPasswordToggle, oldPasswordEt);
            updatePasswordVisibility(newPasswordVisible, newPasswordToggle, newPasswordEt);
            updatePasswordVisibility(confirmPasswordVisible, confirmPasswordToggle, confirmPasswordEt);
        }
        AppUtils.findViewByName(root, "tv_ok").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same phone test as initViews, so only the views of the layout that was
                // shown get read.
                if (TextUtils.isEmpty(user.getPhone())) {
                    submitOldPasswordChange();
                } else {
                    submitPhoneChange();
                }
            }
        });

        AppUtils.findViewByName(root, "tv_forgot_password").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionState.openCustomerService();
            }
        });
    }

    public final void startCodeCountDown() {
        countDownHelper = new SmsCodeCountdown(sendCodeTv) {
            @Override
            public Pair getPhoneAndArea() {
                // The phone is read from the current user each time it is requested, with the
                // country code stripped as on tv_phone.
                return new Pair<>(2, AppUtils.stripCountryCode(SessionState.getCurrentUser().getPhone()));
            }

            @Override
            public void onCodeSent() {
                // Stores the phone with the send time, which a later startCodeCountDown reads back
                // and passes to restoreCountdown.
                AccountCache.getInstance().saveLoginCodeCache(new LoginSession(AppUtils.stripCountryCode(SessionState.getCurrentUser().getPhone()), System.currentTimeMillis()));
            }
        };

        // Reads any session stored by an earlier onCodeSent and hands it to the helper when the
        // screen opens.
        LoginSession session = AccountCache.getInstance().getLoginCodeCache();
        countDownHelper.restoreCountdown(session, null);
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown while its text view still exists. The null check covers the mode
        // without a phone, where no helper is created.
        if (countDownHelper != null) {
            countDownHelper.stopCountdown();
            countDownHelper = null;
        }
        super.onDestroyView();
    }

    /**
     * A true flag shows the unsee icon and masks the text with PasswordTransformationMethod. A
     * false flag shows the see icon and switches to HideReturnsTransformationMethod, which
     * displays the characters.
     */
    public final void updatePasswordVisibility(boolean visible, ImageView toggleButton, EditText passwordEditText) {
        if (visible) {
            toggleButton.setImageResource(ResourceUtils.getDrawableId("xw_login_icon_password_unsee"));
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            toggleButton.setImageResource(ResourceUtils.getDrawableId("xw_login_icon_password_see"));
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    public final void submitPhoneChange() {
        String newPassword = phoneNewPasswordEt.getText().toString();
        String code = codeEt.getText().toString();

        // Checks run in this order and stop at the first failure, so a five-digit code is reported
        // even when the password is also empty.
        if (code.length() < 6) {
            ToastUtils.showShortToast("验证码不得少于6位");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showShortToast("请输入密码");
            return;
        }
        if (newPassword.length() < 8) {
            ToastUtils.showShortToast("密码不得低于8位数");
            return;
        }
        // A password such as 12345678 passes the length check and is then rejected here whenever
        // isNumeric reports true.
        if (AppUtils.isNumeric(newPassword)) {
            ToastUtils.showShortToast("密码不能是纯数字");
            return;
        }

        PasswordResetParams params = new PasswordResetParams();
        // The phone sent is the stored account phone without its country code, not anything typed
        // on this screen.
        params.setPhone(AppUtils.stripCountryCode(SessionState.getCurrentUser().getPhone()));
        params.setSmsCode(code);
        params.setPassword(phoneNewPasswordEt.getText().toString());
        ApiClient.getInstance().resetPassword(params, new ResponseCallback() {
            @Override
            public Object parseResponse(String jsonString) {
                // The response body is not used, since onSuccess only needs the call to succeed.
                return "";
            }

            @Override
            public void onSuccess(Object data) {
                // Updates the in-memory current user, so later reads of its password flag see the
                // change.
                SessionState.getCurrentUser().setHasPassword(true);
                ToastUtils.showShortToast("修改成功");
                clearPendingEvent();
            }
        });
    }

    public final void submitOldPasswordChange() {
        String oldPassword = oldPasswordEt.getText().toString();
        String newPassword = newPasswordEt.getText().toString();
        String againPassword = confirmPasswordEt.getText().toString();

        // An empty value in any of the three fields is reported with one shared message before the
        // per-field rules run.
        if (TextUtils.isEmpty(oldPassword)
                || TextUtils.isEmpty(newPassword)
                || TextUtils.isEmpty(againPassword)) {
            ToastUtils.showShortToast("请输入密码");
            return;
        }

        // Length is checked for all three fields before any numeric check. An old password of abc
        // therefore gets the old-password length message even when the new password is all digits.
        if (oldPassword.length() < 8) {
            ToastUtils.showShortToast("旧密码不得低于8位数");
            return;
        }
        if (newPassword.length() < 8) {
            ToastUtils.showShortToast("新密码不得低于8位数");
            return;
        }
        if (againPassword.length() < 8) {
            ToastUtils.showShortToast("确认密码不得低于8位数");
            return;
        }
        if (AppUtils.isNumeric(oldPassword)) {
            ToastUtils.showShortToast("旧密码不能是纯数字");
            return;
        }
        if (AppUtils.isNumeric(newPassword)) {
            ToastUtils.showShortToast("新密码不能是纯数字");
            return;
        }
        if (AppUtils.isNumeric(againPassword)) {
            ToastUtils.showShortToast("确认密码不能是纯数字");
            return;
        }

        // Equality is checked last, so a mismatch is reported only once both new fields pass every
        // rule. The pair abcdefgh and abcdefgi fails here.
        if (!newPassword.equals(againPassword)) {
            ToastUtils.showShortToast("两次新密码不一致");
            return;
        }

        // The request carries only the old and new passwords; no phone or SMS code is set on this
        // path.
        PasswordResetParams params = new PasswordResetParams();
        params.setOldPassword(oldPassword);
        params.setPassword(newPassword);

        // Calls updatePassword rather than resetPassword; the success handling matches the phone
        // path.
        ApiClient.getInstance().updatePassword(params, new ResponseCallback() {

            @Override
            public Object parseResponse(String jsonString) {
                return "";
            }

            @Override
            public void onSuccess(Object data) {
                SessionState.getCurrentUser().setHasPassword(true);
                ToastUtils.showShortToast("修改成功");
                clearPendingEvent();
            }
        });
    }

}
