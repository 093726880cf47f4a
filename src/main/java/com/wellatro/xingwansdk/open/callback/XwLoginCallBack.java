/*
 * Four login outcome callbacks: success carries user info, failure an int code plus message,
 * cancel only a message.
 */
package com.wellatro.xingwansdk.open.callback;

import com.wellatro.xingwansdk.open.entity.XWUserInfo;

public interface XwLoginCallBack {

    void onLoginSuccess(XWUserInfo loginInfo);

    void onLoginFailed(int errorCode, String errorMsg);

    void onLoginCancel(String errorMsg);

    void onLogoutSuccess(boolean isHandle);

}
