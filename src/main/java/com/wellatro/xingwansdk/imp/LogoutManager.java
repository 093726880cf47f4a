/*
 * Singleton that handles a logout request. With a signed-in user it asks for confirmation in a
 * dialog; otherwise it reports success at once. Only a confirmed dialog clears user data through
 * SessionState, and the caller's callback, which may be null, learns of success or cancel.
 */
package com.wellatro.xingwansdk.imp;

import android.app.Activity;

import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.open.callback.XwLoginOutCallBack;
import com.wellatro.xingwansdk.sdk.app.LogoutHandler;
import com.wellatro.xingwansdk.ui.info.InfoDialog;
import com.wellatro.xingwansdk.ui.info.InfoDialogClickListener;

/**
 * 登出管理器
 */
public class LogoutManager extends BaseManager implements LogoutHandler {

    public volatile static LogoutManager instance;

    public LogoutManager() {
    }

    public static LogoutManager getInstance() {
        if (instance == null) {
            synchronized (LogoutManager.class) {
                if (instance == null) {
                    instance = new LogoutManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void logout(Activity activity, final XwLoginOutCallBack callback) {
        // With no current user there is nothing to clear, so the callback gets success without any
        // dialog.
        if (hasLoggedInUser()) {
            confirmLogout(activity, callback);
        } else {
            if (callback != null) {
                callback.loginOutSuccess();
            }
        }
    }

    public final void confirmLogout(Activity activity, final XwLoginOutCallBack callback) {
        new InfoDialog.DialogBuilder()
                .setTitle((CharSequence) "确定退出游戏吗?")
                .setClickListener(new InfoDialogClickListener() {
                    @Override
                    public void onButtonClick(InfoDialog dialog, boolean positive, String input) {
                        // The dialog is dismissed before either outcome is reported. User data is
                        // cleared before loginOutSuccess, so the callback already sees the
                        // logged-out state.
                        dialog.dismiss();
                        if (positive) {
                            SessionState.clearUserData();
                            if (callback != null) {
                                callback.loginOutSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.loginOutCancel();
                            }
                        }
                    }
                })
                .show(activity);
    }
}
