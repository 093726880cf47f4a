/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls. Silent sign-in succeeds only while the
 * stand-in's account is signed in (through the sign-in screen, standin.channel.ChannelServices
 * .signIn); otherwise it fails with status 2002 and the sign-in screen is needed.
 */
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import java.util.UUID;

import standin.channel.ChannelServices;

public class AccountAuthService {

    public Task<AuthAccount> silentSignIn() {
        if (ChannelServices.accessToken() == null) {
            return Task.forError(new ApiException(new Status(2002, "sign-in required")));
        }
        return Task.forResult(new AuthAccount("ac-" + UUID.randomUUID(), ChannelServices.DISPLAY_NAME));
    }

    public Intent getSignInIntent() {
        return new Intent(ChannelServices.SIGN_IN_SCREEN);
    }

    public void logout() {
        ChannelServices.signOut();
    }
}
