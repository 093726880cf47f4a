/*
 * Adapts the platform SDK to the fusion PlayMate function interface: each call becomes an
 * XWPlatformManager request, and the platform's asynchronous results go to the matching notifier
 * held by PlayMateFunctionSdk. Login, logout and payment results arrive only through listeners
 * that initListener registers from applicationOnCreate, so that hook must run first for those
 * results to reach the game. pay keeps the latest order in a field that the payment listener reads
 * when a result comes back.
 */
package com.evretro.fusion_sdk_xw.imp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.evretro.fusion_sdk_base.config.PlayMateUserInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateGameRoleInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateOrderInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateSdkOrder;
import com.evretro.fusion_sdk_base.interfaces.PlayMateFunctionListener;
import com.evretro.fusion_sdk_base.manage.PlayMateFunctionSdk;
import com.evretro.fusion_sdk_base.utils.FusionLogUtils;
import com.wellatro.xingwansdk.cache.SdkBootstrap;
import com.wellatro.xingwansdk.manager.XWPlatformManager;
import com.wellatro.xingwansdk.open.callback.XWInitListener;
import com.wellatro.xingwansdk.open.callback.XwLoginCallBack;
import com.wellatro.xingwansdk.open.callback.XwLoginOutCallBack;
import com.wellatro.xingwansdk.open.callback.XwPayResultListener;
import com.wellatro.xingwansdk.open.callback.XwResultCallBack;
import com.wellatro.xingwansdk.open.config.GameOptions;
import com.wellatro.xingwansdk.open.entity.PayInfo;
import com.wellatro.xingwansdk.open.entity.UserExtraData;
import com.wellatro.xingwansdk.open.entity.XWUserInfo;
import com.wellatro.xingwansdk.utils.AppUtils;

/**
 *  星玩 功能接口实现
 */
public class XwPlayMateFunction implements PlayMateFunctionListener {

    /**
     * Order from the latest pay call; the payment listener takes the cp order id from it, so pay
     * must have stored an order before a result arrives.
     */
    private PlayMateOrderInfo playMateOrderInfo;
    private PlayMateSdkOrder playMateSdkOrder;

    /**
     * Guards initListener so the platform listeners are registered at most once per instance.
     */
    private boolean firstInit = true;

    /**
     * Does nothing for this platform; setup happens in applicationOnCreate.
     */
    @Override
    public void applicationAttachBaseContext(Context base) {

    }

    /**
     * Copies token, user id, uid and user name from the platform user into a PlayMateUserInfo and
     * reports it as a successful login.
     */
    private void getLoginUserInfo(final XWUserInfo xwUserInfo) {

        PlayMateUserInfo playMateUserInfo = new PlayMateUserInfo();
        playMateUserInfo.setToken(xwUserInfo.getTokenkey());
        playMateUserInfo.setUserId(xwUserInfo.getUserId());
        playMateUserInfo.setUid(xwUserInfo.getUid());
        playMateUserInfo.setUserName(xwUserInfo.getUserName());
        PlayMateFunctionSdk.getInstance().getLoginNotifier().onSuccess(playMateUserInfo);

    }

    private void initListener() {

        // Repeat calls return here, so a second applicationOnCreate does not register duplicate
        // listeners.
        if(!firstInit){
            return;
        }
        firstInit = false;

        XWPlatformManager.getInstance().registerLoginStateCallBack(true, new XwLoginCallBack(){
            @Override
            public void onLoginSuccess(XWUserInfo user) {
                getLoginUserInfo(user);
            }

            @Override
            public void onLogoutSuccess(boolean isYoukeModel) {
                PlayMateFunctionSdk.getInstance().getLoginNotifier().onLogoutSuccess();
            }

            @Override
            public void onLoginFailed(int errCode, String errMsg) {
                // The numeric platform error code is turned into a string for the notifier.
                PlayMateFunctionSdk.getInstance().getLoginNotifier().onFailed(errCode + "", errMsg);
            }

            @Override
            public void onLoginCancel(String msg) {
                PlayMateFunctionSdk.getInstance().getLoginNotifier().onCancel(msg);
            }
        });

        XWPlatformManager.getInstance().registerPayResultCallBack(true, new XwPayResultListener() {
            @Override
            public void onSuccess(String platformOrderNo) {
                // Success carries both the platform order number and the game's own cp order id.
                PlayMateFunctionSdk.getInstance().getPayNotifier().onSuccess(platformOrderNo, playMateOrderInfo.getCpOrderId());
            }

            @Override
            public void onFailed(String orderNo, String errorMsg, String errorCode) {
                // The platform's order number is dropped; the failure is keyed by the cp order id,
                // with message and code passed on in that order.
                PlayMateFunctionSdk.getInstance().getPayNotifier().onFailed(playMateOrderInfo.getCpOrderId(), errorMsg, errorCode);
            }

            @Override
            public void onCancel(String orderNo) {
                PlayMateFunctionSdk.getInstance().getPayNotifier().onCancel(playMateOrderInfo.getCpOrderId());
            }
        });

    }

    @Override
    public void applicationOnCreate(Application application) {
        // The platform SDK reaches the application and its activities through these two.
        AppUtils.setApplication(application);
        SdkBootstrap.registerLifecycle(application);
        // Listeners are registered at application start so they are in place once init, login or
        // pay is used.
        initListener();
    }

    @Override
    public void exit(final Activity context) {
        // Success notifies exit success; a failure is reported with code -1 and the platform
        // message, and a cancel with code -2 and a fixed message.
        XWPlatformManager.getInstance().exitApp(context, new XwLoginOutCallBack() {

            @Override
            public void loginOutSuccess() {
                PlayMateFunctionSdk.getInstance().getExitNotifier().onSuccess();
            }

            @Override
            public void loginOutFail(String error) {
                PlayMateFunctionSdk.getInstance().getExitNotifier().onFail(-1, error);
            }

            @Override
            public void loginOutCancel() {
                PlayMateFunctionSdk.getInstance().getExitNotifier().onFail(-2, "退出取消");
            }
        });
    }

    @Override
    public void init(final Activity context, String appId, String key, String secret) {

        // The platform init runs on the activity's UI thread; when called from another thread this
        // method returns before init finishes.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final GameOptions gameOption = new GameOptions(appId, key);
                gameOption.setShowLog(true);
                // Auto login is off, so nothing logs in until login is called; platform logging is
                // switched on.
                gameOption.setAutoLogin(false);

                XWPlatformManager.getInstance().init(context, gameOption, new XWInitListener() {
                    @Override
                    public void onSuccess() {
                        FusionLogUtils.e("星玩初始化成功");
                        PlayMateFunctionSdk.getInstance().getInitNotifier().onSuccess();
                    }

                    @Override
                    public void onFail(int code, String s) {
                        // For 23007 neither failure nor success reaches the init notifier, so the
                        // game gets no init callback for that code.
                        if (23007 == code) {
                            // code 23007 is not reported as an init failure
                        } else {
                            FusionLogUtils.e("星玩初始化失败" + "   " + code + "   " + s);
                            PlayMateFunctionSdk.getInstance().getInitNotifier().onFailed(code + "", s);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void logOut(Activity context) {
        // The outcome is reported by the onLogoutSuccess listener registered in initListener, not
        // here.
        XWPlatformManager.getInstance().loginOut();
    }

    @Override
    public void login(Activity context) {

        // Success, failure and cancel come back through the login listener registered in
        // initListener.
        XWPlatformManager.getInstance().login(context);
    }

    @Override
    public void pay(Activity context, PlayMateGameRoleInfo playMateGameRoleInfo, PlayMateOrderInfo playMateOrderInfo, PlayMateSdkOrder playMateSdkOrder) {
        // Kept for the payment listener, which reads the cp order id when the platform reports the
        // result.
        this.playMateOrderInfo = playMateOrderInfo;
        this.playMateSdkOrder = playMateSdkOrder;
        // Amount, product, role, zone, extras and cp order id are copied one to one into the
        // platform's pay request.
        PayInfo payData = new PayInfo();
        payData.setMoney(playMateOrderInfo.getAmount());//金额
        payData.setProductId(playMateOrderInfo.getGoodsId());//商品id
        payData.setProductName(playMateOrderInfo.getGoodName());//商品名称
        payData.setRoleId(playMateGameRoleInfo.getGameRoleId());//角色id
        payData.setRoleName(playMateGameRoleInfo.getGameRoleName());//角色名称
        payData.setZoneId(playMateGameRoleInfo.getServerId());//区服id
        payData.setZoneName(playMateGameRoleInfo.getServerName());//区服名称
        payData.setDeveloperPayload(playMateOrderInfo.getExtrasParams());//扩展信息
        payData.setRoleLevel(playMateGameRoleInfo.getGameRoleLevel());//角色等级
        payData.setOrderID(playMateOrderInfo.getCpOrderId());//cp订单号
        XWPlatformManager.getInstance().pay(context, payData);
    }

    @Override
    public void setGameRoleInfo(Activity context, PlayMateGameRoleInfo playMateGameRoleInfo, boolean isCreateRole) {
        UserExtraData userExtraData = new UserExtraData();
        // Type 1 marks a newly created role, 2 any other role report.
        userExtraData.setType(isCreateRole ? 1 : 2);
        userExtraData.setZoneId(playMateGameRoleInfo.getServerId());//游戏区服id
        userExtraData.setZoneName(playMateGameRoleInfo.getServerName());//游戏区服名称
        userExtraData.setRoleId(playMateGameRoleInfo.getGameRoleId());//游戏角色id
        userExtraData.setRoleName(playMateGameRoleInfo.getGameRoleName());//游戏角色名称
        userExtraData.setRoleLevel(playMateGameRoleInfo.getGameRoleLevel());//游戏角色等级
        userExtraData.setGameCoin(playMateGameRoleInfo.getGameRoleBalance());//游戏币

        // Both result callbacks are empty, so the outcome of the role submission is not passed on.
        XWPlatformManager.getInstance().submitRoleData(userExtraData, new XwResultCallBack() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int i, String s) {

            }
        });

    }


}
