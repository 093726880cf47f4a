/*
 * Holds an account id and name plus verified and bound flags.
 */
package com.wellatro.xingwansdk.net.entity.user;

public class UserAccount {
    public String accountId;
    public String accountName;
    /**
     * verified and bound are plain booleans that default to false, so an account never updated
     * reads as unverified and unbound; the class does not link the two flags.
     */
    public boolean verified;
    public boolean bound;

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isBound() {
        return bound;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
