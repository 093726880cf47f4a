/*
 * Singleton that drives login and relays login success, failure and logout events to registered
 * SDK callbacks. startAutoLogin is the entry point and drops stale tokens. It then either runs
 * loginWithToken, which calls tokenLogin followed by fetchUserInfo, or runs startLoginUi, which
 * opens the login screen or hands off to TokenLoginConsumer. The event handlers wired in the
 * constructor read the SessionState filled in by these flows and fan results out to both callback
 * lists. Each entry method keeps its own 700 ms debounce timestamp.
 */
package com.wellatro.xingwansdk.imp;

import android.app.Activity;
import android.text.TextUtils;

import com.wellatro.xingwansdk.ad.AdManager;
import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.bus.EventBus;
import com.wellatro.xingwansdk.bus.EventBus2;
import com.wellatro.xingwansdk.flow.gift.FloatQuickReceiveGiftManager;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.user.UserDetail;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.open.XwLogUtils;
import com.wellatro.xingwansdk.open.callback.XwLoginCallBack;
import com.wellatro.xingwansdk.open.entity.XWUserInfo;
import com.wellatro.xingwansdk.sdk.login.LoginHandler;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.account.AlarmSoundUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 登录管理器
 */
public class LoginManager extends BaseManager implements LoginHandler {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public volatile static LoginManager instance;

    /**
     * Long-lived listeners added and removed through requestLogin; they are notified on every
     * login, failure and logout event.
     */
    public List<XwLoginCallBack> loginCallbacks = new ArrayList<>();
    /**
     * One-shot listeners: each event notifies them and then clears the list.
     */
    public List<XwLoginCallBack> pendingLoginCallbacks = new ArrayList<>();

    public final int clickIntervalMs = 700;
    public long lastResumeLoginTime = 0L;
    public long lastAutoLoginTime = 0L;
    /**
     * When true, startLoginUi queries for a stored code instead of opening the login screen.
     */
    public boolean loginVerified = false;

    public LoginManager() {
        EventBus2.getInstance().register(this);
        // Once the async check completes, the game-started flag is set to the inverse of the gift
        // mask result.
        AlarmSoundUtils.checkGiftMaskAsync(new BindingCommand(new BindingConsumer<Boolean>() {
            @Override
            public void call(Boolean mask) {
                SessionState.setGameStarted(!mask);
            }
        }));
        // 绑定登录成功事件
        EventBus.onLoginSuccess(this, new BindingAction() {
            @Override
            public void call() {
                AdManager.setUserId(SessionState.getCurrentUserId());
                XWUserInfo userInfo = new XWUserInfo();
                userInfo.setTokenkey(SessionState.getLoginToken());
                userInfo.setUserId(SessionState.getCurrentUserId());
                userInfo.setUid(SessionState.getAppId());
                // The user name is filled from the user's username, and this assumes a
                // current user is set when success is posted.
                userInfo.setUserName(SessionState.getCurrentUser().getUsername());
                XwLogUtils.e("..... 登录成功回调 "+SessionState.getCurrentUserId()+"   "+SessionState.getAppId()+"  "+userInfo.getUserName());
                if (!CollectionUtils.isEmpty(loginCallbacks)) {
                    // Iterates a copy so a callback may register or unregister listeners during
                    // dispatch without a ConcurrentModificationException.
                    for (XwLoginCallBack callBack : new ArrayList<>(loginCallbacks)) {
                        callBack.onLoginSuccess(userInfo);
                    }
                }
                if (!CollectionUtils.isEmpty(pendingLoginCallbacks)) {
                    // Pending callbacks get this result once, then the list is cleared so a later
                    // event does not call them again.
                    for (XwLoginCallBack callBack : pendingLoginCallbacks) {
                        callBack.onLoginSuccess(userInfo);
                    }
                    pendingLoginCallbacks.clear();
                }
            }
        });

        // 绑定登录失败事件
        EventBus.onLoginFailure(this, new BindingConsumer<ApiException2>() {
            @Override
            public void call(ApiException2 exception) {
                // Failure and logout both mark the SDK as not ready, which also stops
                // ForegroundMonitor from attaching the gift view on later resumes.
                SessionState.setSdkReady(false);
                FloatQuickReceiveGiftManager.getInstance().resetContext();
                if (!CollectionUtils.isEmpty(loginCallbacks)) {
                    for (XwLoginCallBack callBack : new ArrayList<>(loginCallbacks)) {
                        callBack.onLoginFailed(exception.getCode(), exception.getMessage());
                    }
                }
                if (!CollectionUtils.isEmpty(pendingLoginCallbacks)) {
                    for (XwLoginCallBack callBack : pendingLoginCallbacks) {
                        callBack.onLoginFailed(exception.getCode(), exception.getMessage());
                    }
                    pendingLoginCallbacks.clear();
                }
            }
        });

        // 绑定登出事件
        EventBus.onLogout(this, new BindingConsumer<Boolean>() {
            @Override
            public void call(Boolean success) {
                SessionState.setSdkReady(false);
                FloatQuickReceiveGiftManager.getInstance().resetContext();
                // Clearing the ad user id undoes the setUserId done on login success.
                AdManager.setUserId(null);
                if (!CollectionUtils.isEmpty(loginCallbacks)) {
                    for (XwLoginCallBack callBack : new ArrayList<>(loginCallbacks)) {
                        callBack.onLogoutSuccess(success);
                    }
                }
                if (!CollectionUtils.isEmpty(pendingLoginCallbacks)) {
                    for (XwLoginCallBack callBack : pendingLoginCallbacks) {
                        callBack.onLogoutSuccess(success);
                    }
                    pendingLoginCallbacks.clear();
                }
            }
        });
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches full user details, stores them as the current user and opens the login home screen
     * with true. Errors get the default handling and are then passed to
     * SessionState.postErrorEvent.
     */
    public final void fetchUserInfo(final Activity activity) {
        ResponseCallback<UserDetail> callback = new ResponseCallback<UserDetail>() {
            @Override
            public UserDetail parseResponse(String response) throws JSONException {
                return ResponseParser.parseUserDetail(response);
            }

            @Override
            public void onSuccess(UserDetail response) {
                handleUserDetail(response);
            }

            @Override
            public void handleError(ApiException2 exception) {
                super.handleError(exception);
                SessionState.postErrorEvent(exception);
            }

            private void handleUserDetail(UserDetail detail) {
                SessionState.setCurrentUser(detail);
                loginVerified = false;
                LoginHomeActivity.start(activity, true);
            }
        };

        ApiClient.getInstance().getUserInfo(callback);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void startAutoLogin(Activity activity) {
        // Debounce: a call within 700 ms of the last accepted one is ignored. For example, with
        // calls at 1000 ms and 1500 ms, only the first runs.
        if ((System.currentTimeMillis() - lastAutoLoginTime) < clickIntervalMs) {
            return;
        }
        lastAutoLoginTime = System.currentTimeMillis();

        // 15 days in milliseconds is 1,296,000,000. If the last sync is older than that, the token
        // is cleared and the flow falls through to startLoginUi.
        boolean expired = System.currentTimeMillis() - SessionState.getLastSyncTime() > 15L * 24 * 60 * 60 * 1000;
        if (expired) {
            SessionState.setLoginToken((String) null);
        }
        // 检查是否有token
        if (!TextUtils.isEmpty(SessionState.getLoginToken())) {
            loginWithToken(activity);
        } else {
            startLoginUi(activity);
        }
    }

    @Override
    public void startLoginUi(Activity activity) {
        // Uses its own timestamp, so a startAutoLogin that falls through here is not blocked by
        // the auto-login debounce.
        if ((System.currentTimeMillis() - lastResumeLoginTime) < clickIntervalMs) {
            return;
        }
        lastResumeLoginTime = System.currentTimeMillis();

        if (!loginVerified) {
            LoginHomeActivity.start(activity, false);
        } else {
            // The async query's result goes to TokenLoginConsumer, which either opens the login
            // screen or feeds a token back into startAutoLogin.
            AlarmSoundUtils.queryCodeAsync(SessionState.buildSessionKey(), new BindingCommand(new TokenLoginConsumer(this, activity)));
        }
    }

    // 使用token登录
    public final void loginWithToken(final Activity activity) {
        loginVerified = false;

        ResponseCallback<UserDetail> callback = new ResponseCallback<UserDetail>() {
            @Override
            public UserDetail parseResponse(String response) throws JSONException {
                return ResponseParser.parseUserInfo(response);
            }

            @Override
            public void onSuccess(UserDetail response) {
                handleUserInfo(response);
            }

            private void handleUserInfo(UserDetail detail) {
                // The token login result is stored and the sync time refreshed, which restarts the
                // 15-day window checked in startAutoLogin; fetchUserInfo then replaces the user
                // with full details.
                SessionState.setCurrentUser(detail);
                SessionState.setSyncTime(System.currentTimeMillis());
                fetchUserInfo(activity);
            }
        };

        ApiClient.getInstance().tokenLogin(callback);
    }

    // 清除会话
    @Override
    public void clearSession() {
        // With no token there is nothing to end on the server, so logout is signalled locally.
        // Otherwise the local logout waits for the server call to succeed.
        if (TextUtils.isEmpty(SessionState.getLoginToken())) {
            SessionState.logoutAndNotify(false);
        } else {
            ResponseCallback<String> callback = new ResponseCallback<String>() {
                @Override
                public String parseResponse(String response) {
                    // The response body is ignored; only success matters.
                    return "";
                }

                @Override
                public void onSuccess(String response) {
                    SessionState.logoutAndNotify(false);
                }
            };

            ApiClient.getInstance().logout(callback);
        }
    }

    @Override
    public void requestLogin(boolean isRegister, XwLoginCallBack callBack) {
        // A null callback is ignored. Registering the same callback twice adds it twice, and
        // remove drops only its first occurrence.
        if (callBack == null) {
            return;
        }
        if (isRegister) {
            loginCallbacks.add(callBack);
        } else {
            loginCallbacks.remove(callBack);
        }
    }

}
