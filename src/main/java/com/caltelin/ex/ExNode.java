package com.caltelin.ex;

/**
 * The SDK step where a reported exception happened.
 */
public enum ExNode {
  /**
   * reportError logs the constant's name.
   */
  INIT, LOGIN, LOGOUT, PAY, EXIT
}
