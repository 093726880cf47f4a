package com.caltelin.notifier;

import com.caltelin.entity.UserInfo;

/**
 * Result of a login, given once Connect has checked the channel user.
 */
public interface LoginNotifier {
  /**
   * Connect calls onSuccess only for a user with a non-empty uid and token.
   */
  void onSuccess(UserInfo userInfo);

  void onCancel();

  void onFailed(String message, String trace);
}
