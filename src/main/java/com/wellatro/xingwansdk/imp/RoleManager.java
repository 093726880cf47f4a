/*
 * Singleton that sends a game role's data to the server. submitRoleInfo checks, in order, for a
 * current user, a type other than 6, and a non-blank zone id, zone name, role id and role name,
 * stopping at the first failure with a log or a toast. Only when every check passes does it start
 * the sync on a background thread. The result reaches the caller's optional callback, and on
 * success the returned list is passed to SessionState.showRewardDialogs.
 */
package com.wellatro.xingwansdk.imp;

import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.user.UserDetail;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.open.XwLogUtils;
import com.wellatro.xingwansdk.open.callback.XwResultCallBack;
import com.wellatro.xingwansdk.open.entity.SDKParams;
import com.wellatro.xingwansdk.open.entity.UserExtraData;
import com.wellatro.xingwansdk.sdk.role.RoleHandler;
import com.wellatro.xingwansdk.utils.PayInfoValidator;
import com.wellatro.xingwansdk.utils.ThreadUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 角色管理器
 */
public class RoleManager extends BaseManager implements RoleHandler {

    public volatile static RoleManager instance;

    public RoleManager() {
    }

    public static RoleManager getInstance() {
        if (instance == null) {
            synchronized (RoleManager.class) {
                if (instance == null) {
                    instance = new RoleManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void submitRoleInfo(SDKParams params, final XwResultCallBack callback) {
        final UserExtraData userExtraData = params.get("EXTRA_INFO", null);
        XwLogUtils.i("提交角色数据: " + userExtraData.toString());

        UserDetail curUser = SessionState.getCurrentUser();
        // None of the early-exit branches below calls the callback, so callers get neither success
        // nor failure on those paths.
        if (curUser == null) {
            ToastUtils.showShortToast("请先登录");
        } else if (userExtraData.getType() == 6) {
            XwLogUtils.i("没有说明同步数据的类型 type");
        } else if (PayInfoValidator.isBlank(userExtraData.getZoneId())) {
            ToastUtils.showLongToast("submitRoleData: zoneId不能为空!");
        } else if (PayInfoValidator.isBlank(userExtraData.getZoneName())) {
            ToastUtils.showLongToast("submitRoleData: zoneName不能为空!");
        } else if (PayInfoValidator.isBlank(userExtraData.getRoleId())) {
            ToastUtils.showLongToast("submitRoleData: roleId不能为空!");
        } else if (PayInfoValidator.isBlank(userExtraData.getRoleName())) {
            ToastUtils.showLongToast("submitRoleData: roleName不能为空!");
        } else {

            // ThreadUtils.runAsync moves the syncRole request off the calling thread.
            ThreadUtils.runAsync(new Runnable() {
                @Override
                public void run() {
                    ApiClient.getInstance().syncRole(userExtraData, new ResponseCallback<List>() {
                        @Override
                        public List parseResponse(String response) throws JSONException {
                            return ResponseParser.parseLoginUserList(response);
                        }

                        @Override
                        public void onSuccess(List response) {
                            handleRoleList(response);
                        }

                        // Overrides the default handling without calling it, so an error only
                        // writes a log and calls onFail with the server's code and message.
                        @Override
                        public void handleError(ApiException2 exception) {
                            XwLogUtils.i("角色数据同步失败");
                            if (callback != null) {
                                callback.onFail(exception.getCode(), exception.getMessage());
                            }
                        }

                        private void handleRoleList(List roleInfoList) {
                            XwLogUtils.i("角色数据同步成功");
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            // The caller hears success before any reward dialog is shown.
                            SessionState.showRewardDialogs(roleInfoList);
                        }
                    });
                }
            });
        }
    }

}
