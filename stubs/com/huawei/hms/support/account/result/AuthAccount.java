/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls.
 */
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String authorizationCode;
    private final String displayName;

    public AuthAccount(String authorizationCode, String displayName) {
        this.authorizationCode = authorizationCode;
        this.displayName = displayName;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getDisplayName() {
        return displayName;
    }
}
