/*
 * Wraps a one-key login SDK. init reads the app id from manifest meta-data and starts SDK
 * initialisation; only on the success code does the callback set the shared enabled flag and post
 * an event. prefetchNumber asks the SDK for phone info and passes success to a command as a
 * boolean. prefetchNumber does not check enabled itself, so callers decide whether to check
 * isEnabled first.
 */
package com.wellatro.xingwansdk.utils.loginOne;

import android.app.Application;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.bus.EventBus;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.LogUtils;

/**
 * 一键登录（运营商取号）封装：初始化成功后 isEnabled 为 true，并发出一键登录初始化成功事件
 */
public abstract class OneKeyLoginHelper {
    public static final String TAG = "xw_one_key_login";

    /**
     * 一键登录 SDK 返回的成功码（初始化与预取号相同）
     */
    public static final int CODE_SUCCESS = 1022;

    /**
     * volatile so that a write from the callback's thread is visible to readers on other threads.
     * Nothing here sets the flag back to false, so a later failed init leaves an earlier true in
     * place.
     */
    public static volatile boolean enabled = false;

    /**
     * appId 取自清单 meta-data "xw_one_key_app_id"
     */
    public static void init(Application application) {
        String appId = AppUtils.getMetaData("xw_one_key_app_id");
        OneKeyLoginManager.getInstance().init(application, appId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                log("一键登录初始化 " + code + "  " + result);
                if (code == CODE_SUCCESS) {
                    enabled = true;
                    // The event is posted only after the flag is set, so listeners reacting to it
                    // see isEnabled return true.
                    EventBus.postOneKeyInit();
                }
            }
        });
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 预取号，回调 true 表示本机号码可用于一键登录
     */
    public static void prefetchNumber(final BindingCommand<Boolean> command) {
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                log("预取号 " + code + "  " + result);
                // Any code other than 1022 reaches the command as false, so the command gets a
                // result for every callback, whether it succeeded or failed.
                command.execute(code == CODE_SUCCESS);
            }
        });
    }

    public static void log(String msg) {
        LogUtils.debug(TAG, msg);
    }
}
