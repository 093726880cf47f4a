/*
 * Presents a password-reset form with a phone number, an SMS verification code and a new password,
 * plus a countdown-driven code button and a show/hide toggle for the password. onViewBound looks
 * up the views by resource name, wires the click handlers, then builds the countdown and applies
 * the initial masking. The countdown reads the phone field when a code is requested, records the
 * phone and send time in AccountCache once a code goes out, and is restored from that same cache
 * when the dialog is built again. submitForm validates the input, sends a PasswordResetParams
 * request through ApiClient and, on success, hands the phone and new password to the optional
 * resultCommand before closing.
 */
package com.wellatro.xingwansdk.ui.login.forgot;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.login.LoginSession;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.net.params.PasswordResetParams;
import com.wellatro.xingwansdk.ui.base.BaseDialogFragment;
import com.wellatro.xingwansdk.ui.login.SmsCodeCountdown;
import com.wellatro.xingwansdk.utils.AccountCache;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.KeyboardUtils;
import com.wellatro.xingwansdk.utils.PhoneUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.SafeClickListener;
import com.wellatro.xingwansdk.utils.ToastUtils;
import com.wellatro.xingwansdk.widget.et.XwClearEditText;

public class ForgotPasswordDialog extends BaseDialogFragment {
    @Override
    public String getLayoutName() {
        return "xw_dialog_forgot_password";
    }

    /**
     * Receives a Pair of (phone, new password) after a successful reset; it stays null with the
     * no-argument constructor, and then success only shows the toast and closes.
     */
    public BindingCommand resultCommand;

    public XwClearEditText phoneEdit;
    public EditText codeEdit;
    public EditText passwordEdit;
    public ImageView passwordToggle;
    public TextView codeButton;

    /**
     * True means the password is masked; it starts true, and each tap on the toggle flips it
     * before updatePasswordVisibility applies the matching icon and transformation.
     */
    public boolean passwordVisible = true;
    public SmsCodeCountdown codeTimer;

    /**
     * Leaves resultCommand null, so a successful reset notifies nobody.
     */
    public ForgotPasswordDialog() {
    }

    public ForgotPasswordDialog(BindingCommand resultCommand) {
        this.resultCommand = resultCommand;
    }

    @Override
    public void onViewBound(View rootView) {
        // The close action uses dismissAllowingStateLoss, so closing still works after the host
        // has saved its instance state.
        AppUtils.bindToolbar(rootView, "忘记密码", new BindingAction() {
            @Override
            public void call() {
                dismissAllowingStateLoss();
            }
        });

        // Colour 0 is fully transparent, which clears the toolbar's background.
        AppUtils.findViewByName(rootView, "xw_layout_dialog_toolbar").setBackgroundColor(0);

        phoneEdit = AppUtils.findViewByName(rootView, "clear_et_input");
        // The code input and its send button are looked up inside the xw_layout_code container
        // rather than in the root.
        View view = AppUtils.findViewByName(rootView, "xw_layout_code");
        codeEdit = AppUtils.findViewByName(view, "et_code");
        codeButton = AppUtils.findViewByName(view, "tv_code");
        passwordEdit = AppUtils.findViewByName(rootView, "et_psw");
        passwordToggle = AppUtils.findViewByName(rootView, "iv_user_password_see");
        AppUtils.findViewByName(rootView, "tv_login").setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                submitForm();
            }
        });
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                updatePasswordVisibility();
            }
        });
        AppUtils.findViewByName(rootView, "tv_service").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserService();
            }
        });
        // Only the inner EditText of the clearable field gets the phone input type.
        phoneEdit.getEditText().setInputType(EditorInfo.TYPE_CLASS_PHONE);
        // Must run after phoneEdit and codeButton are assigned, because the countdown is built on
        // codeButton and reads phoneEdit.
        initCodeTimer();
        updatePasswordVisibility();
    }

    /**
     * When passwordVisible is true it shows the "unsee" icon and masks the text with
     * PasswordTransformationMethod; when false it shows the "see" icon and plain text through
     * HideReturnsTransformationMethod.
     */
    public final void updatePasswordVisibility() {
        if (passwordVisible) {
            passwordToggle.setImageResource(ResourceUtils.getDrawableId("xw_login_icon_password_unsee"));
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordToggle.setImageResource(ResourceUtils.getDrawableId("xw_login_icon_password_see"));
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    public final void initCodeTimer() {
        // getPhoneAndArea reads the phone field each time it is called and pairs that text with
        // the value 2; onCodeSent stores that phone with the current time in milliseconds.
        codeTimer = new SmsCodeCountdown(codeButton) {
            @Override
            public Pair getPhoneAndArea() {
                return new Pair<>(2, phoneEdit.getEditText().getText().toString());
            }

            @Override
            public void onCodeSent() {
                // 记录发送验证码的手机号和时间
                AccountCache.getInstance().saveLoginCodeCache(new LoginSession(phoneEdit.getEditText().getText().toString(), System.currentTimeMillis()));
            }
        };
        // Runs right after construction and passes in the record that onCodeSent writes, together
        // with the phone field.
        codeTimer.restoreCountdown(AccountCache.getInstance().getLoginCodeCache(), phoneEdit.getEditText());
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view torn down before initCodeTimer ran; clearing the field
        // keeps a later call from stopping the countdown twice.
        if (codeTimer != null) {
            codeTimer.stopCountdown();
            codeTimer = null;
        }
        super.onDestroyView();
    }

    public final void openUserService() {
        SessionState.openCustomerService();
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: the phone has at
     * least 11 characters, PhoneUtils accepts its format, the code has at least 6 characters, and
     * the password is non-empty, at least 8 characters long and not all digits. For example,
     * "12345678" passes the length check but is rejected by isNumeric.
     */
    public final void submitForm() {
        final String phone = phoneEdit.getEditText().getText().toString();
        final String code = codeEdit.getText().toString();
        final String password = passwordEdit.getText().toString();
        if (phone.length() < 11) {
            ToastUtils.showShortToast("请输入完整手机号");
            return;
        }
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtils.showShortToast("请输入正确格式手机号");
            return;
        }
        if (code.length() < 6) {
            ToastUtils.showShortToast("验证码不得少于6位");
            return;
        }
        // An empty password would also fail the length check, but this earlier branch gives it a
        // separate message.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast("请输入密码");
            return;
        }
        if (password.length() < 8) {
            ToastUtils.showShortToast("密码不得低于8位数");
            return;
        }
        if (AppUtils.isNumeric(password)) {
            ToastUtils.showShortToast("密码不能是纯数字");
            return;
        }
        // The keyboard is hidden only after every check has passed.
        KeyboardUtils.hideSoftInput(getActivity());
        PasswordResetParams params = new PasswordResetParams();
        params.setPhone(phone);
        params.setSmsCode(code);
        params.setPassword(password);
        // phone and password are final so this callback can capture them; parseResponse yields
        // null, and onSuccess does not read its argument.
        ApiClient.getInstance().resetPassword(params, new ResponseCallback() {
            @Override
            public Object parseResponse(String response) {
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                ToastUtils.showShortToast("修改成功");
                // On success the steps run in this order: toast, pass (phone, password) to
                // resultCommand, then dismiss.
                if (resultCommand != null) {
                    resultCommand.execute(new Pair<>(phone, password));
                }
                dismissAllowingStateLoss();
            }
        });
    }
}
