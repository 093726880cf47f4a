/*
 * Declares login operations: a login request with an auto-login flag, showing the login UI,
 * clearing the session and starting auto-login.
 */
package com.wellatro.xingwansdk.sdk.login;

import android.app.Activity;

import com.wellatro.xingwansdk.open.callback.XwLoginCallBack;

public interface LoginHandler {

    void requestLogin(boolean autoLogin, XwLoginCallBack callBack);

    void startLoginUi(Activity activity);

    void clearSession();

    void startAutoLogin(Activity activity);

}
