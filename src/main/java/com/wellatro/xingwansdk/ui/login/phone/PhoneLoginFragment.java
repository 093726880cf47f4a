/*
 * Phone-number and SMS-code login screen. initViews looks up views by name, wires the login button
 * and agreement text, then binds the activity-scoped LoginViewModel and only after that builds the
 * SMS countdown. The countdown's agreement check therefore has a view model to read. The
 * accepted-agreement flag in viewModel.state.agreed gates both requesting a code and submitting.
 * submitLogin validates phone and code locally and hands a LoginParams to ApiClient, with a
 * LoginCallback that reports back through the same view model.
 */
package com.wellatro.xingwansdk.ui.login.phone;

import android.text.InputType;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.callback.LoginCallback;
import com.wellatro.xingwansdk.net.entity.login.LoginSession;
import com.wellatro.xingwansdk.net.params.LoginParams;
import com.wellatro.xingwansdk.js.JsHelper;
import com.wellatro.xingwansdk.ui.base.BaseFragment;
import com.wellatro.xingwansdk.ui.login.LoginViewModel;
import com.wellatro.xingwansdk.ui.login.SmsCodeCountdown;
import com.wellatro.xingwansdk.utils.AccountCache;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.KeyboardUtils;
import com.wellatro.xingwansdk.utils.PhoneUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.SafeClickListener;
import com.wellatro.xingwansdk.utils.SpanUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;
import com.wellatro.xingwansdk.utils.spannable.LinkTouchHandler;
import com.wellatro.xingwansdk.utils.spannable.NoUnderlineClickableSpan;
import com.wellatro.xingwansdk.widget.et.XwClearEditText;

public class PhoneLoginFragment extends BaseFragment {

    public TextView codeButton;
    public EditText codeInput;
    public XwClearEditText phoneInput;
    public TextView agreementText;
    public TextView loginButton;
    public LoginViewModel viewModel;
    public SmsCodeCountdown codeSender;

    @Override
    public String getLayoutName() {
        return "xw_fragment_login_phone";
    }

    @Override
    public void initViews(View root) {
        View layCode = AppUtils.findViewByName(root, "xw_layout_code");
        codeInput = AppUtils.findViewByName(layCode, "et_code");
        codeButton = AppUtils.findViewByName(layCode, "tv_code");
        phoneInput = AppUtils.findViewByName(root, "clear_et_input");
        agreementText = AppUtils.findViewByName(root, "tv_xieyi");
        loginButton = AppUtils.findViewByName(root, "tv_login");
        loginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                submitLogin();
            }
        });

        // Both fields get the Done IME action, and the phone field also gets the phone keypad.
        phoneInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);

        // Must run before any click can reach checkAgreed or the agreement toggle, since both read
        // viewModel; initCodeSender also captures checkAgreed.
        observeViewModel();
        initCodeSender();

        // 用户协议
        agreementText.setOnTouchListener(LinkTouchHandler.getInstance());

        agreementText.setText(new SpanUtils()
                .append("我已阅读并同意")
                .append("《用户协议》").setForegroundColor(ResourceUtils.getColorByName("color_main"))
                .setClickSpan(createAgreementSpan(false))
                .append("《隐私政策》").setForegroundColor(ResourceUtils.getColorByName("color_main"))
                .setClickSpan(createAgreementSpan(true))
                .create());

        // Tapping anywhere on the agreement text flips the shared agreed flag, and the observer in
        // observeViewModel mirrors it into the text's selected state.
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.state.agreed.setValue(!viewModel.state.agreed.getValue());
            }
        });
    }

    /**
     * One span class serves both links: true opens the privacy page key and false the user
     * agreement key, each resolved to a URL by JsHelper.
     */
    public final ClickableSpan createAgreementSpan(final boolean privacy) {
        return new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppUtils.openUrl(getContext(), JsHelper.getPageUrl(privacy ? "privacy" : "user"));
            }
        };
    }

    /**
     * Returns the agreed flag and fires privacyWarning on the view model state when it is false;
     * callers simply stop on false.
     */
    public final boolean checkAgreed() {
        boolean result = viewModel.state.agreed.getValue();
        if (!result) {
            viewModel.state.privacyWarning.call();
        }

        return result;
    }

    public final void observeViewModel() {
        // Scoped to the activity, so every fragment of that activity that asks for LoginViewModel
        // this way gets the same instance and shares its agreed state.
        viewModel = new ViewModelProvider(getActivity(),
                new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()))
                .get(LoginViewModel.class);

        // The view lifecycle owner ends this observation when the fragment's view is destroyed, so
        // the callback never touches a stale agreementText.
        viewModel.state.agreed.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                agreementText.setSelected(aBoolean);
            }
        });
    }

    public final void initCodeSender() {
        codeSender = new SmsCodeCountdown(codeButton) {
            @Override
            public boolean canRequestCode() {
                return checkAgreed();
            }

            @Override
            public void onCodeSent() {
                AccountCache.getInstance().saveLoginCodeCache(
                        new LoginSession(phoneInput.getEditText().getText().toString(), System.currentTimeMillis()));
            }

            @Override
            public Pair getPhoneAndArea() {
                // The first element is fixed at 1 and the second is the raw, unvalidated phone
                // text.
                return new Pair<>(1, phoneInput.getEditText().getText().toString());
            }
        };

        // Hands the last cached send record and the phone field to the countdown right after it is
        // created.
        codeSender.restoreCountdown(AccountCache.getInstance().getLoginCodeCache(), phoneInput.getEditText());
    }


    public final void submitLogin() {
        String phone = phoneInput.getEditText().getText().toString();
        String code = codeInput.getText().toString();

        // Checks stop at the first failure with a toast. For example, a 10-digit entry stops here
        // before the format check, and the agreement prompt appears only once phone and code both
        // pass.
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

        if (!checkAgreed()) {
            return;
        }

        KeyboardUtils.hideSoftInput(getActivity());

        LoginParams params = new LoginParams();
        params.setPhone(phone);
        params.setSmsCode(code);

        ApiClient.getInstance().loginWithPhone(params, new LoginCallback(viewModel));
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so it no longer drives codeButton after the view is gone; nulling it
        // makes a second call harmless.
        if (codeSender != null) {
            codeSender.stopCountdown();
            codeSender = null;
        }

        super.onDestroyView();
    }
}
