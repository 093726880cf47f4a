package com.caltelin.notifier;

/**
 * Result of a pay, set by the game on Platform.
 */
public interface PayNotifier {
  /**
   * Every outcome carries the game's cpOrderID so the game can match it to its order.
   */
  void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

  void onCancel(String cpOrderID);

  void onFailed(String cpOrderID, String message, String trace);
}
