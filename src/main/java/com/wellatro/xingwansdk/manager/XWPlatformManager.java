/*
 * Public facade for the game. The init call passes the activity, options and listener to
 * SdkBootstrap. The other calls fetch handler services from SdkBootstrap by class and forward to
 * them. The login, loginOut, pay, submitRoleData and exitApp calls first check
 * ScreenManager.isInitialized; if it is false, they only log an error and return. Callers must
 * therefore wait for initialization to succeed before using them. Pay and role data travel to
 * their handlers inside an SDKParams.
 */
package com.wellatro.xingwansdk.manager;

import android.app.Activity;

import com.wellatro.xingwansdk.cache.SdkBootstrap;
import com.wellatro.xingwansdk.open.XwLogUtils;
import com.wellatro.xingwansdk.open.callback.XWInitListener;
import com.wellatro.xingwansdk.open.callback.XwLoginCallBack;
import com.wellatro.xingwansdk.open.callback.XwLoginOutCallBack;
import com.wellatro.xingwansdk.open.callback.XwPayResultListener;
import com.wellatro.xingwansdk.open.callback.XwResultCallBack;
import com.wellatro.xingwansdk.open.config.GameOptions;
import com.wellatro.xingwansdk.open.entity.PayInfo;
import com.wellatro.xingwansdk.open.entity.SDKParams;
import com.wellatro.xingwansdk.open.entity.UserExtraData;
import com.wellatro.xingwansdk.sdk.app.LogoutHandler;
import com.wellatro.xingwansdk.sdk.login.LoginHandler;
import com.wellatro.xingwansdk.sdk.pay.PayHandler;
import com.wellatro.xingwansdk.sdk.role.RoleHandler;

public class XWPlatformManager {

    /**
     * The volatile field lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    public static volatile XWPlatformManager instance;

    public static XWPlatformManager getInstance(){
        if(instance == null){
            synchronized (XWPlatformManager.class){
                if(instance == null){
                    instance = new XWPlatformManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each getter looks up the service from SdkBootstrap on every call and casts it, so the result
     * depends on what SdkBootstrap holds for that class at that moment.
     */
    public final RoleHandler getRoleModule() {
        return (RoleHandler) SdkBootstrap.getService(RoleHandler.class);
    }

    public final LogoutHandler getAppModule() {
        return (LogoutHandler) SdkBootstrap.getService(LogoutHandler.class);
    }

    public final PayHandler getPayModule() {
        return (PayHandler) SdkBootstrap.getService(PayHandler.class);
    }

    public final LoginHandler getLoginModule() {
        return (LoginHandler) SdkBootstrap.getService(LoginHandler.class);
    }

    /**
     * 请先调用 init 如果 SDK 初始化失败,所有 operation 都无效.
     *
     * @param paramActivity  activity
     * @param paramGamePara  参数,参考-> {@link GameOptions}
     * @param paramXWInitListener 参考-> {@link XWInitListener}
     */
    public void init(Activity paramActivity, GameOptions paramGamePara, XWInitListener paramXWInitListener) {
        // This call does not check the initialized flag. Success is reported through the listener
        // rather than a return value.
        SdkBootstrap.initSdk(paramActivity, paramGamePara, paramXWInitListener);
    }

    /**
     * 请在调用此方法之前调用 init 并在回调中收到初始化完成的返回结果后,再调用其他方法
     *
     * @param paramContext Activity
     */
    public void login(Activity paramContext) {
        if (!ScreenManager.isInitialized()){
            XwLogUtils.e("请先初始化sdk");
            return;
        }
        // Login always goes through SdkBootstrap with the fixed type value 2.
        SdkBootstrap.loginWithType(paramContext, 2);
    }

    /**
     * 退出当前登录账号
     */
    public void loginOut() {
        if (!ScreenManager.isInitialized()){
            XwLogUtils.e("请先初始化sdk");
            return;
        }
        // Signing out only asks the login handler to clear its session. Nothing here checks
        // whether a user is logged in.
        getLoginModule().clearSession();
    }

    /**
     * 调用此方法之前也是必须初始化
     */
    public void pay(Activity paramContext, PayInfo info) {
        if (!ScreenManager.isInitialized()){
            XwLogUtils.e("请先初始化sdk");
            return;
        }
        SDKParams params = new SDKParams();
        params.put("PAY_INFO", info);
        getPayModule().startPay(paramContext, params);

    }

    /**
     * 注册登录状态回调
     *
     * @param openNow 是否立即生效
     * @param paramLoginCallback {@link XwLoginCallBack}
     */
    public void registerLoginStateCallBack(boolean openNow, XwLoginCallBack paramLoginCallback) {
        // This call has no init check, so the login callback can be registered before
        // initialization finishes. The openNow flag is passed through unchanged.
        getLoginModule().requestLogin(openNow,paramLoginCallback);

    }

    /**
     * 注册充值结果监听
     */
    public void registerPayResultCallBack(boolean immediately,XwPayResultListener resultListener){
        // Like the login callback, the pay result listener can be registered before init, and the
        // immediately flag is forwarded as given.
        getPayModule().setPayResultListener(immediately,resultListener);

    }

    /**
     *
     * @param extraData 传递参数
     * @param xwResultCallBack 回调参数
     */
    public void submitRoleData(UserExtraData extraData, XwResultCallBack xwResultCallBack) {
        if (!ScreenManager.isInitialized()){
            XwLogUtils.e("请先初始化sdk");
            return;
        }
        SDKParams params = new SDKParams();
        params.put("EXTRA_INFO",extraData);
        getRoleModule().submitRoleInfo(params,xwResultCallBack);
    }

    /**
     * 退出游戏.
     */
    public void exitApp(Activity activity, XwLoginOutCallBack xwLoginOutCallBack) {
        if (!ScreenManager.isInitialized()){
            XwLogUtils.e("请先初始化sdk");
            return;
        }
        // The exit result reaches the game only through xwLoginOutCallBack. When the init check
        // fails, that callback is never called.
        getAppModule().logout(activity, xwLoginOutCallBack);
    }

}
