package com.caltelin.notifier;

/**
 * Result of the channel init, set by the game on Platform.
 */
public interface InitNotifier {
  /**
   * One of these reports the outcome of the channel init.
   */
  void onSuccess();

  void onFailed(String message, String trace);
}
