package com.caltelin;

import com.caltelin.entity.UserInfo;
import com.caltelin.utility.AdapterFactoryProvider;

/**
 * Game-facing access to the current user; null before login and after logout.
 */
public class User {
  private static User instance = null;

  /**
   * Only the access point is kept here. The user itself is asked of the channel adapter on every
   * getUserInfo call.
   */
  public static User getInstance() {
    if (instance == null) {
      instance = new User();
    }
    return instance;
  }

  private User() {
  }

  public UserInfo getUserInfo() {
    // The channel adapter keeps the user and does not need an activity for this.
    return AdapterFactoryProvider.getAdapterFactory().adtUser().getUserInfo(null);
  }
}
