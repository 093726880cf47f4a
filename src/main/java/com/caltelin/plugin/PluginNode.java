package com.caltelin.plugin;

/**
 * Points in the framework where registered plugins are called.
 */
public class PluginNode {
  /** Application onCreate, before the channel's own setup; args: application, status. */
  public static final int ONAPPLICATION_ONCREATE = 1;
  /** The game reported its role; args: activity, GameRoleInfo, createRole. */
  public static final int SET_GAME_ROLE = 2;
  /** An Extend function was called; args: activity, function code, params. */
  public static final int AT_CALL_EXTEND_FUNCTION = 3;
}
