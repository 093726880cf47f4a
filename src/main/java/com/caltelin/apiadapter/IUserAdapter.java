/*
 * Channel account calls; User.getUserInfo passes a null activity to getUserInfo, so
 * implementations must answer without one.
 */
package com.caltelin.apiadapter;

import android.app.Activity;

import com.caltelin.entity.GameRoleInfo;
import com.caltelin.entity.UserInfo;

/**
 * Channel login, logout and role reporting.
 */
public interface IUserAdapter {
  void login(Activity activity);

  void logout(Activity activity);

  void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole);

  UserInfo getUserInfo(Activity activity);
}
