package com.caltelin.notifier;

/**
 * Result of the channel exit, set by the game on Platform.
 */
public interface ExitNotifier {
  /**
   * Failures come as a message and a trace string rather than an exception.
   */
  void onSuccess();

  void onFailed(String message, String trace);
}
