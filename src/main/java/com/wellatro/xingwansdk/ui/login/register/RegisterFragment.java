/*
 * Shows the registration screen: when the fragment is lazily loaded it asks the server for a
 * generated username, and the user adds a password, can toggle its visibility and must accept the
 * agreements. The agreement flag lives in a LoginViewModel scoped to the host activity, so other
 * fragments of that activity read and write the same value. initViews wires every view and obtains
 * the view model through observeViewModel before any click can read it. submitRegister validates
 * locally, then sends the account and password through the password-login call, with LoginCallback
 * given the shared view model.
 */
package com.wellatro.xingwansdk.ui.login.register;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.wellatro.xingwansdk.js.JsHelper;
import com.wellatro.xingwansdk.net.ApiCallbacks;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.LoginCallback;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.params.LoginParams;
import com.wellatro.xingwansdk.ui.base.BaseFragment;
import com.wellatro.xingwansdk.ui.login.LoginViewModel;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.KeyboardUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.SafeClickListener;
import com.wellatro.xingwansdk.utils.SpanUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;
import com.wellatro.xingwansdk.utils.spannable.LinkTouchHandler;
import com.wellatro.xingwansdk.utils.spannable.NoUnderlineClickableSpan;

import org.json.JSONException;

/**
 * 注册
 */
public class RegisterFragment extends BaseFragment {

    /**
     * When true, updatePasswordView masks the field with the unsee icon; when false it shows plain
     * text. It starts true, so the field opens masked.
     */
    public boolean passwordVisible = true;

    public TextView accountText;
    public TextView agreementText;
    public EditText passwordEdit;
    public ImageView passwordToggle;
    /**
     * Assigned in observeViewModel during initViews; every later reader (agreement clicks,
     * submitRegister, LoginCallback) relies on that having run.
     */
    public LoginViewModel viewModel;

    /**
     * Reads the shared agreement flag. When it is false this also fires privacyWarning so the
     * UI can prompt the user, so the call has a side effect.
     */
    public final boolean isAgreementChecked() {
        Boolean selected = (Boolean) viewModel.state.agreed.getValue();
        if (!selected) {
            viewModel.state.privacyWarning.call();
        }
        return selected;
    }

    /**
     * Requests a username with genUsername; the callback extracts it with
     * ResponseParser.getUsername and writes it into accountText, which submitRegister later reads
     * as the account name.
     */
    public final void loadAccount() {
        ApiCallbacks.ResponseListener callback = new ResponseCallback<String>() {

            @Override
            public String parseResponse(String json) throws JSONException {
                return ResponseParser.getUsername(json);
            }

            @Override
            public void onSuccess(String response) {
                showAccount(response);
            }

            public void showAccount(String account) {
                accountText.setText(account);
            }
        };
        ApiClient.getInstance().genUsername(callback);
    }

    @Override
    public String getLayoutName() {
        return "xw_fragment_login_register";
    }

    @Override
    public void lazyLoad() {
        // The username is fetched on lazy load rather than in initViews, so the account field
        // stays empty until the request succeeds.
        super.lazyLoad();
        loadAccount();
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        accountText = AppUtils.findViewByName(contentView, "tv_account");
        passwordEdit = AppUtils.findViewByName(contentView, "et_code");
        agreementText = AppUtils.findViewByName(contentView, "tv_xieyi");
        passwordToggle = AppUtils.findViewByName(contentView, "iv_user_password_see");
        // Each tap flips the flag and reapplies both the icon and the transformation method.
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                updatePasswordView();
            }
        });
        // The register button's only action is submitRegister; all validation happens there.
        AppUtils.findViewByName(contentView, "tv_login")
                .setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        submitRegister();
                    }
                });
        observeViewModel();
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        agreementText.setOnTouchListener(LinkTouchHandler.getInstance());
        // Builds the prefix followed by two titles in color_main, each carrying its own click
        // span: false opens the user-agreement page and true opens the privacy page.
        agreementText.setText(new SpanUtils()
                .append("我已阅读并同意").append("《用户协议》").setForegroundColor(ResourceUtils.getColorByName("color_main"))
                .setClickSpan(makeAgreementSpan(false))
                .append("《隐私政策》").setForegroundColor(ResourceUtils.getColorByName("color_main"))
                .setClickSpan(makeAgreementSpan(true))
                .create());
        // A tap on the text outside the link spans flips the shared agreed flag; the observer in
        // observeViewModel mirrors it into the view's selected state.
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean selected = (Boolean) viewModel.state.agreed.getValue();
                viewModel.state.agreed.setValue(!selected);
            }
        });
        // Applies the initial state; with passwordVisible true the field starts masked.
        updatePasswordView();
    }

    /**
     * isPrivacy picks the page key, "privacy" or "user", which JsHelper.getPageUrl turns into a
     * URL that AppUtils.openUrl opens.
     */
    public final ClickableSpan makeAgreementSpan(boolean isPrivacy) {
        return new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppUtils.openUrl(getContext(), JsHelper.getPageUrl(isPrivacy ? "privacy" : "user"));
            }
        };
    }

    public final void updatePasswordView() {
        if (passwordVisible) {
            int drawableId = ResourceUtils.getDrawableId("xw_login_icon_password_unsee");
            passwordToggle.setImageResource(drawableId);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            int drawableId = ResourceUtils.getDrawableId("xw_login_icon_password_see");
            passwordToggle.setImageResource(drawableId);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    public final void observeViewModel() {
        // Scoping the provider to the activity returns the same LoginViewModel instance to every
        // fragment in it, so the agreement state is shared; AndroidViewModelFactory supplies the
        // Application for the view model's constructor.
        this.viewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()))
                .get(LoginViewModel.class);
        // Observing with the view lifecycle owner stops updates once the fragment's view is
        // destroyed.
        viewModel.state.agreed.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean selected) {
                agreementText.setSelected(selected);
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure: missing account (username not yet
     * loaded), empty password, fewer than 8 characters, all digits, then the agreement. For
     * example "1234567" fails on length, "12345678" fails as numeric, and "abc12345" passes.
     * Because the agreement is checked last, its warning fires only after the password is valid.
     */
    public final void submitRegister() {
        String password = passwordEdit.getText().toString();
        String account = accountText.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShortToast("数据异常,请重试");
            return;
        }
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
        if (isAgreementChecked()) {
            KeyboardUtils.hideSoftInput(getActivity());
            LoginParams params = new LoginParams();
            params.setUsername(account);
            params.setPassword(password);
            // The password is also handed to LoginCallback together with the shared view model.
            ApiClient.getInstance().loginWithPassword(params, new LoginCallback(viewModel, password));
        }
    }
}
