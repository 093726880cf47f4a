package com.caltelin.notifier;

/**
 * Result of a logout, set by the game on Platform.
 */
public interface LogoutNotifier {
  /**
   * One of these reports the outcome of the channel logout.
   */
  void onSuccess();

  void onFailed(String message, String trace);
}
