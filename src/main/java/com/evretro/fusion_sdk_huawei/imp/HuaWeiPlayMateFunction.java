/*
 * Connects the base SDK's PlayMateFunctionListener and PlayMateSdkListener contracts to the HMS
 * game, account, in-app purchase and app-update clients, and reports outcomes through
 * PlayMateFunctionSdk's init, login, pay and exit notifiers. init shows the privacy prompt and
 * then initializes the JOS apps client. Only that client's success callback sets hasInit, which
 * gates login, role saving and the floating buoy. Login tries silent sign-in first, falls back to
 * an interactive sign-in activity whose result comes back through onActivityResult, and always
 * finishes by fetching the game player. Payment launches a purchase activity whose result also
 * comes back through onActivityResult; fresh and previously owned purchases are posted to the
 * server, and each entry the server returns is then consumed.
 */
package com.evretro.fusion_sdk_huawei.imp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.evretro.fusion_sdk_base.command.PlayMateBindingAction;
import com.evretro.fusion_sdk_base.config.PlayMateUserInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateGameRoleInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateOrderInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateSdkOrder;
import com.evretro.fusion_sdk_base.interfaces.PlayMateFunctionListener;
import com.evretro.fusion_sdk_base.interfaces.PlayMateLoginListener;
import com.evretro.fusion_sdk_base.interfaces.PlayMateSdkListener;
import com.evretro.fusion_sdk_base.manage.PlayMateFunctionSdk;
import com.evretro.fusion_sdk_base.net.ApiCallback;
import com.evretro.fusion_sdk_base.utils.FusionLogUtils;
import com.evretro.fusion_sdk_base.utils.PlayMateAppConfig;
import com.evretro.fusion_sdk_base.utils.PlayMateAppManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the state that the asynchronous callbacks share: the init flag, the latest
 * authorization code and the order currently being paid. pay must therefore run before the
 * purchase result for that order arrives.
 */
public class HuaWeiPlayMateFunction implements PlayMateFunctionListener, PlayMateSdkListener {

    /**
     * Set to true only inside the JOS init success callback. Until then login and setGameRoleInfo
     * return early, and the buoy calls in onPause and onResume are skipped.
     */
    private boolean hasInit;
    /**
     * Request code for the interactive sign-in activity; onActivityResult matches against it to
     * route the sign-in result.
     */
    private static int SIGN_IN_INTENT = 1008622;
    /**
     * Overwritten on each successful sign-in, whether it came from the silent path or from the
     * sign-in activity's result.
     */
    private String authorizationCode;

    /**
     * Content provider that getTrackId queries, passing the app's package name as the only
     * selection argument.
     */
    private final static String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    /**
     * Column positions within the provider's first row. INDEX_TRACKID is the highest, so
     * getTrackId requires more than four columns before it reads any of them.
     */
    private final static int INDEX_ENTER_AG_TIME = 1;
    private final static int INDEX_INSTALLED_FINISH_TIME = 2;
    private final static int INDEX_START_DOWNLOAD_TIME = 3;
    private final static int INDEX_TRACKID = 4;

    /**
     * Order, role and SDK order from the latest pay call. onActivityResult reads them to fill in
     * notifier arguments and to repeat pay under request code 8888, so they must be set before a
     * purchase result arrives.
     */
    private PlayMateOrderInfo playMateOrderInfo;
    private PlayMateGameRoleInfo playMateGameRoleInfo;
    private PlayMateSdkOrder playMateSdkOrder;
    /**
     * Read and then cleared on every init call, so the AGConnect options block runs only when this
     * is true on entry.
     */
    private boolean firstOnCreate = false;
    //强制消耗补单
    private boolean forceConsumeOwnedPurchase = false;

    @Override
    public void applicationOnCreate(Application application) {
        // Hands the Application to the HMS utilities before any Activity-based HMS call is made.
        HuaweiMobileServicesUtil.setApplication(application);
    }

    @Override
    public void init(Activity activity, String s, String s1, String s2) {
        if(firstOnCreate) {
            try {
                // Builds AGConnect options in code from the configured access key id (used as the
                // app id) and the activity's package name. Any exception is only logged, and init
                // carries on.
                AGConnectOptionsBuilder builder = new AGConnectOptionsBuilder();
                builder.setAppId(PlayMateAppConfig.getInstance().getConfigEntity().getAccessKeyId());
                builder.setPackageName(activity.getPackageName());
                AGConnectInstance.initialize(activity, builder);
                Log.e(FusionLogUtils.getDefaultTag(), "添加参数 " + activity.getPackageName() + "  " + PlayMateAppConfig.getInstance().getConfigEntity().getAccessKeyId());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(FusionLogUtils.getDefaultTag(), "构建agconnect-services.json 失败 " + e.getMessage());
            }
        }
        // Cleared after the check so the AGConnect setup above can run at most once per time the
        // flag is set.
        firstOnCreate = false;

        // HMS initialization waits until the privacy prompt invokes its action. If the action is
        // never invoked, hasInit stays false and login requests are refused.
        PlayMateFunctionSdk.getInstance().showSdkPrivacy(activity, new PlayMateBindingAction() {
            @Override
            public void call() {
                initHuaWeiSdk(activity);
            }
        });

        // hasInit is set only later, in an asynchronous callback. Every init call made before that
        // callback runs therefore reaches this block, registering another login listener and
        // starting another update check.
        if (!hasInit) {
            // After any successful login, looks for purchases that are still owned so that
            // undelivered orders can be posted to the server again.
            PlayMateFunctionSdk.getInstance().getLoginNotifier().addListener(new PlayMateLoginListener() {
                @Override
                public void onSuccess(PlayMateUserInfo playMateUserInfo) {
                    //查询补单
                    obtainOwnedPurchases(PlayMateAppManager.getInstance().currentActivity());
                }

                @Override
                public void onCancel(String message) {

                }

                @Override
                public void onFailed(String code, String message) {

                }

                @Override
                public void onLogoutSuccess() {
                }
            });
            checkUpdate(activity);
        }
    }

    @Override
    public void login(Activity activity) {
        // Login needs a finished HMS init; without it the call is only logged and no login
        // notifier fires.
        if (!hasInit) {
            FusionLogUtils.e("请先执行初始化");
            return;
        }
        // Auth parameters come from getHuaweiIdParams, which asks for an authorization code in
        // addition to the default game scope.
        AccountAuthService mAuthService = AccountAuthManager.getService(activity, getHuaweiIdParams());
        // Silent sign-in.
        Task<AuthAccount> task = mAuthService.silentSignIn();
        // A successful silent sign-in skips the UI entirely. The login notifier fires only later,
        // from getGamePlayer.
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                // The silent sign-in is successful, and authAccount is obtained.
                authorizationCode = authAccount.getAuthorizationCode();
                FusionLogUtils.e("Authentication succeeded.");
                FusionLogUtils.e("display:" + authAccount.getDisplayName());
                getGamePlayer(activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an ApiException leads to the interactive sign-in. Any other failure stops
                // here without calling a login notifier.
                if (e instanceof com.huawei.hms.common.ApiException) {
                    FusionLogUtils.e("signIn failed:" + ((com.huawei.hms.common.ApiException) e).getStatusCode());
                    FusionLogUtils.e("start getSignInIntent");
                    Intent intent = AccountAuthManager.getService(activity, getHuaweiIdParams()).getSignInIntent();
                    // The sign-in result returns through onActivityResult under SIGN_IN_INTENT and
                    // continues there into getGamePlayer.
                    activity.startActivityForResult(intent, SIGN_IN_INTENT);
                }
            }
        });
    }

    @Override
    public void logOut(Activity activity) {
        // The logout notifier fires straight away, without waiting for the HMS logout to finish.
        AccountAuthManager.getService(activity, getHuaweiIdParams()).logout();
        PlayMateFunctionSdk.getInstance().getLoginNotifier().onLogoutSuccess();
    }

    @Override
    public void exit(Activity activity) {
        // Only the positive button reports exit success. Cancelling just dismisses the dialog and
        // calls no notifier.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("确定退出游戏吗?").setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PlayMateFunctionSdk.getInstance().getExitNotifier().onSuccess();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    @Override
    public void pay(final Activity activity, PlayMateGameRoleInfo playMateGameRoleInfo, PlayMateOrderInfo playMateOrderInfo, PlayMateSdkOrder playMateSdkOrder) {
        // The arguments are saved before the purchase starts, because the result arrives later in
        // onActivityResult and reads them from these fields.
        this.playMateSdkOrder = playMateSdkOrder;
        this.playMateOrderInfo = playMateOrderInfo;
        this.playMateGameRoleInfo = playMateGameRoleInfo;
        createPurchaseIntent(activity, playMateOrderInfo, playMateSdkOrder);
    }

    @Override
    public void setGameRoleInfo(Activity activity, PlayMateGameRoleInfo playMateGameRoleInfo, boolean isSave) {
        // Role saving needs a finished HMS init; without it the call is only logged and returns.
        if (!hasInit) {
            FusionLogUtils.e("请先执行初始化");
            return;
        }
        // Copies role and server identifiers from the game's role object. The union id is added
        // only when PlayMateAppConfig holds a user, using that user's uid.
        PlayerRoleInfo playerRoleInfo = new PlayerRoleInfo();
        playerRoleInfo.setRoleId(playMateGameRoleInfo.getGameRoleId());
        playerRoleInfo.setRoleName(playMateGameRoleInfo.getGameRoleName());
        playerRoleInfo.setServerName(playMateGameRoleInfo.getServerName());
        playerRoleInfo.setServerId(playMateGameRoleInfo.getServerId());
        PlayMateUserInfo userInfo = PlayMateAppConfig.getInstance().getUserInfo();
        if(userInfo != null) {
            playerRoleInfo.setUnionId(userInfo.getUid());
        }
        // The outcome of the save is only logged; no notifier is told whether the role was saved.
        Games.getPlayersClient(activity).savePlayerRole(playerRoleInfo)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        FusionLogUtils.d("savePlayerRole succeeded.");
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    FusionLogUtils.e("savePlayerRole failed: " + ((ApiException) e).getStatusCode());
                }
            }
        });
    }

    /**
     * Builds new parameters on each call: the default game sign-in request plus a request for an
     * authorization code. Silent and interactive sign-in share these.
     */
    private com.huawei.hms.support.account.request.AccountAuthParams getHuaweiIdParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .setAuthorizationCode()
                .createParams();
    }

    @Override
    public void applicationAttachBaseContext(Context context) {

    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        // The buoy is hidden on pause and shown again on resume, but only after init has
        // succeeded, because the buoy client is not used before then.
        if (hasInit) {
            Games.getBuoyClient(activity).hideFloatWindow();
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (hasInit) {
            Games.getBuoyClient(activity).showFloatWindow();
        }
    }


    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FusionLogUtils.d("跳转回调   " + resultCode + "   " + requestCode);
        if (SIGN_IN_INTENT == requestCode) {
            if (null == data) {
                FusionLogUtils.e("signIn intent is null");
                return;
            }
            // The sign-in activity returns its result as a JSON string in this extra; a missing
            // extra or an empty string ends handling with only a log entry.
            String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            if (TextUtils.isEmpty(jsonSignInResult)) {
                FusionLogUtils.e("SignIn result is empty");
                return;
            }
            try {
                AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
                // A status code of 0 counts as success and continues into getGamePlayer. Any other
                // code is reported as a cancellation, with that code appended to the message.
                if (0 == signInResult.getStatus().getStatusCode()) {
                    FusionLogUtils.e("Sign in success.");
                    FusionLogUtils.e("Sign in result: " + signInResult.getStatus().getStatusCode());
                    authorizationCode = signInResult.getAccount().getAuthorizationCode();
                    getGamePlayer(activity);
                } else {
                    PlayMateFunctionSdk.getInstance().getLoginNotifier().onCancel("华为登录异常取消 " + signInResult.getStatus().getStatusCode());
                    FusionLogUtils.e("Sign in failed: " + signInResult.getStatus().getStatusCode());
                }
            } catch (JSONException e) {
                // A result that cannot be parsed is only logged, and no login notifier fires.
                FusionLogUtils.e("Failed to convert json from signInResult.");
            }
        } else if (requestCode == 6666) {
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }
            // Turns the returned intent into a return code plus purchase data, signature and
            // signature algorithm.
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
            switch (purchaseResultInfo.getReturnCode()) {
                case OrderStatusCode.ORDER_STATE_CANCEL:
                    // 用户取消购买。
                    PlayMateFunctionSdk.getInstance().getPayNotifier().onCancel(playMateOrderInfo.getCpOrderId());
                    break;
                // Both a failed order and an already-owned product are reported as failures, with
                // the numeric return code passed as a string.
                case OrderStatusCode.ORDER_STATE_FAILED:
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    // 购买异常，请重试
                    PlayMateFunctionSdk.getInstance().getPayNotifier().onFailed(playMateOrderInfo.getCpOrderId(), purchaseResultInfo.getErrMsg(), purchaseResultInfo.getReturnCode() + "");
                    break;
                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    // The single purchase is wrapped as one item and posted to the server. Success
                    // is reported right away, without waiting for the server's reply; consumption
                    // happens only later, when the server returns the entry in deliverItems.
                    purchaseData(Arrays.asList(getPurchaseDataItem(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature(), purchaseResultInfo.getSignatureAlgorithm())));
                    //通知成功
                    PlayMateFunctionSdk.getInstance().getPayNotifier().onSuccess(playMateSdkOrder.getOrderId(),playMateOrderInfo.getCpOrderId());
                    break;
                default:
                    // 其他错误或未知错误，请重试。
                    PlayMateFunctionSdk.getInstance().getPayNotifier().onFailed(playMateOrderInfo.getCpOrderId(), purchaseResultInfo.getErrMsg(), purchaseResultInfo.getReturnCode() + "");
                    break;
            }
        } else if (requestCode == 8888) {
            // A response code of 0 repeats pay with the order, role and SDK order saved by the
            // last pay call; any other code does nothing.
            int resultCode1 = IapClientHelper.parseRespCodeFromIntent(data);
            if (resultCode1 == 0) {
                pay(activity, playMateGameRoleInfo, playMateOrderInfo,playMateSdkOrder);
            }
        }
    }

    private void initHuaWeiSdk(final Activity activity) {
        // Uses the default game auth parameters. The AntiAddictionCallback reports an init failure
        // when its onExit is called.
        com.huawei.hms.support.account.request.AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
        ResourceLoaderUtil.setmContext(activity);
        appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                PlayMateFunctionSdk.getInstance().getInitNotifier().onFailed("", "实名认证失败");
            }
        })).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Order matters here: the track id is read and hasInit is set before the buoy is
                // shown and init success is reported, so listeners reacting to success see an
                // initialized instance.
                FusionLogUtils.e("华为sdk初始化成功");
                getTrackId(activity, activity.getPackageName());
                hasInit = true;
                Games.getBuoyClient(activity).showFloatWindow();
                PlayMateFunctionSdk.getInstance().getInitNotifier().onSuccess();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Stays -1 when the failure is not an ApiException, and that value is reported as
                // the failure code.
                int errorCode = -1;
                if (e instanceof ApiException) {
                    errorCode = ((ApiException) e).getStatusCode();
                    // 错误码为7401时表示用户未同意华为联运隐私协议
                    if (errorCode == 7401) {
                        FusionLogUtils.e("错误码为7401时表示用户未同意华为联运隐私协议");
                    } else if (errorCode == 7002) {
                        FusionLogUtils.e("错误码7002表示网络异常");
                    } else if (errorCode == 907135003) {
                        // For this code init is started again recursively, but execution still
                        // falls through to the onFailed call below. The init notifier therefore
                        // hears of a failure even while the retry is running.
                        initHuaWeiSdk(activity);
                        FusionLogUtils.e("错误码为907135003表示玩家取消HMS Core升级或组件升级");
                    } else {
                        FusionLogUtils.e("华为初始化其他错误 " + e.getMessage());
                    }
                }
                // Every failure path ends here, with the error code as a string and the exception
                // message attached.
                PlayMateFunctionSdk.getInstance().getInitNotifier().onFailed(errorCode + "", "初始化异常  " + e.getMessage());

            }
        });
    }

    public void checkUpdate(Context context) {
        AppUpdateClient mClient = JosApps.getAppUpdateClient(context);
        // The HMS update client reports its outcome through this callback. Only onUpdateInfo acts;
        // the three error callbacks are empty.
        mClient.checkAppUpdate(context, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    // -99 stands in for a missing status or fail-cause extra. Both values are only
                    // logged.
                    int status = intent.getIntExtra("status", -99);
                    FusionLogUtils.d("check update status is:" + status);
                    int rtnCode = intent.getIntExtra("failcause", -99);
                    String rtnMessage = intent.getStringExtra("failreason");
                    boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                    FusionLogUtils.d("rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    // An update dialog appears only when the intent carries ApkUpgradeInfo and
                    // PlayMateAppManager reports a current activity.
                    if (info instanceof ApkUpgradeInfo) {
                        Activity activity = PlayMateAppManager.getInstance().currentActivity();
                        if(activity != null){
                            AppUpdateClient client = JosApps.getAppUpdateClient(activity);
                            client.showUpdateDialog(activity, (ApkUpgradeInfo) info, false);
                        }
                        FusionLogUtils.d("check update success and there is a new update");
                    }
                    FusionLogUtils.d("check update isExit=" + isExit);
                    // When the compulsoryUpdateCancel extra is true, the whole process exits.
                    if (isExit) {
                        System.exit(0);
                    }
                }
            }

            @Override
            public void onUpdateStoreError(int i) {
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int i) {
            }
        });
    }

    private void getGamePlayer(final Activity activity) {
        // Final step of every successful sign-in. It turns the HMS player into the SDK's user
        // record and fires the login success notifier.
        Games.getPlayersClient(activity).getGamePlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String displayName = player.getDisplayName();
                String unionId = player.getUnionId();
                String openId = player.getOpenId();
                FusionLogUtils.e("登录成功，角色信息为 displayName:" + displayName + "   unionId:" + unionId  + "   openId:" + openId);

                PlayMateUserInfo playMateUserInfo = new PlayMateUserInfo();
                // Field mapping: the token comes from the player's access token, uid from openId,
                // user name from the display name, and userId from unionId.
                playMateUserInfo.setToken(player.getAccessToken());
                playMateUserInfo.setUid(openId);
                playMateUserInfo.setUserName(displayName);
                playMateUserInfo.setUserId(unionId);
                PlayMateFunctionSdk.getInstance().getLoginNotifier().onSuccess(playMateUserInfo);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String errorStr = "rtnCode:" + apiException.getStatusCode();
                    // For status codes 7400 and 7018 init is run again with empty strings instead
                    // of reporting a failure. Login itself is not repeated from here.
                    if (7400 == apiException.getStatusCode() || 7018 == apiException.getStatusCode()) {
                        init(activity,"","","");
                        return;
                    }
                }
                // Every other failure, including one that is not an ApiException, passes the
                // exception message as both the code and the message.
                PlayMateFunctionSdk.getInstance().getLoginNotifier().onFailed(e.getMessage(),e.getMessage());
            }
        });
    }


    public void createPurchaseIntent(final Activity activity, PlayMateOrderInfo playMateOrderInfo, PlayMateSdkOrder playMateSdkOrder) {
        // Builds a request for a consumable in-app product. The goods id is the product id, and
        // the SDK order id travels as the developer payload, so it reappears inside the purchase
        // data sent back later.
        final PurchaseIntentReq req = new PurchaseIntentReq();
        // product表示应用内商品的商品ID，可以通过AppGallery Connect网站的应用内商品功能配置商品信息。
        req.setProductId(playMateOrderInfo.getGoodsId()); //商品
        // 应用内商品的类型
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        // developerPayload用来存储发起支付请求时的透传参数
        req.setDeveloperPayload(playMateSdkOrder.getOrderId());

        FusionLogUtils.d("华为支付参数 " + req.getProductId() + "  " + req.getSignatureAlgorithm() + "  " + req.getDeveloperPayload() + "  " + req.getPriceType());

        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(result -> {
            FusionLogUtils.d("onSuccess  " + result.getStatus() + "   " + result.getErrMsg() + "   " + result.getReturnCode());
            Status status = result.getStatus();
            // The payment activity starts only when the status carries a resolution. Without one,
            // and when the launch fails, the outcome is only logged and no pay notifier fires.
            if (status.hasResolution()) {
                try {
                    // 6666为用户自定义的常量。
                    status.startResolutionForResult(activity, 6666);
                } catch (IntentSender.SendIntentException exp) {
                    FusionLogUtils.d("失败  " + exp.getMessage());
                }
            }
        }).addOnFailureListener(e -> {
            // 获取接口调用异常信息
            FusionLogUtils.d("onFailure  " + e.getMessage());
            // Failures to create the intent are only logged; the pay notifier is not called.
            if (e instanceof IapApiException) {
                IapApiException apiException = (IapApiException) e;
                Status status = apiException.getStatus();
                int returnCode = apiException.getStatusCode();
            }
        });
    }

    private void obtainOwnedPurchases(Activity activity) {
        // Asks for every consumable purchase the signed-in user still owns. This is how orders
        // that were paid but never consumed are found again after login.
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        //向IAP请求用户的消耗型商品的购买信息
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(result -> {
            List<JSONObject> itemList = new ArrayList<>();
            String signatureAlgorithm = result.getSignatureAlgorithm();
            FusionLogUtils.d("华为准备补单。。。  " + (result == null));
            if (result != null && result.getInAppPurchaseDataList() != null) {
                // The purchase-data list and the signature list line up by index, so the signature
                // at position i belongs to the data at position i.
                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                    String inAppSignature = result.getInAppSignature().get(i);
                    FusionLogUtils.d("华为补单。。。  " + inAppPurchaseData);
                    try {
                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                        // Only entries in the successful purchase state are collected and sent.
                        // Entries in other states, and entries whose JSON cannot be parsed, are
                        // skipped without a log entry.
                        if (inAppPurchaseDataBean.getPurchaseState() == OrderStatusCode.ORDER_STATE_SUCCESS) {
                            itemList.add(getPurchaseDataItem(inAppPurchaseData, inAppSignature, signatureAlgorithm));
                            if(forceConsumeOwnedPurchase){
                                //补单完成，进行消耗商品操作(仅针对消耗型商品)，以免重复发放商品
                                consumeOwnedPurchase(activity, inAppPurchaseData);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
                // The server is contacted only when at least one purchase qualified.
                if(itemList.size() > 0) {
                    purchaseData(itemList);
                }
            }
        }).addOnFailureListener(e -> {
            // A failed query is only logged, with the IAP status code when one is present.
            if (e instanceof IapApiException) {
                // Obtain the error status
                IapApiException apiException = (IapApiException) e;
                Status status = apiException.getStatus();
                int returnCode = apiException.getStatusCode();
                FusionLogUtils.e("华为补单失败 " + returnCode + "  " + e.getMessage());
            } else {
                FusionLogUtils.e("华为补单失败 " + e.getMessage());
            }
        });
    }

    /**
     * Wraps the items as {"items": [...]}, leaving out null entries. For one successful purchase
     * the body is {"items":[{"purchaseData":…,"sign":…,"signAlgorithm":…}]}. A null or empty list
     * still sends an empty items array.
     */
    private void purchaseData(List<JSONObject> itemMap) {
        //使用 json 构建发送数据
        JSONObject jsonObject = new JSONObject();
        //构建 items 数组
        JSONArray array = new JSONArray();
        try {
            if(itemMap != null && itemMap.size() > 0) {
                for (JSONObject item : itemMap) {
                    if (item != null) {
                        array.put(item);
                    }
                }
            }
            jsonObject.put("items", array);

            // Posts the body through PlayMateFunctionSdk.executeTest. The reply decides which
            // purchases get consumed.
            PlayMateFunctionSdk.getInstance().executeTest("api/v1/channel/purchase-data", jsonObject, new ApiCallback<List<String>>() {

                @Override
                public List<String> handlerDataParse(String s) {
                    ArrayList<String> result = new ArrayList<>();
                    try {
                        JSONObject object = new JSONObject(s);
                        JSONObject dataObj = object.getJSONObject("data");
                        JSONArray tokens = dataObj.optJSONArray("deliverItems");
                        if (tokens != null) {
                            for (int i = 0; i < tokens.length(); i++) {
                                result.add(tokens.getString(i));
                            }
                        }
                    } catch (Exception e) {
                    }
                    return result;
                }

                @Override
                public void onApiRequestSuccessed(List<String> strings) {
                    // Each entry is passed to consumeOwnedPurchase, which parses it as full
                    // purchase-data JSON to extract the purchase token. An entry that is not such
                    // JSON therefore fails there with only a log entry.
                    if(strings.size() > 0){
                        for(String token : strings){
                            consumeOwnedPurchase(PlayMateAppManager.getInstance().currentActivity(), token);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void consumeOwnedPurchase(Activity activity, String inAppPurchaseData) {
        FusionLogUtils.d("111111111");
        // An empty or null argument returns at once and consumes nothing.
        if (TextUtils.isEmpty(inAppPurchaseData)) {
            return;
        }
        FusionLogUtils.d("2222222");
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // 从支付成功返回的inAppPurchaseData提取purchaseToken
        try {
            // The purchase token comes from parsing the purchase-data JSON. A JSONException skips
            // the consume request and is only logged.
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            req.setPurchaseToken(inAppPurchaseDataBean.getPurchaseToken());
            FusionLogUtils.d("4444444");
            Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
            FusionLogUtils.d("555555555    " + inAppPurchaseData);
            // Success and failure are only logged; no notifier learns whether the purchase was
            // consumed.
            task.addOnSuccessListener(result -> {
                FusionLogUtils.d("666666666    " + inAppPurchaseData);
                // 消耗成功
                FusionLogUtils.d(inAppPurchaseDataBean.getProductId() + ": consumeOwnedPurchase success");
            }).addOnFailureListener(e -> {
                FusionLogUtils.d("77777777    " + inAppPurchaseData);
                // 消耗失败
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    // 消耗失败的处理
                    FusionLogUtils.d(inAppPurchaseDataBean.getProductId() + ": consumeOwnedPurchase failed: " + returnCode);
                } else {
                    // 其他异常
                    FusionLogUtils.d(inAppPurchaseDataBean.getProductId() + ": consumeOwnedPurchase failed");
                }
            });
        } catch (JSONException exp) {
            exp.printStackTrace();
            FusionLogUtils.d("33333333 " + exp.getMessage());
        }

    }

    private JSONObject getPurchaseDataItem(String inAppPurchaseData, String inAppSignature, String signatureAlgorithm) {
        // Builds one server item from a purchase, under the keys purchaseData, sign and
        // signAlgorithm. An exception while adding a key is only printed, and the object built so
        // far is returned.
        JSONObject json = new JSONObject();
        try {
            json.put("purchaseData", inAppPurchaseData);
            json.put("sign", inAppSignature);
            json.put("signAlgorithm", signatureAlgorithm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private String getTrackId(Context context, String pkg) {
        // Reads the first row that the provider returns for this package. The package name goes in
        // as a selection argument with no selection string.
        Uri providerUri = Uri.parse(PROVIDER_URI);
        Cursor cursor = null;
        String tempParam = null;
        ContentResolver cursorResolver = context.getContentResolver();
        logd("准备获取归因");
        String[] selectArg = new String[] {pkg};
        try {
            cursor = cursorResolver.query(providerUri, null, null, selectArg, null);
            if (null != cursor) {
                cursor.moveToFirst();
                logd("华为归因信息 " + cursor.toString());
                // Providers that return four or fewer columns lack the track id column, so nothing
                // is read from them and tempParam stays null.
                if (cursor.getColumnCount() > INDEX_TRACKID) {
                    tempParam = cursor.getString(INDEX_TRACKID);
                    String enter =  cursor.getString(INDEX_ENTER_AG_TIME);
                    String install = cursor.getString(INDEX_INSTALLED_FINISH_TIME);
                    String downLoad = cursor.getString(INDEX_START_DOWNLOAD_TIME);
                    logd("华为归因信息 enterTime" + enter);
                    logd("华为归因信息 installTime " + install);
                    logd("华为归因信息 downloadTime " + downLoad);
                    logd("华为归因信息 track id " + tempParam);
                } else {
                    logd("低版本不支持归因信息 " + cursor.getColumnCount());
                }
            }
        } catch (Exception exp) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // The track id is expected to be JSON. A non-empty channel value is stored as the
        // channelId ext param, and all the other fields are only logged.
        if (!TextUtils.isEmpty(tempParam)) {
            try {
                JSONObject object = new JSONObject(tempParam);
                String channelId = object.optString("channel");
                String callback = object.optString("callback");
                String taskId = object.optString("taskid");
                String subTaskId = object.optString("subTaskId");
                String rtaId = object.optString("RTAID");
                logd("华为参数信息 channelId " + channelId);
                logd("华为参数信息 callback " + callback);
                logd("华为参数信息 taskid " + taskId);
                logd("华为参数信息 subTaskId " + subTaskId);
                logd("华为参数信息 RTAID " + rtaId);
                if(!TextUtils.isEmpty(channelId)){
                    PlayMateFunctionSdk.getInstance().addExtMapParams("channelId", channelId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The raw track string is stored as trackParam even when JSON parsing fails, because
            // this call sits outside the try.
            PlayMateFunctionSdk.getInstance().addExtMapParams("trackParam", tempParam);
        }
        // Returns the raw track string, or null when the provider gave none.
        return tempParam;
    }

    private void logd(String msg) {
        FusionLogUtils.d(msg);
    }
}
