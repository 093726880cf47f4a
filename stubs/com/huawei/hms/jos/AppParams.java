/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls.
 */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    private final AccountAuthParams authParams;
    private final AntiAddictionCallback antiAddictionCallback;

    public AppParams(AccountAuthParams authParams, AntiAddictionCallback antiAddictionCallback) {
        this.authParams = authParams;
        this.antiAddictionCallback = antiAddictionCallback;
    }
}
