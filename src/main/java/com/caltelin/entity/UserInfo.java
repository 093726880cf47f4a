/*
 * A mutable bean for the logged-in user; all five fields are text, start null and are stored
 * without checks.
 */
package com.caltelin.entity;

/**
 * The logged-in user; realName is "1" or "0" and age its decimal text.
 */
public class UserInfo {
  /**
   * Connect.login accepts a user only when uid and token are both non-empty, so both must be set
   * before login.
   */
  private String uid;
  private String userName;
  private String token;
  private String realName;
  private String age;

  public String getUID() {
    return uid;
  }

  public void setUID(String uid) {
    this.uid = uid;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getRealName() {
    return realName;
  }

  public void setRealName(String realName) {
    this.realName = realName;
  }

  public String getAge() {
    return age;
  }

  public void setAge(String age) {
    this.age = age;
  }
}
