package com.wellatro.xingwansdk.net.entity.user;

/**
 * Holds user identity, a token and two linked accounts. The token is stored as given, with no
 * expiry tracked here.
 */
public class UserInfo2 {
    public String userName;
    public String nickName;
    public String mobile;
    public String userId;
    public String token;
    /**
     * MainAccount and subAccount are separate UserAccount objects, and either may be null.
     */
    public UserAccount mainAccount;
    public UserAccount subAccount;

    public void setToken(String token) {
        this.token = token;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMainAccount(UserAccount mainAccount) { this.mainAccount = mainAccount; }

    public String getToken() {
        return token;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }
}
