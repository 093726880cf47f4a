/*
 * Holds one user's userId, uid, userName and token as public strings with matching getters and
 * setters. Nothing checks the values or links them to each other.
 */
package com.evretro.fusion_sdk_base.config;

public class PlayMateUserInfo {
    public String userId;
    public String uid;
    public String userName;
    public String token;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Prints all four fields in declaration order, each quoted, so an unset field appears as
     * 'null'.
     */
    @Override
    public String toString() {
        return "PlayMateUserInfo{" +
                "userId='" + userId + '\'' +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", token='" + token + '\'' +
                '}';
    }


}
