/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls.
 */
package com.huawei.hms.support.account;

import android.app.Activity;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    /**
     * Ignores both arguments here, unlike the real SDK.
     */
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }
}
