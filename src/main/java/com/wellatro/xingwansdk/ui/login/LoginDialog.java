/*
 * Runs the login dialog, which switches between phone-code, password, quick and one-key login
 * pages and hands tokens to the server login calls. onViewBound finds the views, subscribes to the
 * view model and event bus, builds the tab-to-page wiring and picks the starting tab. The one-key
 * path first prefetches the phone number through OneKeyLoginHelper, then opens the SDK's
 * authorization page styled by buildOneKeyUiConfig and forwards the returned token to
 * oneClickLogin. Radio buttons on the dialog and header buttons on the auth page both drive the
 * pager through the same checked-change listener. A loginSuccess event from the shared
 * LoginViewModel runs the real-name check and then closes the dialog.
 */
package com.wellatro.xingwansdk.ui.login;

import android.animation.ObjectAnimator;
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
import com.wellatro.xingwansdk.js.JsHelper;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.callback.LoginCallback;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.net.params.AppTokenParams;
import com.wellatro.xingwansdk.net.respone.ResponseConfig;
import com.wellatro.xingwansdk.open.config.GameOptions;
import com.wellatro.xingwansdk.scheme.SchemeHelper;
import com.wellatro.xingwansdk.ui.base.BaseDialogFragment;
import com.wellatro.xingwansdk.ui.login.one.LoginOneFragment;
import com.wellatro.xingwansdk.ui.login.password.PasswordLoginFragment;
import com.wellatro.xingwansdk.ui.login.phone.PhoneLoginFragment;
import com.wellatro.xingwansdk.ui.login.quick.QuickLoginFragment;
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

public class LoginDialog extends BaseDialogFragment {
    public LinearLayout layoutVp;
    public NestRadioGroup tabGroup;
    public RadioButton quicklRadio;
    public RadioButton oneRadio;
    public RadioButton codeRadio;
    public RadioButton passwordRadio;
    public NonSwipeableViewPager vp;
    /**
     * True when the quick-login radio is shown; decides the first choice in selectDefaultTab and
     * whether the auth page shows its quick button.
     */
    public boolean isShowQuickLogin;
    public TextView tvSwitchPassword;
    /**
     * Set in observeViewModel; both login calls pass it to LoginCallback, so it must be assigned
     * before any token arrives.
     */
    public LoginViewModel viewModel;
    /**
     * Shown while the tab row is in non-password mode and hidden while password login is active;
     * togglePasswordLogin flips it.
     */
    public LinearLayout layoutHigh;

    @Override
    public String getLayoutName() {
        // The layout is looked up by resource name, so renaming the XML file breaks the dialog.
        return "xw_dialog_login_v2";
    }

    @Override
    public void onViewBound(View view) {
        super.onViewBound(view);
        // Every view is found by its resource id name; a missing name here fails only when the
        // field is used.
        layoutVp = AppUtils.findViewByName(view, "layout_vp2");
        tabGroup = AppUtils.findViewByName(view, "rgroup_tab");
        layoutHigh = AppUtils.findViewByName(view, "ll_login_high");
        quicklRadio = AppUtils.findViewByName(view, "rb_quick_login");
        oneRadio = AppUtils.findViewByName(view, "rb_login_one");
        codeRadio = AppUtils.findViewByName(view, "rb_login_code");
        passwordRadio = AppUtils.findViewByName(view, "rb_login_password");
        vp = AppUtils.findViewByName(view, "vp2");
        tvSwitchPassword = AppUtils.findViewByName(view, "tv_switch_password_login");

        // 是否显示快速登录入口
        ResponseConfig serverInfo = SessionState.getServerInfo();
        // Quick login shows if the target app is installed or the server config sets
        // quickLoginType 1; with no config, only the installed check counts.
        isShowQuickLogin = SchemeHelper.isTargetAppInstalled() || (serverInfo != null && 1 == serverInfo.getQuickLoginType());
        quicklRadio.setVisibility(isShowQuickLogin ? View.VISIBLE : View.GONE);
        // Each tap on the one-key radio prefetches again and opens the auth page only if the
        // prefetch reports support.
        oneRadio.setOnClickListener(v -> {
            prefetchPhoneNumber(() -> openOneKeyAuthPage());
        });
        tvSwitchPassword.setOnClickListener(v -> {
            togglePasswordLogin();
        });

        // observeViewModel must run before any token event, since the login calls need viewModel.
        observeViewModel();
        // setupTabs installs the checked-change listener before any tab is checked, so
        // selectDefaultTab below moves the pager.
        setupTabs();

        // Tokens delivered on the bus are sent to appAuthLogin while this dialog's lifecycle is
        // active.
        EventBus.observeAppToken(this, token -> {
            loginWithToken(token);
        });
        // One-key setup can finish after the dialog opens, so the support check runs again when
        // that event arrives.
        EventBus.observeOneKeyInit(this, () -> {
            LogUtils.log("收到一键登录初始化成功回调");
            checkOneKeyEnabled();
        });
        GameOptions gameOptions = SessionState.getGameOptions();
        // When the game forbids closing the login window, outside taps stop cancelling it and
        // AppUtils.dismissDialogs is called with this dialog.
        if (gameOptions != null && !gameOptions.isCanCloseLoginWindow()) {
            setOutsideCancelable(false);
            AppUtils.dismissDialogs(getActivity(), this);
        }
        // Starts with the one-key radio hidden, which also picks a first tab without it;
        // checkOneKeyEnabled may show it and pick again.
        setOneKeyRadioVisible(false);
        checkOneKeyEnabled();
        AppUtils.setImmersiveMode(getDialog().getWindow());
    }

    /**
     * 一键登录UI配置
     */
    public final ShanYanUIConfig buildOneKeyUiConfig(Context context) {
        Drawable radio = ResourceUtils.getDrawableByName("xw_icon_check");
        Drawable unRadio = ResourceUtils.getDrawableByName("xw_icon_un_check");
        // The header is inflated with no parent, so the 44dp-high layout params are set by hand
        // below.
        View headerView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("xw_layout_login_one_head"), null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(44f));
        layoutParams.gravity = Gravity.CENTER;
        headerView.setLayoutParams(layoutParams);
        // The auth page's header buttons check the matching radio in this dialog, which switches
        // the pager, then close the auth page.
        View quickView = AppUtils.findViewByName(headerView, "lo_rb_login_quick");
        quickView.setVisibility((isShowQuickLogin ? View.VISIBLE : View.GONE));
        AppUtils.findViewByName(headerView, "lo_rb_login_code").setOnClickListener(v -> {
            codeRadio.setChecked(true);
            OneKeyLoginManager.getInstance().finishAuthActivity();
        });
        quickView.setOnClickListener(v -> {
            quicklRadio.setChecked(true);
            OneKeyLoginManager.getInstance().finishAuthActivity();
        });
        //底部提示信息
        TextView tipTv = new TextView(context);
        tipTv.setText("未注册的手机号将自动注册");
        tipTv.setTextColor(ResourceUtils.getColorByName("color_D2D2D2"));
        tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        RelativeLayout.LayoutParams layoutTip = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The tip sits 140dp from the top of the auth page's custom area and is centred
        // horizontally.
        layoutTip.setMargins(0, DensityUtils.dp2px(140f), 0, 0);
        layoutTip.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipTv.setLayoutParams(layoutTip);
        //切换密码登录
        TextView view = new TextView(context);
        view.setText("账号密码登录 ");
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int padding = DensityUtils.dp2px(14f);
        view.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(46));
        // The password-switch text sits 276dp from the top, below the login button area.
        layoutParams5.setMargins(0, DensityUtils.dp2px(276f), 0, 0);
        layoutParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        view.setLayoutParams(layoutParams5);

        // Sizes below are given in dp because setTextSizeIsdp is true; the page is a 320 by 328
        // dialog with no dimming behind it.
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, 320, 328, 0, 0, false)
                .setDialogDimAmount(0f)
                .setTextSizeIsdp(true)
                //背景
                .setAuthBGImgPath(ResourceUtils.getDrawableByName("xw_shape_dialog_info"))
                //物理返回键是否可用
                .setBackPressedAvailable(false)
                //是否全屏
                .setFullScreen(true)
                //隐藏授权页导航栏
                .setAuthNavHidden(true)
                //闪验页活动的进出场动画
                .setActivityTranslateAnim("xw_anim_none", "xw_anim_none")
                .addCustomView(tipTv, false, false, null)
                .addCustomView(headerView, false, false, null)
                //隐藏logo
                .setLogoHidden(true)
                //号码
                .setNumFieldOffsetY(90)
                .setNumberBold(true)
                .setNumberSize(25)
                .setSloganOffsetY(54)
                .setSloganTextSize(13)
                //按钮
                .setLogBtnOffsetBottomY(54)
                .setLogBtnWidth(280)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnHeight(40)
                .setLogBtnTextSize(15)
                .setLogBtnImgPath(ResourceUtils.getDrawableByName("xw_shape_20_main"))
                .addCustomView(view, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // Tapping the custom text switches this dialog to password login before
                        // closing the auth page.
                        togglePasswordLogin();
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                    }
                })
                //隐私协议
                .setPrivacyStatusBarHidden(true)
                //选择框
                .setCheckedImgPath(radio)
                .setUncheckedImgPath(unRadio)
                .setCheckBoxWH(14, 14)
                .setcheckBoxOffsetXY(0, 7)
                .setCheckBoxMargin(10, 10, 0, 10)
                .setPrivacyState(false)
                .setPrivacyOffsetBottomY(102)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(12)
                .setOperatorPrivacyAtLast(true)
                .setPrivacySmhHidden(false)
                .setAppPrivacyColor(ResourceUtils.getColorByName("font_gray_shen_default"), ResourceUtils.getColorByName("color_main"))
                .setAppPrivacyOne("用户协议", JsHelper.getPageUrl("user"))
                .setAppPrivacyTwo("隐私政策", JsHelper.getPageUrl("privacy"))
                .setPrivacyText("我已阅读并同意", "", "", "", "")
                .build();
        return uiConfig;
    }

    /**
     * Index 1 is PasswordLoginFragment in the adapter order built in setupTabs.
     */
    public final boolean isPasswordLogin() {
        return vp.getCurrentItem() == 1;
    }

    /**
     * 在账号密码登录与其他登录方式之间切换
     */
    public final void togglePasswordLogin() {
        // Leaving password mode hides its radio, shows the other row and re-runs selectDefaultTab;
        // entering it shows and checks the password radio, which moves the pager to page 1.
        if (isPasswordLogin()) {
            passwordRadio.setVisibility(View.GONE);
            layoutHigh.setVisibility(View.VISIBLE);
            tvSwitchPassword.setText("账号密码登录");
            selectDefaultTab();
        } else {
            layoutHigh.setVisibility(View.GONE);
            passwordRadio.setVisibility(View.VISIBLE);
            passwordRadio.setChecked(true);
            tvSwitchPassword.setText("其他方式登录");
        }
    }

    /**
     * 打开一键登录
     */
    public final void openOneKeyAuthPage() {
        // The application context is used to build the auth page's views, not this dialog's
        // context.
        Context context = AppUtils.getApplication();
        ShanYanUIConfig uiConfig = buildOneKeyUiConfig(context);
        // The same config object is passed for both arguments.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig, uiConfig);
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int i, String s) {
                OneKeyLoginHelper.log("一键登录拉起状态 " + i + "  " + s);
                // Codes 1000 and 1024 give no toast; every other code toasts its code and message.
                if (i != 1000&& i != 1024) {
                    ToastUtils.showShortToast("一键登录拉起失败 " + i + "  " + s);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int i, String s) {
                // 成功时返回内容含登录token，不写入日志
                OneKeyLoginHelper.log("点击一键登录返回状态  " + i + (i == 1000 ? "" : "   " + s));
                // On 1000 the message is JSON and its "token" field is sent to the server;
                // optString gives an empty string when the field is absent. Code 1011 gives no
                // toast.
                if (i == 1000) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String token = jsonObject.optString("token");
                        loginWithAccount(token);
                    } catch (Exception e) {
                    }

                }else if(i==1011) {

                }else {
                    ToastUtils.showShortToast("一键登录失败 " + i + "  " + s);
                }
            }
        });
    }

    /**
     * 预取号
     */
    public final void checkOneKeyEnabled() {
        // Only when the helper reports one-key login enabled does a prefetch run; a supported
        // result shows the one-key radio.
        if (OneKeyLoginHelper.isEnabled()) {
            LogUtils.log("开启一键登录功能");
            prefetchPhoneNumber(() -> {
                setOneKeyRadioVisible(true);
            });
        }
    }

    public final void observeViewModel() {
        // The view model is scoped to the activity, so any code getting LoginViewModel from the
        // same activity gets this instance.
        viewModel = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(LoginViewModel.class);
        // The agreement flag is reset to false each time the dialog's view is bound.
        viewModel.state.agreed.setValue(false);

        viewModel.state.privacyWarning.observe(getViewLifecycleOwner(), event -> {
            ToastUtils.showShortToast("请先阅读并同意《用户协议》和《隐私政策》");
            // Shakes the pager area left and right with amplitude dropping from 25 to 5 px over
            // 500 ms, ending back at offset 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(layoutVp, "translationX", 0f, 25f, -25f, 20f, -20f, 15f, -15f, 10f, -10f, 5f, -5f, 0f);
            animator.setDuration(500);
            animator.start();
        });

        viewModel.state.loginSuccess.observe(getViewLifecycleOwner(), event -> {
            // The dialog closes only after the real-name check runs its callback;
            // dismissAllowingStateLoss still closes it after the activity has saved state.
            SessionState.checkRealNameThen(getActivity(), () -> {
                dismissAllowingStateLoss();
            });
        });
    }

    public final void setupTabs() {
        // The radio-to-page mapping must match the adapter's class order: code 0, password 1,
        // quick 2, one-key 3.
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {

            if (checkedId == ResourceUtils.getViewId("rb_login_code")) {
                vp.setCurrentItem(0, false);

            } else if (checkedId == ResourceUtils.getViewId("rb_login_password")) {
                vp.setCurrentItem(1, false);
            } else if (checkedId == ResourceUtils.getViewId("rb_quick_login")) {
                vp.setCurrentItem(2, false);
            } else if (checkedId == ResourceUtils.getViewId("rb_login_one")) {
                vp.setCurrentItem(3, false);
            }
            // Hides the keyboard on every tab change so it does not stay open over a page without
            // input.
            KeyboardUtils.hideSoftInput(getDialog().getWindow());
        });

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(),
                Arrays.asList(
                        PhoneLoginFragment.class,
                        PasswordLoginFragment.class,
                        QuickLoginFragment.class, LoginOneFragment.class),
                null);
        vp.setAdapter(adapter);
        // A limit of 5 exceeds the four pages, so every page stays created while switching.
        vp.setOffscreenPageLimit(5);
        // Password login starts hidden; only togglePasswordLogin shows its radio.
        passwordRadio.setVisibility(View.GONE);
        layoutHigh.setVisibility(View.VISIBLE);
    }

    public final void setOneKeyRadioVisible(boolean visible) {
        if (visible) {
            oneRadio.setVisibility(View.VISIBLE);
        } else {
            oneRadio.setVisibility(View.GONE);
        }
        //如果是密码登录界面
        if (passwordRadio.isChecked()) {

        } else {
            selectDefaultTab();
        }
    }

    public final void selectDefaultTab() {
        ResponseConfig config = SessionState.getServerInfo();
        // 无配置时按类型1处理
        boolean create = config == null || config.getRegisterType() == 1;
        if (create) {
            if (isShowQuickLogin) {
                quicklRadio.setChecked(true);
            } else if (oneRadio.getVisibility() == View.VISIBLE) {
                oneRadio.setChecked(true);
                // performClick fires the click listener set in onViewBound, so choosing one-key
                // prefetches again and opens the auth page.
                oneRadio.performClick();
            } else {
                codeRadio.setChecked(true);
            }
        } else {
            if (oneRadio.getVisibility() == View.VISIBLE) {
                oneRadio.setChecked(true);
                oneRadio.performClick();
            } else if (isShowQuickLogin) {
                quicklRadio.setChecked(true);
            } else {
                codeRadio.setChecked(true);
            }
        }
    }

    public final void loginWithToken(String token) {
        // The app token is sent to appAuthLogin and the reply goes to a LoginCallback holding this
        // dialog's view model.
        ApiClient.getInstance().appAuthLogin(new AppTokenParams(token),
                new LoginCallback(viewModel));
    }

    public final void prefetchPhoneNumber(BindingAction onReady) {
        // onReady may be null; a false result hides the one-key radio, which can also change the
        // selected tab.
        OneKeyLoginHelper.prefetchNumber(new BindingCommand<>(new BindingConsumer<Boolean>() {
            @Override
            public void call(Boolean isSupport) {
                LogUtils.log("预取号结果 " + isSupport);
                if (isSupport) {
                    if (onReady != null) {
                        onReady.call();
                    }
                } else {
                    setOneKeyRadioVisible(false);
                }
            }
        }));
    }

    public final void loginWithAccount(String token) {
        LogUtils.log("一键登录token已获取");
        // With no network the call stops after a toast and the one-key token is not sent.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast("当前网络异常");
            return;
        }
        // The server reply is handled by a LoginCallback holding this dialog's view model.
        ApiClient.getInstance().oneClickLogin(token, new LoginCallback(viewModel));
    }
}
