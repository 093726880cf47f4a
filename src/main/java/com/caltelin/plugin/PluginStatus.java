package com.caltelin.plugin;

/**
 * Status passed to plugins along with a node.
 */
public class PluginStatus {
  /**
   * Passed as the status argument with PluginNode.ONAPPLICATION_ONCREATE.
   */
  public static final int ONAPPLICATION_ONCREATE = 1;
}
