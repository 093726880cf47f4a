/*
 * Handles the server's reply when a token from the code query is exchanged for a login. On success
 * the new token is saved and auto-login restarts; on any error the login screen opens. It reads
 * the activity and the manager from the TokenLoginConsumer that created it.
 */
package com.wellatro.xingwansdk.imp;

import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.user.UserDetail;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;

import org.json.JSONException;

public class TokenLoginCallback extends ResponseCallback<UserDetail> {
    public final TokenLoginConsumer consumer;

    public TokenLoginCallback(TokenLoginConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public UserDetail parseResponse(String response) throws JSONException {
        return ResponseParser.parseUserInfo(response);
    }

    @Override
    public void onSuccess(UserDetail response) {
        onTokenLoginSuccess(response);
    }

    @Override
    public void handleError(ApiException2 exception) {
        // Any error, whatever its code, opens the login screen with false for the consumer's
        // activity.
        LoginHomeActivity.start(consumer.activity, false);
    }

    public void onTokenLoginSuccess(UserDetail userDetail) {
        // Clears the debounce so the chained startAutoLogin is not dropped, and stores the
        // returned session id as the login token.
        consumer.loginManager.lastAutoLoginTime = 0L;
        SessionState.setLoginToken(userDetail.getToken());
        consumer.loginManager.startAutoLogin(consumer.activity);
    }
}
