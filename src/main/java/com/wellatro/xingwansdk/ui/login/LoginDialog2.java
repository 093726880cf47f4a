/*
 * Hosts the SDK login dialog, which switches between a quick-login panel and a tab pager of four
 * login fragments, and runs the one-key phone-number login through OneKeyLoginManager. onViewBound
 * wires the views, obtains the activity-scoped LoginViewModel, builds the tabs and subscribes to
 * app-token and one-key-init events. It then decides from the install check and server info which
 * panels and tabs are visible. One-key login runs as prefetch, then launchOneKeyAuth with a config
 * from buildOneKeyUiConfig, then loginWithOneKeyToken, while app-token login goes through
 * loginWithCredential. Both report through a LoginCallback bound to the view model, whose
 * loginSuccess event runs the real-name check and then dismisses the dialog.
 */
package com.wellatro.xingwansdk.ui.login;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.wellatro.xingwansdk.base.TabPagerAdapter;
import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.bus.EventBus;
import com.wellatro.xingwansdk.config.AppConfig2;
import com.wellatro.xingwansdk.js.JsHelper;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.callback.LoginCallback;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.net.params.AppTokenParams;
import com.wellatro.xingwansdk.open.config.GameOptions;
import com.wellatro.xingwansdk.scheme.SchemeHelper;
import com.wellatro.xingwansdk.ui.base.ActivityStackManager;
import com.wellatro.xingwansdk.ui.base.BaseDialogFragment;
import com.wellatro.xingwansdk.ui.info.InfoDialog;
import com.wellatro.xingwansdk.ui.info.InfoDialogClickListener;
import com.wellatro.xingwansdk.ui.login.one.LoginOneFragment;
import com.wellatro.xingwansdk.ui.login.password.PasswordLoginFragment;
import com.wellatro.xingwansdk.ui.login.phone.PhoneLoginFragment;
import com.wellatro.xingwansdk.ui.login.register.RegisterFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.KeyboardUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.NetworkUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;
import com.wellatro.xingwansdk.utils.loginOne.OneKeyLoginHelper;
import com.wellatro.xingwansdk.widget.NestRadioGroup;
import com.wellatro.xingwansdk.widget.vp.NonSwipeableViewPager;

import java.util.Arrays;

import org.json.JSONObject;

public class LoginDialog2 extends BaseDialogFragment {


    /**
     * Assigned in observeViewModel; it must be set before either login method runs, since each
     * passes it to a new LoginCallback.
     */
    public LoginViewModel viewModel;
    public LinearLayout viewPagerLayout;
    public LinearLayout quickLoginLayout;
    public TextView quickLoginButton;
    public TextView otherLoginText;
    public TextView switchQuickLoginText;
    public NonSwipeableViewPager viewPager;
    public NestRadioGroup tabGroup;
    public RadioButton loginOneRadio, loginCodeRadio, loginPasswordRadio, loginRegisterRadio;
    /**
     * Read once in onViewBound from SchemeHelper.isTargetAppInstalled; it gates
     * requireLoginOrDownload and whether the quick-login panel is hidden at start.
     */
    public boolean gameInstalled;
    /**
     * Controls the visibility of the switch link and, in the one-key auth page, the extra
     * quick-login entry and the added height.
     */
    public boolean quickLoginEnabled;


    @Override
    public String getLayoutName() {
        return "xw_dialog_login";
    }

    @Override
    public void onViewBound(View view) {
        viewPagerLayout = AppUtils.findViewByName(view, "layout_vp2");
        tabGroup = AppUtils.findViewByName(view, "rgroup_tab");
        viewPager = AppUtils.findViewByName(view, "vp2");
        quickLoginLayout = AppUtils.findViewByName(view, "layout_quick_login");
        quickLoginButton = AppUtils.findViewByName(view, "tv_quick_login");
        otherLoginText = AppUtils.findViewByName(view, "tv_other_login");
        switchQuickLoginText = AppUtils.findViewByName(view, "tv_switch_quick_login");
        loginOneRadio = AppUtils.findViewByName(view, "rb_login_one");
        loginCodeRadio = AppUtils.findViewByName(view, "rb_login_code");
        loginPasswordRadio = AppUtils.findViewByName(view, "rb_login_password");
        loginRegisterRadio = AppUtils.findViewByName(view, "rb_login_register");
        // SchemeHelper.openGetToken runs only when the app is installed; otherwise
        // requireLoginOrDownload shows the download prompt instead.
        quickLoginButton.setOnClickListener(v -> requireLoginOrDownload(false, new BindingAction() {
            @Override
            public void call() {
                SchemeHelper.openGetToken((Activity) getActivity());
            }
        }));
        // Reveals the pager; if the one-key tab is already checked, performClick re-fires its
        // click listener, so the prefetch-then-authorize flow starts again.
        otherLoginText.setOnClickListener(v -> {
            showPasswordView();
            if (loginOneRadio.isChecked()) {
                loginOneRadio.performClick();
            }
        });
        // showLogin is true here, so the quick-login panel is shown whether or not the app is
        // installed.
        switchQuickLoginText.setOnClickListener(v -> requireLoginOrDownload(true, new BindingAction() {
            @Override
            public void call() {
                quickLoginLayout.setVisibility(View.VISIBLE);
                viewPagerLayout.setVisibility(View.GONE);
            }
        }));
        loginOneRadio.setOnClickListener(v -> {
            tryOneKeyLoginPrefetched();
        });
        // Order matters: the view model must exist before any event can trigger a login, and the
        // tab listener must be registered before setQuickLoginVisible checks a tab below, so that
        // checking a tab moves the pager.
        observeViewModel();
        setupTabs();

        // Credentials published on the app-token channel are sent to appAuthLogin; the
        // subscription is observed with this dialog as owner.
        EventBus.observeAppToken(this, new BindingConsumer<String>() {
            @Override
            public void call(String credential) {
                loginWithCredential(credential);
            }
        });
        EventBus.observeOneKeyInit(this, new BindingAction() {//一键登录初始化成功回调，尝试发起一键登录授权页
            @Override
            public void call() {
                LogUtils.log("收到一键登录初始化成功回调");
                launchOneKeyAuth();
            }
        });
        GameOptions gameOptions = SessionState.getGameOptions();
        // When the game options forbid closing the login window, outside taps stop cancelling the
        // dialog and AppUtils.dismissDialogs is called with this dialog.
        if (gameOptions != null && !gameOptions.isCanCloseLoginWindow()) {
            setOutsideCancelable(false);
            AppUtils.dismissDialogs(getActivity(), this);
        }
        gameInstalled = SchemeHelper.isTargetAppInstalled();
        // Quick login is offered when the app is installed or when the server's quick-login type
        // is 1. Without the app, the pager is shown first.
        quickLoginEnabled = gameInstalled || 1 == SessionState.getServerInfo().getQuickLoginType();
        if (!gameInstalled) {
            quickLoginLayout.setVisibility(View.GONE);
            viewPagerLayout.setVisibility(View.VISIBLE);
        }
        switchQuickLoginText.setVisibility(quickLoginEnabled ? View.VISIBLE : View.GONE);
        // Starts with the one-key tab hidden and the code tab checked; startOneKeyIfEnabled
        // reveals the one-key tab only after a successful prefetch.
        setQuickLoginVisible(false);
        // Register type 2 hides the register tab; the same value is one of the two conditions for
        // starting one-key login in startOneKeyIfEnabled.
        loginRegisterRadio.setVisibility(2 == SessionState.getServerInfo().getRegisterType() ? View.GONE : View.VISIBLE);
        startOneKeyIfEnabled();
        AppUtils.setImmersiveMode(getDialog().getWindow());
    }

    //=============================一键登录相关 start====================================================

    public final void showPasswordView() {
        quickLoginLayout.setVisibility(View.GONE);
        viewPagerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only when register type is 2 and OneKeyLoginHelper.isEnabled() holds. On a successful
     * prefetch the one-key tab is shown and checked, and the auth page opens at once unless quick
     * login is enabled and the quick-login panel is still visible. For example, with the app
     * installed and the panel showing, the tab appears but no auth page opens.
     */
    public final void startOneKeyIfEnabled() {
        if (2 == SessionState.getServerInfo().getRegisterType() && OneKeyLoginHelper.isEnabled()) {
            LogUtils.log("开启一键登录功能");
            prefetchPhoneNumber(new BindingAction() {
                @Override
                public void call() {
                    setQuickLoginVisible(true);
                    if (quickLoginEnabled && quickLoginLayout.getVisibility() != View.GONE) {
                        return;
                    }
                    launchOneKeyAuth();
                }
            });
        }
    }

    /**
     * 预取号
     *
     * @param callback 回调
     */
    public final void prefetchPhoneNumber(BindingAction callback) {
        // The Boolean result is unboxed in the check below; false hides the one-key tab again and
        // falls back to the code tab, and the callback runs only on true.
        OneKeyLoginHelper.prefetchNumber(new BindingCommand<Boolean>(new BindingConsumer<Boolean>() {//预取号结果回调
            @Override
            public void call(Boolean configState) {
                LogUtils.log("预取号结果 " + configState);
                if (configState) {
                    if (callback != null) {
                        callback.call();
                    }
                } else {
                    setQuickLoginVisible(false);
                }
            }
        }));
    }

    /**
     * Showing the tab also checks it, and hiding it checks the code tab, so through the setupTabs
     * listener the pager does not stay on the hidden one-key page.
     */
    public final void setQuickLoginVisible(boolean visible) {
        if (visible) {
            loginOneRadio.setVisibility(View.VISIBLE);
            loginOneRadio.setChecked(true);
        } else {
            loginOneRadio.setVisibility(View.GONE);
            loginCodeRadio.setChecked(true);
        }
    }

    /**
     * Each tap on the one-key tab prefetches again before opening the auth page, so a failed
     * prefetch hides the tab instead of opening it.
     */
    public final void tryOneKeyLoginPrefetched() {
        prefetchPhoneNumber(new BindingAction() {
            @Override
            public void call() {
                launchOneKeyAuth();
            }
        });
    }

    /**
     * 实际拉起一键登录
     */
    public final void launchOneKeyAuth() {
        // The UI config is rebuilt on every launch, so it reflects the current quickLoginEnabled
        // value.
        ShanYanUIConfig uiConfig = buildOneKeyUiConfig(AppUtils.getApplication());
        //------------------设置授权页样式-----------------------------
        OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig, uiConfig);
        //-----------------调用拉起授权页接口----------------------------------------------
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                OneKeyLoginHelper.log("一键登录拉起状态 " + code + "  " + result);
                // Codes 1000 and 1024 pass without a toast; any other open status is shown with
                // its code and text.
                if (code != 1000 && code != 1024) {
                    ToastUtils.showShortToast("一键登录拉起失败 " + code + "  " + result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                OneKeyLoginHelper.log("点击一键登录返回状态  " + code + "   " + result);
                // 1000 carries a JSON result whose token field goes to loginWithOneKeyToken; 1011
                // ends without a message; anything else is shown as a failure toast.
                switch (code) {
                    case 1000:
                        try {
                            // A result that is not valid JSON ends in the empty catch, so no login
                            // request and no message follow; a missing token field gives an empty
                            // string from optString, which is still passed on.
                            JSONObject resultJson = new JSONObject(result);
                            String token = resultJson.optString("token");
                            loginWithOneKeyToken(token);
                        } catch (Exception e) {
                        }
                        break;
                    case 1011:
                        break;
                    default:
                        ToastUtils.showShortToast("一键登录失败 " + code + "  " + result);
                        break;
                }
            }
        });
    }

    /**
     * Builds the one-key auth page as a 320 by 282 dialog with a header of tab buttons, an
     * auto-register tip, the login button, the privacy row and, when quick login is enabled, a
     * quick-login link.
     */
    public final ShanYanUIConfig buildOneKeyUiConfig(Context context) {
        int h = 282;
        int w = 320;
        int offsetBottomY_BtnLogin = 8;

        Drawable drawableCheckedImg = ResourceUtils.getDrawableByName("xw_icon_check");
        Drawable drawableUnCheckedImg = ResourceUtils.getDrawableByName("xw_icon_un_check");
        // Inflated without a parent, so the header carries only the 44dp-high params set below.
        View headLayout = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("xw_layout_login_one_head"), null);
        LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44));
        headLayoutParams.gravity = Gravity.CENTER;
        headLayout.setLayoutParams(headLayoutParams);
        // Both header buttons leave the SDK page for the matching pager tab: they show the pager,
        // check the tab and close the auth activity.
        AppUtils.findViewByName(headLayout, "lo_rb_login_code").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordView();
                loginCodeRadio.setChecked(true);
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });
        AppUtils.findViewByName(headLayout, "lo_rb_login_password").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordView();
                loginPasswordRadio.setChecked(true);
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        });
        TextView tipText = new TextView(context);
        tipText.setText("未注册的手机号将自动注册");
        tipText.setTextColor(ResourceUtils.getColorByName("color_D2D2D2"));
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayoutParams.setMargins(0, DensityUtils.dp2px(140), 0, 0);
        tipLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipText.setLayoutParams(tipLayoutParams);

        TextView quickLoginText = null;
        // The quick-login link grows the dialog and lifts the login button by 46 each: height 282
        // becomes 328 and the button's bottom offset 8 becomes 54.
        if (quickLoginEnabled) {//游戏是否安装，是否可以直接跳转授权
            offsetBottomY_BtnLogin += 46;
            h += 46;
            quickLoginText = new TextView(context);
            quickLoginText.setText("快速登录 >");
            quickLoginText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            int p = DensityUtils.dp2px(14);
            quickLoginText.setPadding(p, p, p, p);
            RelativeLayout.LayoutParams quickLoginLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(46));
            quickLoginLayoutParams.setMargins(0, DensityUtils.dp2px(276), 0, 0);
            quickLoginLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            quickLoginText.setLayoutParams(quickLoginLayoutParams);
        }
        ShanYanUIConfig.Builder builder = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, w, h,
                        0, 0, false)
                .setDialogDimAmount(0)
                .setTextSizeIsdp(true)
                .setAuthBGImgPath(ResourceUtils.getDrawableByName("xw_shape_dialog_info"))
                .setBackPressedAvailable(false)
                .setFullScreen(true)
                .setAuthNavHidden(true)
                .setActivityTranslateAnim("xw_anim_none", "xw_anim_none")
                .addCustomView(tipText, false, false, null)
                .addCustomView(headLayout, false, false, null)
                .setLogoHidden(true)
                .setNumFieldOffsetY(90)
                .setNumberBold(true)
                .setNumberSize(25)
                .setSloganOffsetY(54)
                .setSloganTextSize(13)
                .setLogBtnOffsetBottomY(offsetBottomY_BtnLogin)
                .setLogBtnWidth(280)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnHeight(40)
                .setLogBtnTextSize(15)
                .setLogBtnImgPath(ResourceUtils.getDrawableByName("xw_shape_20_main"))
                .addCustomView(quickLoginText, false, false, new ShanYanCustomInterface() {
                    // This passes showLogin true to requireLoginOrDownload, so the link always
                    // switches to the quick-login panel and closes the auth page.
                    @Override
                    public void onClick(Context context, View view) {
                        requireLoginOrDownload(true, new BindingAction() {
                            @Override
                            public void call() {
                                quickLoginLayout.setVisibility(View.VISIBLE);
                                viewPagerLayout.setVisibility(View.GONE);
                                OneKeyLoginManager.getInstance().finishAuthActivity();
                            }
                        });
                    }
                })
                /*===========================协议相关=======================================*/
                .setPrivacyStatusBarHidden(true)
                .setCheckedImgPath(drawableCheckedImg)
                .setUncheckedImgPath(drawableUnCheckedImg)
                .setCheckBoxWH(14, 14)
                .setcheckBoxOffsetXY(0, 7)
                .setCheckBoxMargin(10, 10, 0, 10)
                .setPrivacyState(false);
        // the privacy row sits 48 above the login button's bottom offset
        offsetBottomY_BtnLogin += 48;
        // With the 48 added, the privacy row's bottom offset is 56 without quick login and 102
        // with it.
        return builder.setPrivacyOffsetBottomY(offsetBottomY_BtnLogin)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(12)
                .setOperatorPrivacyAtLast(true)
                .setPrivacySmhHidden(false)
                .setAppPrivacyColor(ResourceUtils.getColorByName("font_gray_shen_default"), ResourceUtils.getColorByName("color_main"))
                .setAppPrivacyOne("用户协议", JsHelper.getPageUrl("user"))
                .setAppPrivacyTwo("隐私政策", JsHelper.getPageUrl("privacy"))
                .setPrivacyText("我已阅读并同意", "", "", "", "")
                .build();
    }

    /**
     * Offline devices get a toast and no request; otherwise the token goes to oneClickLogin and
     * the outcome flows back through LoginCallback to the view model.
     */
    public final void loginWithOneKeyToken(String token) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast("当前网络异常");
            return;
        }
        ApiClient.getInstance().oneClickLogin(token, new LoginCallback(viewModel));
    }


    /**
     * Wraps the credential from the app-token event in AppTokenParams for appAuthLogin; no network
     * check is made on this path.
     */
    public final void loginWithCredential(String credential) {
        AppTokenParams params = new AppTokenParams(credential);
        ApiClient.getInstance().appAuthLogin(params, new LoginCallback(viewModel));
    }

    /**
     * showLogin true runs the action at once. Otherwise the action runs only if the app is
     * installed; if not, an InfoDialog on the top activity offers a download, whose OK button
     * opens AppConfig2.baseUrl. Either button dismisses the prompt.
     */
    public final void requireLoginOrDownload(Boolean showLogin, BindingAction action) {
        if (showLogin) {
            action.call();
            return;
        }
        if (gameInstalled) {
            action.call();
        } else {
            new InfoDialog.DialogBuilder().setTitle("温馨提示")
                    .setMessage("为了更好的体验，该操作需要在星玩内进行，是否进行下载？")
                    .setCancelText("暂不下载")
                    .setOkText("前往下载")
                    .setAdjustWindow(true)
                    .setClickListener(new InfoDialogClickListener() {
                        @Override
                        public void onButtonClick(InfoDialog dialog, boolean ok, String data) {
                            dialog.dismiss();
                            if (ok) {
                                AppUtils.openUrl(getContext(), AppConfig2.baseUrl);
                            }
                        }
                    })
                    .show(ActivityStackManager.getInstance().getTopActivity());
        }
    }

    //=============================一键登录相关 end====================================================

    public final void observeViewModel() {
        // With the activity as ViewModelStoreOwner, the instance outlives this dialog and is the
        // same one returned to any other request for LoginViewModel in that activity.
        viewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(LoginViewModel.class);

        // Agreement is reset to false each time the view is bound, even when the activity-scoped
        // model already holds true.
        viewModel.state.agreed.setValue(false);

        viewModel.state.privacyWarning.observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object unused) {
                ToastUtils.showShortToast("请先阅读并同意《用户协议》和《隐私政策》");
                // Shakes the pager with offsets shrinking from 25 to 5 pixels over 500 ms, ending
                // at 0 so the layout returns to its place.
                ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(viewPagerLayout, "translationX", 0, 25, -25, 20, -20, 15, -15, 10, -10, 5, -5, 0);
                shakeAnimator.setDuration(500);
                shakeAnimator.start();
            }
        });

        viewModel.state.loginSuccess.observe(getViewLifecycleOwner(), new Observer<Object>() {
            @Override
            public void onChanged(Object user) {
                // Dismissal waits until SessionState.checkRealNameThen runs its action;
                // dismissAllowingStateLoss lets the dialog close even after the activity has saved
                // its state.
                SessionState.checkRealNameThen(getActivity(), new BindingAction() {
                    @Override
                    public void call() {
                        dismissAllowingStateLoss();
                    }
                });
            }
        });
    }

    public final void setupTabs() {
        tabGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup nestRadioGroup, int i) {
                // Tab ids map to pager indexes 0 to 3, which must match the fragment order in the
                // adapter list below; an unmatched id leaves the page unchanged.
                if (i == ResourceUtils.getViewId("rb_login_code")) {
                    viewPager.setCurrentItem(0, false);
                } else if (i == ResourceUtils.getViewId("rb_login_password")) {
                    viewPager.setCurrentItem(1, false);
                } else if (i == ResourceUtils.getViewId("rb_login_register")) {
                    viewPager.setCurrentItem(2, false);
                } else if (i == ResourceUtils.getViewId("rb_login_one")) {
                    viewPager.setCurrentItem(3, false);
                }
                // The keyboard is hidden on every tab change, including unmatched ids.
                KeyboardUtils.hideSoftInput(getDialog().getWindow());
            }
        });
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), Arrays.asList(PhoneLoginFragment.class, PasswordLoginFragment.class, RegisterFragment.class, LoginOneFragment.class), null));
        // A limit of 5 exceeds the four pages, so every fragment stays attached while switching
        // tabs.
        viewPager.setOffscreenPageLimit(5);
    }


}
