/*
 * Receives the result of the async code query started by LoginManager.startLoginUi and turns it
 * into a login step. An empty token opens the login screen. Otherwise the token is either used
 * directly or exchanged with the server through TokenLoginCallback, and both routes end in
 * startAutoLogin.
 */
package com.wellatro.xingwansdk.imp;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.net.params.AppTokenParams;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;
import com.wellatro.xingwansdk.utils.LogUtils;

/**
 * Token登录消费者
 */
public class TokenLoginConsumer implements BindingConsumer<Pair<Boolean, String>> {
    public final LoginManager loginManager;
    public final Activity activity;

    public TokenLoginConsumer(LoginManager loginManager, Activity activity) {
        this.loginManager = loginManager;
        this.activity = activity;
    }

    @Override
    public void call(Pair<Boolean, String> result) {
        String token = result.second;
        // Only whether a token exists is logged; the token itself is masked as ***.
        LogUtils.log("读取到的 token " + result.first + "  " + (TextUtils.isEmpty(token) ? "" : "***"));
        if (TextUtils.isEmpty(token)) {
            LoginHomeActivity.start(activity, false);
        } else {
            // When result.first is true the token is used as-is and the flow re-enters
            // startAutoLogin with the debounce cleared. Otherwise the token is first
            // exchanged through requestTokenLogin.
            loginManager.loginVerified = false;
            if (result.first) {
                loginManager.lastAutoLoginTime = 0L;
                SessionState.setLoginToken(token);
                loginManager.startAutoLogin(activity);
            } else {
                ApiClient.getInstance().appAuthLogin(new AppTokenParams(token), new TokenLoginCallback(this));
            }
        }
    }
}
