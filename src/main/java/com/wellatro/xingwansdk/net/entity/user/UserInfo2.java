/*
 * Stores one saved login as mutable public fields with a main and a sub UserAccount nested inside.
 * Every field has a getter and a setter, and no method checks or derives any value.
 */
package com.wellatro.xingwansdk.net.entity.user;

/**
 * A saved login: the user's id, phone, username, typed password and zone name, and two linked
 * accounts.
 */
public class UserInfo2 {
    public String userId;
    public String phone;
    public String username;
    /**
     * password is kept as a plain string and getPassword returns it unchanged.
     */
    public String password;
    public String zoneName;
    /**
     * mainAccount and subAccount are separate references that stay null until set; nothing stops
     * both pointing at the same UserAccount, and then a change through one shows through the
     * other.
     */
    public UserAccount mainAccount;
    public UserAccount subAccount;

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setSubAccount(UserAccount subAccount) {
        this.subAccount = subAccount;
    }

    public UserAccount getSubAccount() {
        return subAccount;
    }

    public UserAccount getMainAccount() {
        return mainAccount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMainAccount(UserAccount mainAccount) { this.mainAccount = mainAccount; }

    public String getZoneName() {
        return zoneName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }
}
