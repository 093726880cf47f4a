/*
 * Quick-login screen whose button requests a token through SchemeHelper.openGetToken. Two separate
 * flags gate that button. One is viewModel.state.agreed, the user's acceptance of the agreement,
 * shared through the activity-scoped LoginViewModel. The other is the field agreed, set in
 * initViews from SchemeHelper.isTargetAppInstalled. A tap first requires acceptance; then
 * handleAction either runs the token request or, when the field is false, offers a download
 * dialog.
 */
package com.wellatro.xingwansdk.ui.login.quick;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.config.AppConfig2;
import com.wellatro.xingwansdk.js.JsHelper;
import com.wellatro.xingwansdk.scheme.SchemeHelper;
import com.wellatro.xingwansdk.ui.base.ActivityStackManager;
import com.wellatro.xingwansdk.ui.base.BaseFragment;
import com.wellatro.xingwansdk.ui.info.InfoDialog;
import com.wellatro.xingwansdk.ui.info.InfoDialogClickListener;
import com.wellatro.xingwansdk.ui.login.LoginViewModel;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.SafeClickListener;
import com.wellatro.xingwansdk.utils.SpanUtils;
import com.wellatro.xingwansdk.utils.spannable.LinkTouchHandler;
import com.wellatro.xingwansdk.utils.spannable.NoUnderlineClickableSpan;

public class QuickLoginFragment extends BaseFragment {

    public TextView quickLoginButton;
    public TextView agreementText;
    public LoginViewModel viewModel;

    /**
     * Not the agreement state: it holds what SchemeHelper.isTargetAppInstalled returned during
     * initViews, and handleAction reads it.
     */
    public boolean agreed;

    @Override
    public String getLayoutName() {
        return "xw_fragment_login_quick";
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);

        quickLoginButton = AppUtils.findViewByName(root, "tv_quick_login");
        agreementText = AppUtils.findViewByName(root, "tv_xieyi");

        // Set before initViewModel and the click listeners, so handleAction sees it on the first
        // tap.
        agreed = SchemeHelper.isTargetAppInstalled();

        initViewModel();

        // 用户协议
        agreementText.setOnTouchListener(LinkTouchHandler.getInstance());

        agreementText.setText(new SpanUtils()
                .append("我已阅读并同意")
                .append("《用户协议》").setForegroundColor(ResourceUtils.getColorByName("color_main"))
                .setClickSpan(createAgreementSpan(false))
                .append("《隐私政策》").setForegroundColor(ResourceUtils.getColorByName("color_main"))
                .setClickSpan(createAgreementSpan(true))
                .create());

        // Toggles the shared acceptance flag; the observer in initViewModel reflects it as the
        // text's selected state.
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.state.agreed.setValue(!viewModel.state.agreed.getValue());
            }
        });

        quickLoginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Acceptance is checked first, so a user who has not accepted gets the privacy
                // warning even when the target app is missing.
                if (isAgreed()) {
                    handleAction(new BindingAction() {
                        @Override
                        public void call() {
                            SchemeHelper.openGetToken((Activity) getActivity());
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the acceptance flag and fires privacyWarning when it is false.
     */
    public final boolean isAgreed() {
        boolean result = viewModel.state.agreed.getValue();
        if (!result) {
            viewModel.state.privacyWarning.call();
        }

        return result;
    }

    public final void initViewModel() {
        // Activity-scoped, so this is the same LoginViewModel instance that other fragments of
        // this activity obtain the same way, and their acceptance state is shared.
        viewModel = new ViewModelProvider(getActivity(),
                new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()))
                .get(LoginViewModel.class);

        viewModel.state.agreed.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                agreementText.setSelected(aBoolean);
            }
        });
    }

    public final ClickableSpan createAgreementSpan(final boolean privacy) {
        return new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppUtils.openUrl(getContext(), JsHelper.getPageUrl(privacy ? "privacy" : "user"));
            }
        };
    }

    /**
     * Runs action only when agreed is true. Otherwise it shows a dialog on ActivityStackManager's
     * top activity, where the ok button opens AppConfig2.baseUrl and either button dismisses it.
     */
    public final void handleAction(BindingAction action) {
        if (agreed) {
            action.call();
        } else {
            // dialog 提示
            new InfoDialog.DialogBuilder()
                    .setTitle("温馨提示")
                    .setMessage("为了更好的体验，该操作需要在星玩内进行，是否进行下载？")
                    .setCancelText("暂不下载")
                    .setOkText("前往下载")
                    .setAdjustWindow(true)
                    .setClickListener(new InfoDialogClickListener() {
                        @Override
                        public void onButtonClick(InfoDialog dialog, boolean ok, String url) {
                            dialog.dismiss();
                            if (ok) {
                                AppUtils.openUrl(getContext(), AppConfig2.baseUrl);
                            }
                        }
                    })
                    .show(ActivityStackManager.getInstance().getTopActivity());
        }
    }
}
