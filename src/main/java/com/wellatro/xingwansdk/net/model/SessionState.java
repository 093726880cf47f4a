/*
 * Keeps the SDK's login session as static fields and runs the steps that follow a login. Setters
 * and getters hold the current user, sub account, token, server config, tip group and login reply,
 * and some of them also write through to AccountCache. ensureLoggedIn chains several async
 * requests through BindingConsumer callbacks: a heartbeat, then the login-info request, then a
 * server check of the chosen sub account, then a sub-account login, with an account list dialog
 * when no account fits. Popups such as the VIP service dialog, the shutdown notice and the gift
 * and coupon dialogs are chained through dismiss callbacks or Workflow nodes. Several methods read
 * serverResponse or currentUser directly, so these must be set before those methods are called.
 */
package com.wellatro.xingwansdk.net.model;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.bus.EventBus;
import com.wellatro.xingwansdk.cache.SdkBootstrap;
import com.wellatro.xingwansdk.flow.FloatIconManager;
import com.wellatro.xingwansdk.js.JsHelper;
import com.wellatro.xingwansdk.manager.UserManager;
import com.wellatro.xingwansdk.net.AccessConfig;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.AccountCallback;
import com.wellatro.xingwansdk.net.callback.EmptyCallback2;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.base.AppConfig2;
import com.wellatro.xingwansdk.net.entity.login.LoginReply;
import com.wellatro.xingwansdk.net.entity.login.LoginResult;
import com.wellatro.xingwansdk.net.entity.login.LoginUser;
import com.wellatro.xingwansdk.net.entity.realnameinfo.RealNameInfo;
import com.wellatro.xingwansdk.net.entity.table.TableStatus;
import com.wellatro.xingwansdk.net.entity.tip.TipGroup;
import com.wellatro.xingwansdk.net.entity.tip.TipLevel;
import com.wellatro.xingwansdk.net.entity.user.UserAccount;
import com.wellatro.xingwansdk.net.entity.user.UserDetail;
import com.wellatro.xingwansdk.net.entity.user.UserInfo2;
import com.wellatro.xingwansdk.net.params.LoginParams;
import com.wellatro.xingwansdk.net.respone.ResponseConfig;
import com.wellatro.xingwansdk.open.config.GameOptions;
import com.wellatro.xingwansdk.ui.base.ActivityStackManager;
import com.wellatro.xingwansdk.ui.base.DismissCallback;
import com.wellatro.xingwansdk.ui.game.state.GameStateDialog;
import com.wellatro.xingwansdk.ui.login.realname.RealNameDialog;
import com.wellatro.xingwansdk.ui.login.small.AccountListDialog;
import com.wellatro.xingwansdk.ui.supper.SupperCouponDialog;
import com.wellatro.xingwansdk.ui.supper.SupperGiftDialog;
import com.wellatro.xingwansdk.ui.vip.VipServiceDialog;
import com.wellatro.xingwansdk.utils.AccountCache;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.LogUtils;
import com.wellatro.xingwansdk.utils.ThreadUtils;
import com.wellatro.xingwansdk.workflow.Executable;
import com.wellatro.xingwansdk.workflow.NodeBinder;
import com.wellatro.xingwansdk.workflow.Workflow;
import com.wellatro.xingwansdk.workflow.WorkflowNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * All state is static and shared by every caller, so any method here sees values left by earlier
 * calls.
 */
public abstract class SessionState {
    /**
     * Loaded from AccountCache on first read by getAccountList and written back on each
     * setAccountList.
     */
    public static List accountList;
    public static UserAccount currentAccount;
    public static UserDetail currentUser;
    public static GameOptions gameOptions;
    public static List historyList;
    /**
     * Starts true and changes only through setInitialized.
     */
    public static boolean initialized = true;
    public static LoginReply loginResult;
    /**
     * Memory copy of the token; getLoginToken falls back to the cached copy when this is empty.
     */
    public static String loginToken;
    public static TableStatus tableInfo;
    public static AppConfig2 appConfig;
    public static String appId;
    public static boolean sdkReady;
    public static boolean gameStarted;
    /**
     * Reward marker shown on the float icon: -1 means not yet decided, 0 cleared, 1 gift, 2
     * coupon, 3 points, as set in showPendingReward and clearRewardState.
     */
    public static int rewardState = -1;
    /**
     * Read without a null check by refreshUserInfo and isRealNameRequired; buildSessionKey falls
     * back to "0" when it is null.
     */
    public static ResponseConfig serverResponse;
    public static TipGroup tipInfo;
    /**
     * openCustomerService stores the contact URL from the server here before opening it.
     */
    public static String sessionId;

    public static void setGameOptions(GameOptions options) {
        gameOptions = options;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setTipInfo(TipGroup tipInfo) {
        SessionState.tipInfo = tipInfo;
    }

    public static void setServerResponse(ResponseConfig serverResponse) {
        SessionState.serverResponse = serverResponse;
    }

    public static void setCurrentUser(UserDetail user) {
        UserDetail userDetail;
        // Copies the password already held in memory onto the incoming user, so replacing the
        // user does not drop it. Passing null clears the user without
        // copying anything.
        if (user != null && (userDetail = currentUser) != null && !TextUtils.isEmpty(userDetail.getPassword())) {
            user.setPassword(currentUser.getPassword());
        }
        currentUser = user;
    }

    public static void setTableInfo(TableStatus tableInfo) {
        SessionState.tableInfo = tableInfo;
    }

    public static void setLoginResult(LoginReply loginReply) {
        loginResult = loginReply;
    }

    public static void setHistoryList(List historyList) {
        SessionState.historyList = historyList;
    }

    public static void setSdkReady(boolean sdkReady) {
        SessionState.sdkReady = sdkReady;
    }

    public static void setInitialized(boolean initialized) {
        SessionState.initialized = initialized;
    }

    public static void setGameStarted(boolean gameStarted) {
        SessionState.gameStarted = gameStarted;
    }

    /**
     * Always returns false.
     */
    public static boolean isDebugMode() {
        return false;
    }

    /**
     * Returns the same value it was given, so a caller can store and use the value in one
     * expression.
     */
    public static String setSessionId(String sessionId) {
        SessionState.sessionId = sessionId;
        return sessionId;
    }

    public static void setAppConfig(AppConfig2 appConfig) {
        SessionState.appConfig = appConfig;
    }

    /**
     * Stored in AccountCache under the login time, so it survives a restart and getLastSyncTime
     * reads it back.
     */
    public static void setSyncTime(long lastSyncTime) {
        AccountCache.getInstance().saveLoginTime(lastSyncTime);
    }

    public static GameOptions getGameOptions() {
        return gameOptions;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * The key is the server's game id and the access key joined by an underscore; with no server
     * config the game id part is "0", giving for example "0_key".
     */
    public static String buildSessionKey() {
        ResponseConfig info = serverResponse;
        String gameId = info != null ? info.getGameId() : "0";
        return gameId + "_" + AccessConfig.getImei();
    }

    public static TipGroup getTipInfo() {
        return tipInfo;
    }

    public static AppConfig2 getAppConfig() {
        return appConfig;
    }

    public static ResponseConfig getServerResponse() {
        return serverResponse;
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static boolean isGameStarted() {
        return gameStarted;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static UserDetail getCurrentUser() {
        return currentUser;
    }

    public static UserAccount getCurrentAccount() {
        return currentAccount;
    }

    public static TableStatus getTableInfo() {
        return tableInfo;
    }

    /**
     * Reads the value saved by setSyncTime; setLoginToken stores 0 there when the token is
     * cleared.
     */
    public static long getLastSyncTime() {
        return AccountCache.getInstance().getLoginTime();
    }

    /**
     * Loads lazily only while the field is null; an empty list from the cache is kept and not
     * reloaded.
     */
    public static List getAccountList() {
        if (accountList == null) {
            accountList = AccountCache.getInstance().getHistoryAccountList();
        }
        return accountList;
    }

    /**
     * Updates memory and the persistent cache together, so the two stay the same after each call.
     */
    public static void setAccountList(List list) {
        accountList = list;
        AccountCache.getInstance().saveHistoryAccountList(list);
    }

    public static List getHistoryList() {
        return historyList;
    }

    /**
     * Returns the same field as getServerResponse.
     */
    public static ResponseConfig getServerInfo() {
        return serverResponse;
    }

    public static int getRewardState() {
        return rewardState;
    }

    public static boolean isLogEnabled() {
        return AccountCache.getInstance().isLogEnabled();
    }

    public static LoginReply getLoginResult() {
        return loginResult;
    }

    /**
     * An empty or null memory token triggers a reload from AccountCache, so the first read after a
     * restart returns the saved token.
     */
    public static String getLoginToken() {
        if (TextUtils.isEmpty(loginToken)) {
            loginToken = AccountCache.getInstance().getToken();
        }
        return loginToken;
    }

    /**
     * Uses the user's id; null when there is no current user.
     */
    public static String getCurrentUserId() {
        UserDetail user = currentUser;
        if (user != null) {
            return user.getUserId();
        }
        return null;
    }

    /**
     * True only when a coupon prompt exists with show type 1; markTipRead(2) sets it to 0 and
     * makes this false.
     */
    public static boolean hasVoucherReward() {
        TipGroup group = tipInfo;
        return group != null && group.getCouponPrompt() != null && 1 == tipInfo.getCouponPrompt().getShowType();
    }

    /**
     * Same test as hasVoucherReward but on the gift prompt, which markTipRead(1) clears.
     */
    public static boolean hasGiftReward() {
        TipGroup group = tipInfo;
        return group != null && group.getGiftPrompt() != null && 1 == tipInfo.getGiftPrompt().getShowType();
    }

    /**
     * Requests the login popups and calls result with false on a request error; on success it
     * calls result with true only after the VIP dialog and the shutdown notice have both finished.
     */
    public static void requestLoginInfo(final BindingConsumer<Boolean> result) {
        // The stored time is kept per user id; a value below 1 means no time has been stored yet
        // for this user.
        long interval = AccountCache.getInstance().getShowVipServiceTime(getCurrentUserId());
        // For example, a stored time of 0 gives type 1, and any saved timestamp gives type 0;
        // since a successful reply saves the current time, later calls for the same user send 0.
        int reqType = interval < 1 ? 1 : 0;
        ApiClient.getInstance().initLoggedIn(reqType, new ResponseCallback<LoginReply>() {
            @Override
            public void handleError(ApiException2 exception) {
                super.handleError(exception);
                result.call(false);
            }

            @Override
            public LoginReply parseResponse(String response) throws JSONException {
                return ResponseParser.parseLoginPopup(response);
            }

            @Override
            public void onSuccess(LoginReply reply) {
                saveLoginReply(reply);
            }

            public void saveLoginReply(final LoginReply source) {
                AccountCache accountCache = AccountCache.getInstance();
                // Saved before the dialogs are shown, so the next request for this user already
                // uses type 0 even if the dialogs are still open.
                accountCache.saveShowVipServiceTime(SessionState.getCurrentUserId(), System.currentTimeMillis());
                final LoginUser user = source.getCustomerServicePopup();
                // Stored so runStartupFlow can later read the bonus pack and coupon popups from
                // it.
                SessionState.setLoginResult(source);
                // The dialogs run in a fixed order: the VIP service dialog first, then the
                // shutdown notice, then result(true).
                SessionState.showVipDialogIfNeeded(user, new BindingAction() {
                    @Override
                    public void call() {
                        SessionState.showNotice(source.getShutdownServerPrompt(), new BindingAction() {
                            @Override
                            public void call() {
                                result.call(true);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Writes the token to memory and cache and sets the sync time: 0 for a null or empty token,
     * else the current time, so logout also resets the sync time.
     */
    public static void setLoginToken(String token) {
        loginToken = token;
        AccountCache.getInstance().saveToken(token);
        setSyncTime(TextUtils.isEmpty(token) ? 0L : System.currentTimeMillis());
    }

    /**
     * Sends one heartbeat and reports false on error; on success it reports true and then starts
     * the repeating heartbeat.
     */
    public static void refreshUserInfo(final BindingConsumer<Boolean> result) {
        ApiClient.getInstance().sendHeartbeat(1, new EmptyCallback2() {
            @Override
            public void handleError(ApiException2 exception) {
                super.handleError(exception);
                result.call(false);
            }

            @Override
            public void onSuccess(Object info) {
                // The caller is told of success before the heartbeat starts with the interval from
                // the server config; this needs the server config to be set.
                result.call(true);
                UserManager.getInstance().start(SessionState.getServerResponse().getHeartInterval());
            }
        });
    }

    /**
     * The float icon is attached to the top activity, and login success is posted before the
     * startup flow runs.
     */
    public static void onUserChanged() {
        // Needs a top activity to attach to; the icon follows whichever activity is on top when
        // the user changes.
        FloatIconManager.getInstance().attachToActivity(ActivityStackManager.getInstance().getTopActivity());
        EventBus.postLoginSuccess();
        // runStartupFlow returns early when no login reply has been stored, so this is a no-op
        // before requestLoginInfo has succeeded.
        runStartupFlow();
    }

    /**
     * With no user it opens the local service page at once; with a user it opens the contact URL
     * from the server, and nothing is opened if that request fails.
     */
    public static void openCustomerService() {
        if (currentUser == null) {
            AppUtils.openUrl(ActivityStackManager.getInstance().getTopActivity(), JsHelper.getPageUrl("call_service"));
            return;
        }
        ApiClient.getInstance().getVipContact(new ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) throws JSONException {
                return ResponseParser.getContact(response);
            }

            @Override
            public void onSuccess(String url) {
                openServiceUrl(url);
            }

            public void openServiceUrl(String url) {
                SessionState.setSessionId(url);
                AppUtils.openUrl(ActivityStackManager.getInstance().getTopActivity(), SessionState.getSessionId());
            }
        });
    }

    /**
     * Setting 0 instead of -1 stops showPendingReward from choosing a label again, since it only
     * acts while the state is -1.
     */
    public static void clearRewardState() {
        rewardState = 0;
        LogUtils.debug("清除后  " + rewardState);
        FloatIconManager.getInstance().setFloatLabel("");
    }

    /**
     * Picks one label in priority order gift, coupon, points, and only while rewardState is still
     * -1; within this class nothing sets it back to -1.
     */
    public static void showPendingReward() {
        TipGroup tipGroup = getTipInfo();
        boolean show = tipGroup != null;
        LogUtils.debug("设置前  " + rewardState);
        // For example, with both gift and coupon prompts at show type 1, the state becomes 1 and
        // the gift label is used; the coupon label is not shown.
        if (-1 == rewardState && show) {
            if (tipGroup.getGiftPrompt() != null && 1 == tipGroup.getGiftPrompt().getShowType()) {
                rewardState = 1;
                FloatIconManager.getInstance().setFloatLabel("领礼包");
            } else if (tipGroup.getCouponPrompt() != null && 1 == tipGroup.getCouponPrompt().getShowType()) {
                rewardState = 2;
                FloatIconManager.getInstance().setFloatLabel("领代金券");
            } else if (tipGroup.getPointPrompt() != null && 1 == tipGroup.getPointPrompt().getShowType() && !AppUtils.isToday(AccountCache.getInstance().getPointRedTipTime())) {
                rewardState = 3;
                AccountCache.getInstance().savePointRedTipTime(System.currentTimeMillis());
                FloatIconManager.getInstance().setFloatLabel("领积分");
            }
        }
        LogUtils.debug("设置后  " + rewardState);
    }

    /**
     * Type 1 is the gift prompt, 2 the coupon prompt and 3 the points prompt; any other type, or a
     * missing prompt, changes nothing and posts no event.
     */
    public static void markTipRead(int tipType) {
        if (tipInfo == null) {
            return;
        }
        LogUtils.debug("更新为已读   " + tipType);
        // Setting show type to 0 changes the shared tipInfo, so hasGiftReward and hasVoucherReward
        // read the new value at once.
        if (tipType != 1) {
            if (tipType != 2) {
                if (tipType == 3 && tipInfo.getPointPrompt() != null) {
                    tipInfo.getPointPrompt().setShowType(0);
                    EventBus.notifyChanged();
                }
            } else if (tipInfo.getCouponPrompt() != null) {
                tipInfo.getCouponPrompt().setShowType(0);
                EventBus.notifyChanged();
            }
        } else if (tipInfo.getGiftPrompt() != null) {
            tipInfo.getGiftPrompt().setShowType(0);
            EventBus.notifyChanged();
        }
    }

    /**
     * Session data is cleared before the event is posted, so listeners already see the logged-out
     * state.
     */
    public static void logoutAndNotify(boolean notify) {
        logout();
        EventBus.postLoginState(notify);
    }

    /**
     * Moves the current user's saved entry to the front of the history, or adds a new entry built
     * from the current user; needs currentUser to be set.
     */
    public static void saveCurrentAccount() {
        List<UserInfo2> list = getAccountList();
        if (list == null) {
            list = new ArrayList<>();
        }
        UserInfo2 item = findCurrentAccount();
        if (item != null) {
            // Removing before adding at index 0 keeps one entry per user; for example [A, B, C]
            // with current user B becomes [B, A, C].
            list.remove(item);
        } else {
            item = new UserInfo2();
            item.setUserId(currentUser.getUserId());
            item.setUsername(currentUser.getUsername());
            item.setPhone(currentUser.getPhone());
        }
        // An empty password never overwrites a password already saved on the entry.
        if (!TextUtils.isEmpty(currentUser.getPassword())) {
            item.setPassword(currentUser.getPassword());
        }
        list.add(0, item);
        setAccountList(list);
    }

    /**
     * Works like saveCurrentAccount but also stores the sub account on the entry and sets appId to
     * the sub account id; needs currentUser and a non-null account.
     */
    public static void saveAccount(UserAccount account) {
        List<UserInfo2> list = getAccountList();
        if (list == null) {
            list = new ArrayList<>();
        }
        UserInfo2 item = findCurrentAccount();
        if (item != null) {
            list.remove(item);
        } else {
            item = new UserInfo2();
            item.setUserId(currentUser.getUserId());
            item.setUsername(currentUser.getUsername());
            item.setPhone(currentUser.getPhone());
        }
        if (!TextUtils.isEmpty(currentUser.getPassword())) {
            item.setPassword(currentUser.getPassword());
        }
        item.setSubAccount(account);
        list.add(0, item);
        setAccountList(list);
        setAppId(account.getAccountId());
    }

    public static void postErrorEvent(ApiException2 exception) {
        EventBus.postError(exception);
    }

    public static void showNotice(String message, BindingAction result) {
        showNoticeDialog(message, result);
    }

    /**
     * When real-name is required the dialog is shown and result is called at once, without waiting
     * for the dialog; otherwise the full login check runs.
     */
    public static void checkRealNameThen(FragmentActivity activity, BindingAction result) {
        if (isRealNameRequired()) {
            RealNameDialog dialog = new RealNameDialog();
            dialog.show(activity.getSupportFragmentManager());
            result.call();
            return;
        }
        ensureLoggedIn(activity, result);
    }

    /**
     * Each path ends by calling result exactly once, whether a step fails, a dialog is shown or
     * the sub-account login finishes.
     */
    public static void ensureLoggedIn(final FragmentActivity activity, final BindingAction result) {
        refreshUserInfo(new BindingConsumer<Boolean>() {
            @Override
            public void call(Boolean data) {
                onResult(data.booleanValue());
            }

            public void onResult(boolean checked) {
                if (!checked) {
                    result.call();
                } else {
                    SessionState.loadLoginInfo(new BindingConsumer<Boolean>() {
                        @Override
                        public void call(Boolean data) {
                            onResult(data.booleanValue());
                        }

                        public void onResult(boolean checked2) {
                            if (!checked2) {
                                result.call();
                                return;
                            }
                            UserInfo2 currentUserInfo = SessionState.findCurrentAccount();
                            // True when the current sub account has a non-empty id; failing that,
                            // true when the saved history entry has a main account with a
                            // non-empty id; else false.
                            boolean canLoad = (SessionState.getCurrentAccount() == null || TextUtils.isEmpty(SessionState.getCurrentAccount().getAccountId())) ? (currentUserInfo == null || currentUserInfo.getMainAccount() == null || TextUtils.isEmpty(currentUserInfo.getMainAccount().getAccountId())) ? false : true : true;
                            if (!canLoad) {
                                AccountListDialog dialog = new AccountListDialog();
                                dialog.show(activity.getSupportFragmentManager());
                                result.call();
                                return;
                            }
                            // The in-memory sub account takes precedence over the main account
                            // saved in history.
                            final UserAccount targetAccount = SessionState.getCurrentAccount() != null ? SessionState.getCurrentAccount() : currentUserInfo.getMainAccount();
                            // Checking against the server's account list keeps the code from
                            // logging into a sub account the server no longer lists.
                            SessionState.checkAccountExists(targetAccount, new BindingConsumer<Boolean>() {
                                @Override
                                public void call(Boolean data) {
                                    onResult(data.booleanValue());
                                }

                                public void onResult(boolean checked3) {
                                    if (checked3) {
                                        SessionState.selectAccount(targetAccount, result);
                                        return;
                                    }
                                    AccountListDialog dialog2 = new AccountListDialog();
                                    dialog2.show(activity.getSupportFragmentManager());
                                    result.call();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    public static void clearCurrentAccount() {
        currentAccount = null;
    }

    public static void handleLoginTip(LoginResult result, Executable flow) {
        showLoginSupperDialog(result, flow);
    }

    /**
     * Unlike logout, this keeps the token, the sync time and the current sub account.
     */
    public static void clearUserData() {
        setAppId(null);
        setCurrentUser(null);
        UserManager.release();
        FloatIconManager.getInstance().restoreContext();
    }

    /**
     * Clears the token first, which also resets the sync time to 0, then the user and account
     * fields, and finally releases UserManager and the float icon context.
     */
    public static void logout() {
        setLoginToken(null);
        setAppId(null);
        setCurrentUser(null);
        clearCurrentAccount();
        UserManager.release();
        FloatIconManager.getInstance().restoreContext();
    }

    /**
     * Adds one workflow node per valid entry, using the list index as the node id; each dialog
     * calls executable.execute() when it is dismissed.
     */
    public static void showRewardDialogs(List<LoginUser> list) {
        // A null or empty list does nothing; entries with an empty QR code URL are left out.
        if (list == null || list.size() < 1) {
            return;
        }
        Workflow.Builder builder = new Workflow.Builder();
        for (int i = 0; i < list.size(); i++) {
            final LoginUser item = list.get(i);
            if (item != null && !TextUtils.isEmpty(item.getQrCodeUrl())) {
                builder.add(new WorkflowNode(i, new NodeBinder() {
                    @Override
                    public void bindListener(final Executable executable) {
                        // The last argument is true only for type 1 entries.
                        VipServiceDialog dialog = new VipServiceDialog(ActivityStackManager.getInstance().getCurrentActivity(), item, 1 == item.getType());
                        dialog.setDismissCallback(new DismissCallback() {
                            @Override
                            public void onDismissed() {
                                executable.execute();
                            }
                        });
                        dialog.show();
                    }
                }));
            }
        }
        builder.build().start();
    }

    /**
     * Types 1, 2 and 4 always show the dialog, type 3 shows it only while no time is stored for
     * this user, and any other type shows nothing; result runs after dismissal, or at once when
     * nothing is shown.
     */
    public static void showVipDialogIfNeeded(LoginUser user, final BindingAction result) {
        // With no user or an empty QR code URL, no dialog is shown and the callback, if given, runs
        // at once.
        if (user == null || TextUtils.isEmpty(user.getQrCodeUrl())) {
            if (result != null) {
                result.call();
                return;
            }
            return;
        }
        boolean show = false;
        // For example, a type 3 user with a stored time of 0 sees the dialog, while one with a
        // saved timestamp does not; this method reads the time but does not save it.
        long interval = AccountCache.getInstance().getVipServiceTime(getCurrentUserId());
        int vipLevel = user.getType();
        switch (vipLevel) {
            case 1:
                show = true;
                break;
            case 2:
                show = true;
                break;
            case 3:
                if (interval < 1) {
                    show = true;
                    break;
                }
                break;
            case 4:
                show = true;
                break;
        }
        if (!show) {
            if (result != null) {
                result.call();
                return;
            }
            return;
        }
        VipServiceDialog dialog = new VipServiceDialog(ActivityStackManager.getInstance().getCurrentActivity(), user, 1 == user.getType());
        dialog.setDismissCallback(new DismissCallback() {
            @Override
            public void onDismissed() {
                if (result != null) {
                    result.call();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the dialog with no frequency check and no callback; a null user or empty QR code URL
     * shows nothing.
     */
    public static void showVipDialog(LoginUser user) {
        if (user != null && !TextUtils.isEmpty(user.getQrCodeUrl())) {
            VipServiceDialog dialog = new VipServiceDialog(ActivityStackManager.getInstance().getCurrentActivity(), user, 1 == user.getType());
            dialog.show();
        }
    }

    public static void selectAccount(UserAccount account, BindingAction result) {
        loginSmallAccount(account, result);
    }

    public static void checkAccountExists(UserAccount account, BindingConsumer<Boolean> result) {
        queryAccountOnServer(account, result);
    }

    /**
     * Runs three workflow nodes in order: a 1.5 second delay, the bonus pack popup, then the
     * coupon popup; it returns early when there is no stored reply or when both popups are
     * missing.
     */
    public static void runStartupFlow() {
        LoginReply reply = getLoginResult();
        if (reply == null) {
            return;
        }
        final TipLevel tipLevel = reply.getBonusPackPopup();
        final LoginResult result = reply.getCouponPopup();
        if (result == null && tipLevel == null) {
            return;
        }
        new Workflow.Builder().add(new WorkflowNode(1, new NodeBinder() {
            @Override
            public void bindListener(final Executable executable) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        executable.execute();
                    }
                }, 1500L);
            }
        })).add(new WorkflowNode(2, new NodeBinder() {
            @Override
            public void bindListener(Executable executable) {
                // tipLevel has type TipLevel, so this call goes to the gift overload of
                // handleLoginTip.
                SessionState.handleLoginTip(tipLevel, executable);
            }
        })).add(new WorkflowNode(3, new NodeBinder() {
            @Override
            public void bindListener(Executable executable) {
                // result has type LoginResult, so this call goes to the coupon overload of
                // handleLoginTip.
                SessionState.handleLoginTip(result, executable);
            }
        })).build().start();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Needs serverResponse to be set; true only when the time switch is non-zero and the current
     * user's real-name status is 0 or 3.
     */
    public static boolean isRealNameRequired() {
        UserDetail user;
        RealNameInfo realNameInfo;
        return serverResponse.getTimeSwitch() != 0 && (user = SessionState.currentUser) != null && (realNameInfo = user.getRealName()) != null && (realNameInfo.getStatus() == 0 || 3 == realNameInfo.getStatus());
    }

    /**
     * Starts login with type 3, the login screen, for the given activity.
     */
    public static void showLoginScreen(FragmentActivity activity) {
        SdkBootstrap.loginWithType(activity, 3);
    }

    /**
     * An entry matches on user name equal to the current user's id. Returns null when there
     * is no current user, the id is empty, or the list is empty.
     */
    public static UserInfo2 findCurrentAccount() {
        UserDetail userDetail = currentUser;
        if (userDetail == null || TextUtils.isEmpty(userDetail.getUserId())) {
            return null;
        }
        List<UserInfo2> list = getAccountList();
        if (!CollectionUtils.isEmpty(list)) {
            for (UserInfo2 item : list) {
                // The first entry whose id equals the current id is returned; an entry with a null
                // id never matches.
                if (SessionState.currentUser.getUserId().equals(item.getUserId())) {
                    return item;
                }
            }
        }
        return null;
    }

    public static void handleLoginTip(TipLevel tip, Executable flow) {
        showLoginSupperDialog(tip, flow);
    }

    /**
     * The gift dialog is shown only when the tip's show type is 1 and no pop time has been saved
     * yet; the time is saved before showing, so this happens once while the cache keeps it.
     */
    public static void showLoginSupperDialog(TipLevel tip, final Executable flow) {
        AccountCache accountCache = AccountCache.getInstance();
        long interval = accountCache.getSupperGiftPopTime();
        if (1 == tip.getShowType() && interval < 1) {
            accountCache.saveSupperGiftPopTime(System.currentTimeMillis());
            SupperGiftDialog dialog = new SupperGiftDialog(ActivityStackManager.getInstance().getCurrentActivity(), new BindingAction() {
                @Override
                public void call() {
                    // The workflow continues only from the dialog's callback, so later nodes wait
                    // for it.
                    flow.execute();
                }
            });
            dialog.show();
            return;
        }
        flow.execute();
    }

    /**
     * Same once-only rule as the gift overload, using the coupon pop time and passing the tip's
     * coupon to the dialog.
     */
    public static void showLoginSupperDialog(LoginResult result, final Executable flow) {
        AccountCache accountCache = AccountCache.getInstance();
        long interval = accountCache.getSupperCouponPopTime();
        if (1 == result.getShowType() && interval < 1) {
            accountCache.saveSupperCouponPopTime(System.currentTimeMillis());
            SupperCouponDialog dialog = new SupperCouponDialog(ActivityStackManager.getInstance().getCurrentActivity(), result.getCoupon(), new BindingAction() {
                @Override
                public void call() {
                    flow.execute();
                }
            });
            dialog.show();
            return;
        }
        flow.execute();
    }

    /**
     * Stores the new tips in tipInfo before calling result; result may be null, and it is only
     * called from onSuccess.
     */
    public static void fetchTipInfo(final BindingConsumer<TipGroup> result) {
        ApiClient.getInstance().getPrompts(new ResponseCallback<TipGroup>() {
            @Override
            public TipGroup parseResponse(String response) throws JSONException {
                return ResponseParser.parseTipInfo(response);
            }

            @Override
            public void onSuccess(TipGroup info) {
                saveTipInfo(info);
            }

            public void saveTipInfo(TipGroup info) {
                SessionState.setTipInfo(info);
                if (result != null) {
                    result.call(info);
                }
            }
        });
    }

    /**
     * Passes the parsed status to result without setting tableInfo; result may be null.
     */
    public static void fetchTableInfo(final BindingConsumer<TableStatus> result) {
        ApiClient.getInstance().getCustomerServiceChat(new ResponseCallback<TableStatus>() {
            @Override
            public TableStatus parseResponse(String response) throws JSONException {
                return ResponseParser.parseTableSwitch(response);
            }

            @Override
            public void onSuccess(TableStatus data) {
                saveTableInfo(data);
            }

            public void saveTableInfo(TableStatus data) {
                if (result != null) {
                    result.call(data);
                }
            }
        });
    }

    /**
     * Reports false on a request error or an empty list, and true only when some listed account
     * has an id equal to the given account's id, which must not be null.
     */
    public static void queryAccountOnServer(final UserAccount account, final BindingConsumer<Boolean> result) {
        ApiClient.getInstance().getSmallAccountList(new ResponseCallback<List<UserAccount>>() {
            @Override
            public void handleError(ApiException2 exception) {
                super.handleError(exception);
                result.call(false);
            }

            @Override
            public List<UserAccount> parseResponse(String response) throws JSONException {
                return ResponseParser.parseAccountList(response);
            }

            @Override
            public void onSuccess(List<UserAccount> list) {
                checkAccountList(list);
            }

            public void checkAccountList(List<UserAccount> list) {
                if (!CollectionUtils.isEmpty(list)) {
                    for (UserAccount item : list) {
                        if (account.getAccountId().equals(item.getAccountId())) {
                            result.call(true);
                            return;
                        }
                    }
                }
                result.call(false);
            }
        });
    }

    /**
     * An empty notice skips the dialog and calls result at once; otherwise the dialog cannot be
     * closed by tapping outside, so result runs only after the confirm button.
     */
    public static void showNoticeDialog(String notice, final BindingAction result) {
        if (TextUtils.isEmpty(notice)) {
            result.call();
            return;
        }
        GameStateDialog dialog = new GameStateDialog(ActivityStackManager.getInstance().getCurrentActivity(), notice, "我已知晓", new BindingConsumer<GameStateDialog>() {
            @Override
            public void call(GameStateDialog data) {
                onConfirm(data);
            }

            public void onConfirm(GameStateDialog dialog2) {
                // result runs before the dialog is dismissed, so the next step starts while the
                // dialog is still showing.
                result.call();
                dialog2.dismiss();
            }
        });
        dialog.setOutsideCancelable(false).show();
    }

    /**
     * Calls result after both success and error, each time after the base callback has run, so
     * callers go on either way and cannot tell the outcome from result alone.
     */
    public static void loginSmallAccount(UserAccount account, final BindingAction result) {
        LoginParams params = new LoginParams();
        params.setUid(account.getAccountId());
        ApiClient.getInstance().smallAccountLogin(params, new AccountCallback(account) {
            @Override
            public void onSuccess(Object info) {
                super.onSuccess(info);
                if (result != null) {
                    result.call();
                }
            }

            @Override
            public void handleError(ApiException2 exception) {
                super.handleError(exception);
                if (result != null) {
                    result.call();
                }
            }
        });
    }

    public static void loadLoginInfo(BindingConsumer<Boolean> result) {
        requestLoginInfo(result);
    }

    /**
     * saveAccount runs before currentAccount is set, then the login state is posted with true;
     * needs a current user, since saveAccount reads it.
     */
    public static void setCurrentAccount(UserAccount account) {
        saveAccount(account);
        currentAccount = account;
        EventBus.postLoginState(true);
    }

    /**
     * The flag is only kept in AccountCache, and isLogEnabled reads it back from there.
     */
    public static void setLogEnabled(boolean enabled) {
        AccountCache.getInstance().saveLogEnabled(enabled);
    }
}
