/*
 * Declares a logout call that takes an activity and reports through a callback.
 */
package com.wellatro.xingwansdk.sdk.app;

import android.app.Activity;

import com.wellatro.xingwansdk.open.callback.XwLoginOutCallBack;

public interface LogoutHandler {

    void logout(Activity activity, XwLoginOutCallBack callBack);

}
