/*
 * Completes a request that switches to the account passed to the constructor. The response body is
 * ignored. On success the stored account is replaced and the user change is announced, then tip
 * info is fetched and any pending reward is shown. On error the base handling runs, then the
 * session logs out and the error is posted.
 */
package com.wellatro.xingwansdk.net.callback;

import com.wellatro.xingwansdk.base.command.BindingConsumer;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.entity.tip.TipGroup;
import com.wellatro.xingwansdk.net.entity.user.UserAccount;
import com.wellatro.xingwansdk.net.model.SessionState;

public abstract class AccountCallback extends ResponseCallback {
    private UserAccount userAccount;

    public AccountCallback(UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    @Override
    public void onSuccess(Object result) {
        // The old account is cleared before the new one is saved, so onUserChanged sees only the
        // new account.
        SessionState.clearCurrentAccount();
        SessionState.saveAccount(this.userAccount);
        SessionState.onUserChanged();
        SessionState.fetchTipInfo(new BindingConsumer<TipGroup>() {
            @Override
            public void call(TipGroup value) {
                onTipInfo(value);
            }

            // The fetched tips are not read here; receiving them only triggers the pending reward.
            public void onTipInfo(TipGroup tips) {
                SessionState.showPendingReward();
            }
        });
    }

    @Override
    public Object parseResponse(String response) {
        return "";
    }

    @Override
    public void handleError(ApiException2 error) {
        super.handleError(error);
        SessionState.logout();
        SessionState.postErrorEvent(error);
    }
}
