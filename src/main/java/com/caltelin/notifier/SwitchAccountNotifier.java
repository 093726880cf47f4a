package com.caltelin.notifier;

/**
 * Same shape as a login; kept apart so the game can tell a switch from a first login.
 */
public interface SwitchAccountNotifier extends LoginNotifier {
}
