package com.caltelin.plugin;

/**
 * Implemented by each plugin package's Manager class to register its plugins.
 */
public interface IPluginInit {
  /**
   * PluginManager.init calls this on a fresh Manager instance for each listed package.
   */
  void registerPlugins(PluginManager manager);
}
