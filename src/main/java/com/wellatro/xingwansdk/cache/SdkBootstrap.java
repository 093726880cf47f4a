/*
 * Runs SDK startup as a chain of static steps. initSdk sets the server URLs from a manifest
 * environment flag and any overrides, checks the keys, sets the orientation and preloads a
 * WebView. It then either reports success at once, when SessionState is already initialized, or
 * goes through ensureInitialized. That method holds device, logging, channel and OAID setup behind
 * the privacy consent check, then runs requestConfigThenInit, which fetches the server config and
 * passes control to startSdk to notify the game and start the chosen login flow. The static
 * sdkReady flag makes the one-time setup run once; initSdk clears it on every call so the setup
 * runs again.
 */
package com.wellatro.xingwansdk.cache;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.wellatro.xingwansdk.ad.AdManager;
import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.flow.chat.ChatWebController;
import com.wellatro.xingwansdk.imp.ForegroundMonitor;
import com.wellatro.xingwansdk.imp.LogoutManager;
import com.wellatro.xingwansdk.imp.LoginManager;
import com.wellatro.xingwansdk.imp.PayManager;
import com.wellatro.xingwansdk.imp.RoleManager;
import com.wellatro.xingwansdk.loadsir.callback.EmptyCallback;
import com.wellatro.xingwansdk.loadsir.callback.LoadingCallback;
import com.wellatro.xingwansdk.loadsir.callback.SuccessCallback;
import com.wellatro.xingwansdk.loadsir.core.LoadSir;
import com.wellatro.xingwansdk.manager.ScreenManager;
import com.wellatro.xingwansdk.net.AccessConfig;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.net.respone.ResponseConfig;
import com.wellatro.xingwansdk.obfuscated.KuaishouSdk;
import com.wellatro.xingwansdk.obfuscated.OaidCallback;
import com.wellatro.xingwansdk.open.XwLogUtils;
import com.wellatro.xingwansdk.open.callback.XWInitListener;
import com.wellatro.xingwansdk.open.config.GameOptions;
import com.wellatro.xingwansdk.open.config.SDKOrientation;
import com.wellatro.xingwansdk.sdk.app.LogoutHandler;
import com.wellatro.xingwansdk.sdk.login.LoginHandler;
import com.wellatro.xingwansdk.sdk.pay.PayHandler;
import com.wellatro.xingwansdk.sdk.role.RoleHandler;
import com.wellatro.xingwansdk.ui.privacy.PrivacyDialog;
import com.wellatro.xingwansdk.utils.AccountCache;
import com.wellatro.xingwansdk.utils.AppInstallUtils;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ChannelUtils;
import com.wellatro.xingwansdk.utils.SpUtils;
import com.wellatro.xingwansdk.utils.CrashHandler;
import com.wellatro.xingwansdk.utils.DeviceIdUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;
import com.wellatro.xingwansdk.utils.loginOne.OneKeyLoginHelper;
import com.wellatro.xingwansdk.utils.speedup.SpeedBooster;
import com.wellatro.xingwansdk.webview.WebViewPool;

import org.json.JSONException;

/**
 * SDK 启动引导工具类
 *
 * 负责管理 SDK 初始化流程：
 * 1. 配置服务器地址
 * 2. 初始化第三方服务（广告、OAID 等）
 * 3. 调用服务器配置接口并完成 SDK 启动
 */
public abstract class SdkBootstrap {

    /** SDK 是否已完成初始化 */
    public static boolean sdkReady = false;

    /** Activity 生命周期监听 */
    public static ForegroundMonitor lifecycleCallback;

    // ==================== SDK 配置（公共静态方法）====================

    /**
     * 使用游戏配置选项初始化 SDK
     *
     * @param activity 启动 Activity
     * @param options 游戏端 SDK 调用配置项
     * @param callback SDK 初始化结果回调
     */
    public static void initSdk(final Activity activity, GameOptions options, XWInitListener callback) {
        SessionState.setGameOptions(options);
        // Clearing the flag here makes ensureInitialized run the privacy check and device setup
        // again on this call, instead of short-circuiting.
        sdkReady = false;

        // 根据运行环境切换服务器地址
        if ("outer_test".equalsIgnoreCase(AppUtils.getMetaData("CORAL_ENVIRONMENT"))) {
            LogUtils.log("");
            // 测试环境地址
            ApiClient.portalUrl = "https://portal-api-qa.gamesdk.example/";
            ApiClient.apiUrl = "https://api-qa.gamesdk.example/";
            ApiClient.payUrl = "https://pay-qa.gamesdk.example/";
            ApiClient.uploadUrl = "";
            ApiClient.resourceUrl = "";
            ApiClient.resourceBackupUrl = "";
            ApiClient.payPageUrl = "https://pay-qa.gamesdk.example/#/";
            ApiClient.hdPageUrl = "https://hd-qa.gamesdk.example/#/";
            ApiClient.hdUrl = "https://hd-qa.gamesdk.example/";
            ApiClient.chatUrl = "https://chat-qa.gamesdk.example/";
            ApiClient.extraUrl = "";
            // debugMode is read later in ensureInitialized as one of the two switches that turn on
            // LogUtils.
            ApiClient.debugMode = true;
        } else {
            LogUtils.log("");
            // 生产环境地址
            ApiClient.portalUrl = "https://portal-api.gamesdk.example/";
            ApiClient.apiUrl = "https://api.gamesdk.example/";
            ApiClient.payUrl = "";
            ApiClient.uploadUrl = "";
            ApiClient.resourceUrl = "https://res.gamesdk.example/storage/cs90j4b9ao60rn9h4f90";
            ApiClient.resourceBackupUrl = "https://res.gamesdk.example/storage/cs901939ao60rn9h4ev0";
            ApiClient.payPageUrl = "https://pay.gamesdk.example/#/";
            ApiClient.hdPageUrl = "https://hd.gamesdk.example/#/";
            ApiClient.hdUrl = "https://hd.gamesdk.example/";
            ApiClient.chatUrl = "https://chat.gamesdk.example/";
            ApiClient.extraUrl = "";
            ApiClient.debugMode = false;
        }
        // These are derived after the branch, so they follow whichever environment was chosen: the
        // hand-pay URL is payPageUrl with "platform_pay_order" appended. The apiUrl override below
        // does not change them.
        ApiClient.HAND_PAY_URL = ApiClient.payPageUrl + "platform_pay_order";
        ApiClient.GO_TO_WEB_PAGE_URL = ApiClient.hdPageUrl;

        // 清单中配置了接口地址时（如本机的服务端替身），以它为准
        String apiUrl = AppUtils.getMetaData("platform_api_url");
        // TextUtils.isEmpty is true for both null and "", so only a non-empty manifest value
        // replaces apiUrl. Because it runs after the environment branch, it wins over both
        // branches.
        if (!TextUtils.isEmpty(apiUrl)) {
            ApiClient.apiUrl = apiUrl;
        }

        // 初始化崩溃处理器
        CrashHandler.getInstance().init(activity);
        initLoadSir();
        LogUtils.log("当前链接网络" + ApiClient.portalUrl);

        // 保存客户端密钥信息
        AccessConfig.setSerialNumber(options.getClientKeySecret());
        AccessConfig.setImei(options.getAccessKeyId());

        // 校验必填参数
        if (SpUtils.isBlank(options.getAccessKeyId()) ||
                SpUtils.isBlank(options.getClientKeySecret())) {
            XwLogUtils.i("appId和appSign不能为空,请检查参数");
            ToastUtils.showLongToast("appId和appSign不能为空,请检查参数");
            // On this early return the listener gets neither onSuccess nor onFail. Only the log
            // line and the toast report the problem.
            return;
        }

        // 设置屏幕方向
        if (options.getOrientation() != null) {
            // An explicit orientation in the options wins. Otherwise the orientation of the
            // application's current resource configuration decides.
            ScreenManager.setLandscape(options.getOrientation() == SDKOrientation.LANDSCAPE);
        } else {
            ScreenManager.setLandscape(
                    activity.getApplication().getResources()
                            .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
            );
        }

        // 初始化广告 SDK
        AdManager.preInit();

        // 使用服务器配置中的地址覆盖默认地址
        if (SessionState.getAppConfig() != null) {
            // Only values starting with "http" replace uploadUrl and resourceUrl, and the source
            // is whatever app config SessionState holds at this point. Blank or non-http values
            // leave the environment defaults in place.
            com.wellatro.xingwansdk.net.entity.base.AppConfig2 appConfig = SessionState.getAppConfig();
            if (!TextUtils.isEmpty(appConfig.getUserBrowserUrl()) && appConfig.getUserBrowserUrl().startsWith("http")) {
                ApiClient.uploadUrl = appConfig.getUserBrowserUrl();
            }
            if (!TextUtils.isEmpty(appConfig.getPrivacyBrowserUrl()) && appConfig.getPrivacyBrowserUrl().startsWith("http")) {
                ApiClient.resourceUrl = appConfig.getPrivacyBrowserUrl();
            }
        }

        // 预热 WebView
        WebViewPool.getInstance().warmUp(AppUtils.getApplication(), 1);

        // 已初始化则直接回调，否则走完整初始化流程
        if (SessionState.isInitialized()) {
            // On an already-initialized session this path only reapplies orientation and reports
            // success. No config request is made and no login flow starts.
            ScreenManager.apply();
            callback.onSuccess();
        } else {
            // loginType 2 makes startSdk start auto-login. Type 1 falls to startSdk's default
            // branch, so no login flow starts and the game must start one itself.
            ensureInitialized(activity, new BindingCommand(new BindingAction() {
                @Override
                public void call() {
                    // autoLogin=true 走自动登录流程，false 走正常流程
                    int loginType = options.isAutoLogin()
                            ? 2
                            : 1;
                    requestConfigThenInit(activity, loginType, callback);
                }
            }));
        }
    }

    // ==================== 配置请求与启动 ====================

    /**
     * 请求服务器配置并启动 SDK
     *
     * @param activity Activity
     * @param loginType 登录类型
     * @param callback 初始化结果回调
     */
    public static void requestConfigThenInit(
            final Activity activity,
            final int loginType,
            final XWInitListener callback
    ) {
        // parseResponse turns the raw body into a ResponseConfig, and that object is what
        // onSuccess receives.
        ApiClient.getInstance().sdkInit(new ResponseCallback<ResponseConfig>() {
            @Override
            public ResponseConfig parseResponse(String responseBody) throws JSONException {
                return ResponseParser.parseLoginConfig(responseBody);
            }

            @Override
            public void onSuccess(ResponseConfig config) {
                // 保存服务器配置
                SessionState.setServerResponse(config);
                // The site URL from the server replaces the static baseUrl only when it is
                // non-empty. Otherwise the previous value stays.
                if (!TextUtils.isEmpty(config.getWebSiteUrl())) {
                    com.wellatro.xingwansdk.config.AppConfig2.baseUrl = config.getWebSiteUrl();
                }
                // 启动 SDK
                startSdkWithCallback(activity, loginType, callback);
            }

            @Override
            public void handleError(ApiException2 error) {
                // The base error handling runs first. The listener then gets the code, and the
                // message is built by string concatenation, so a null message arrives as "null".
                super.handleError(error);
                // 通知初始化失败
                if (callback != null) {
                    callback.onFail(error.getCode(), "" + error.getMessage());
                }
                XwLogUtils.i("");
            }
        });
    }

    /**
     * 完成 SDK 启动并通知回调
     *
     * @param activity Activity
     * @param loginType 登录类型
     * @param callback 初始化结果回调
     */
    public static void startSdkWithCallback(
            final Activity activity,
            final int loginType,
            final XWInitListener callback
    ) {
        // Delegates unchanged to startSdk.
        startSdk(activity, loginType, callback);
    }

    /**
     * 根据登录类型启动对应流程
     *
     * @param activity Activity
     * @param loginType 登录类型
     * @param callback 初始化结果回调
     */
    public static void startSdk(Activity activity, int loginType, XWInitListener callback) {
        // 应用屏幕方向
        ScreenManager.apply();

        // 启动网络加速
        SpeedBooster.start(AppUtils.getApplication());
        XwLogUtils.i("");

        // 通知初始化成功
        if (callback != null) {
            // Success is reported before any login flow is started, so the game sees onSuccess
            // before the login UI or auto-login begins. loginWithType passes null here, and the
            // null check skips the call.
            callback.onSuccess();
        }

        // 根据登录类型启动对应流程
        switch (loginType) {
            // Type 3 opens the login UI and type 2 starts auto-login. Every other value, including
            // 1, starts no login flow.
            case 3:
                getLoginService().startLoginUi(activity);
                break;
            case 2:
                // 自动登录
                getLoginService().startAutoLogin(activity);
                break;
            default:
                break;
        }

        // 初始化 WebView
        ChatWebController.getInstance().initWebView();
    }

    // ==================== 服务获取 ====================

    /**
     * 获取登录服务
     */
    public static LoginHandler getLoginService() {
        return LoginManager.getInstance();
    }

    /**
     * 获取支付服务
     */
    public static PayHandler getPayService() {
        return PayManager.getInstance();
    }

    /**
     * 获取角色服务
     */
    public static RoleHandler getRoleService() {
        return RoleManager.getInstance();
    }

    /**
     * 获取登出服务
     */
    public static LogoutHandler getAppService() {
        return LogoutManager.getInstance();
    }

    // ==================== 公共工具方法 ====================

    /**
     * 根据类型获取服务实例
     *
     * @param clazz 服务类型
     * @return 服务实例
     */
    public static Object getService(Class clazz) {
        // The match uses == on Class objects, so only the exact handler interface types are
        // accepted. Passing an implementation class, such as the manager type, reaches the
        // exception.
        if (clazz == LoginHandler.class) {
            return getLoginService();
        } else if (clazz == RoleHandler.class) {
            return getRoleService();
        } else if (clazz == PayHandler.class) {
            return getPayService();
        } else if (clazz == LogoutHandler.class) {
            return getAppService();
        }
        throw new IllegalArgumentException("获取服务参数有误");
    }

    /**
     * 初始化 LoadSir（缺省页管理框架）
     */
    public static void initLoadSir() {
        // Registers the empty and loading page states and makes the success state the default
        // shown page.
        LoadSir.beginBuilder()
                .addCallback(new EmptyCallback())
                .addCallback(new LoadingCallback())
                .setDefaultCallback(SuccessCallback.class)
                .commit();
    }

    /**
     * 注册生命周期监听
     *
     * @param application Application 实例
     */
    public static void registerLifecycle(Application application) {
        // Removes the earlier monitor before registering a new one, so repeated calls with the
        // same Application leave one ForegroundMonitor registered.
        if (lifecycleCallback != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallback);
        }
        lifecycleCallback = new ForegroundMonitor();
        application.registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    /**
     * 设置 SDK 就绪状态
     *
     * @param ready 是否就绪
     * @return 设置后的就绪状态
     */
    public static boolean setSdkReady(boolean ready) {
        // Returns its argument unchanged, so callers can set and test the flag in one expression.
        SdkBootstrap.sdkReady = ready;
        return ready;
    }

    // ==================== 初始化辅助方法 ====================

    /**
     * 确保 SDK 已初始化
     *
     * @param activity Activity
     * @param success 初始化完成后的回调
     */
    public static void ensureInitialized(final Activity activity, final BindingCommand success) {
        // 已就绪直接回调
        if (sdkReady) {
            // When the flag is set, success runs synchronously and the consent check and device
            // setup are skipped.
            success.execute();
            return;
        }
        // 检查隐私政策
        checkPrivacyThen(activity, new BindingCommand(new BindingAction() {
            @Override
            public void call() {
                // 标记 SDK 已就绪
                setSdkReady(true);

                // 保存设备标识
                AccessConfig.setUuid(DeviceIdUtils.getUdid());
                AccessConfig.setAndroidId(DeviceIdUtils.getAndroidId());

                // 初始化一键登录与广告组件
                OneKeyLoginHelper.init(AppUtils.getApplication());
                AdManager.initComponent(activity);

                // 设置日志是否启用
                LogUtils.setEnabled(ApiClient.debugMode || SessionState.isLogEnabled());
                // Game-side logging is on when either the game options ask for it or the session
                // flag is set. SessionState must already hold game options, which initSdk stores
                // first.
                XwLogUtils.init(SessionState.getGameOptions().isShowLog() || SessionState.isLogEnabled());

                // 获取 OAID
                KuaishouSdk.getOaid(activity, new OaidCallback() {
                    @Override
                    public void onResult(String oaid) {
                        AccessConfig.setOaid(oaid);
                        XwLogUtils.i("oaid" + oaid);
                    }
                });

                // 获取渠道 ID 和默认渠道
                String channelId = "";
                // Any exception from either channel lookup is caught and only printed. If
                // getChannel throws, channelId stays "" and the source id is not set.
                try {
                    String queriedChannel = ChannelUtils.getChannel(activity);
                    if (!TextUtils.isEmpty(queriedChannel)) {
                        channelId = queriedChannel;
                    }

                    String defaultChannel = ChannelUtils.getDefaultChannel();
                    AccessConfig.setSourceId(defaultChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.log(channelId + "");
                // The channel ID is always written, even as "" when the lookup returned nothing or
                // failed.
                AccessConfig.setChannelId(channelId);
                com.wellatro.xingwansdk.net.entity.base.AppConfig2 appConfig = SessionState.getAppConfig();
                // The subpackage ID is set only when an app config exists and carries a non-empty
                // value. Otherwise AccessConfig keeps its previous value.
                if (appConfig != null && !TextUtils.isEmpty(appConfig.getSubpackageId())) {
                    AccessConfig.setSubpackageId(appConfig.getSubpackageId());
                }

                // The caller's command runs last, after all device and channel values above have
                // been written (the OAID may still be pending).
                success.execute();
            }
        }));
    }

    /**
     * 登录并启动 SDK
     *
     * @param activity Activity
     * @param loginType 登录类型
     */
    public static void loginWithType(final Activity activity, final int loginType) {
        // A null listener goes down the chain, so success and failure are not reported here. The
        // outcome shows only through the login flow chosen by loginType.
        ensureInitialized(activity, new BindingCommand(new BindingAction() {
            @Override
            public void call() {
                requestConfigThenInit(activity, loginType, null);
            }
        }));
    }

    /**
     * 检查隐私政策是否同意
     *
     * @param activity Activity
     * @param action 同意后的回调
     */
    public static void checkPrivacyThen(Activity activity, final BindingCommand action) {
        // A stored privacy code above zero counts as earlier consent. Confirming the dialog stores
        // 1, so the dialog is skipped on later runs.
        if (AccountCache.getInstance().getPrivacyCode() > 0) {
            action.execute();
        } else {
            PrivacyDialog dialog = new PrivacyDialog(activity, new BindingCommand<>(new BindingConsumer<Boolean>() {
                @Override
                public void call(Boolean confirmed) {
                    if (confirmed) {
                        AccountCache.getInstance().savePrivacyCode(1);
                        action.execute();
                    } else {
                        // Declining exits the app through AppInstallUtils, and the pending action
                        // never runs.
                        AppInstallUtils.exit();
                    }
                }
            }));
            dialog.show();
        }
    }

}
