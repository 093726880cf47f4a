/*
 * Handles a login response in two requests. The body is parsed with parseUserInfo, and the token
 * and user are stored in SessionState. A second request, getUserInfo, then fetches the user
 * detail. Only when that detail arrives is it stored, the account saved and the view model's
 * loginSuccess fired. When an ad component exists, an ad event is also reported alongside. Errors
 * in either request run the base handling first and then post an error event.
 */
package com.wellatro.xingwansdk.net.callback;

import com.wellatro.xingwansdk.ad.AdManager;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.entity.h5.H5PageConfig;
import com.wellatro.xingwansdk.net.entity.user.UserDetail;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.login.LoginViewModel;

import org.json.JSONException;

public class LoginCallback extends ResponseCallback {
    /**
     * Stays null when the one-argument constructor is used, so setPassword then receives null.
     */
    private String password;
    private LoginViewModel loginView;

    public LoginCallback(LoginViewModel loginView) {
        this.loginView = loginView;
    }

    public LoginCallback(LoginViewModel loginView, String password) {
        this.loginView = loginView;
        this.password = password;
    }

    @Override
    public void onSuccess(Object result) {
        onLoginSuccess((UserDetail) result);
    }

    public void onLoginSuccess(UserDetail user) {
        // The typed password is kept on the user; the user detail fetched next
        // replaces this object in SessionState.
        user.setPassword(this.password);
        SessionState.setLoginToken(user.getToken());
        SessionState.setCurrentUser(user);
        // The ad report is not waited on: fetchUserInfo below starts whether this request
        // finishes, fails or succeeds.
        if (AdManager.hasComponent()) {
            ApiClient.getInstance().reportAdEvent(1, new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    onH5Config((H5PageConfig) result);
                }

                @Override
                public H5PageConfig parseResponse(String response) throws JSONException {
                    return ResponseParser.parseH5ReportInfo(response);
                }

                public void onH5Config(H5PageConfig data) {
                    // Register is reported only when the returned config is enabled; login is
                    // reported in either case.
                    if (data.isEnabled()) {
                        AdManager.reportRegister();
                    }
                    AdManager.reportLogin();
                }
            });
        }
        fetchUserInfo();
    }

    @Override
    public UserDetail parseResponse(String response) throws JSONException {
        return ResponseParser.parseUserInfo(response);
    }

    @Override
    public void handleError(ApiException2 error) {
        super.handleError(error);
        SessionState.postErrorEvent(error);
    }

    private void fetchUserInfo() {
        ApiClient.getInstance().getUserInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                onUserDetail((UserDetail) result);
            }

            @Override
            public UserDetail parseResponse(String response) throws JSONException {
                return ResponseParser.parseUserDetail(response);
            }

            @Override
            public void handleError(ApiException2 error) {
                super.handleError(error);
                SessionState.postErrorEvent(error);
            }

            // If getUserInfo fails this never runs, so loginSuccess is not fired even though the
            // token and the first user are already stored.
            public void onUserDetail(UserDetail user) {
                SessionState.setCurrentUser(user);
                SessionState.saveCurrentAccount();
                loginView.state.loginSuccess.call();
            }
        });
    }
}
