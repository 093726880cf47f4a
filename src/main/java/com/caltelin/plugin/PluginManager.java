/*
 * Keeps a list of Plugin objects for each node. init rebuilds the lists from the packages named in
 * config, registerPlugin appends, and the two call methods run every plugin of a node in
 * registration order. Plugins registered before init are dropped, because init clears the map
 * first.
 */
package com.caltelin.plugin;

import android.content.Context;
import android.util.Log;

import com.caltelin.BaseCallBack;
import com.caltelin.utility.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the plugin packages named in config and calls their plugins at each node.
 */
public class PluginManager {
  private static final String TAG = "BaseLib.plugin";
  private static PluginManager instance = null;
  private final Map<Integer, List<Plugin>> plugins = new HashMap<>();

  public static PluginManager getInstance() {
    if (instance == null) {
      instance = new PluginManager();
    }
    return instance;
  }

  private PluginManager() {
  }

  /**
   * Loads "<package>.Manager" for each package in the comma-separated config value
   * plugin_packages and lets it register its plugins. A new init starts from an empty registry.
   */
  public void init(Context context) {
    plugins.clear();
    // A missing key gives "", which splits into one empty entry that is skipped; "a.b, c.d" yields
    // a.b and c.d after trimming.
    for (String pkg : AppConfig.getInstance().getConfigValue("plugin_packages").split(",")) {
      pkg = pkg.trim();
      if (pkg.isEmpty()) {
        continue;
      }
      try {
        // Needs a no-argument constructor. A class that does not implement IPluginInit registers
        // nothing, and a load failure is logged without stopping the other packages.
        Object manager = Class.forName(pkg + ".Manager").getDeclaredConstructor().newInstance();
        if (manager instanceof IPluginInit) {
          ((IPluginInit) manager).registerPlugins(this);
        }
      } catch (Exception ex) {
        Log.e(TAG, "load plugin package " + pkg + " failed", ex);
      }
    }
  }

  public void registerPlugin(int node, Plugin plugin) {
    List<Plugin> list = plugins.get(node);
    if (list == null) {
      list = new ArrayList<>();
      plugins.put(node, list);
    }
    // Duplicates are kept, so a plugin registered twice for a node runs twice per call.
    list.add(plugin);
  }

  public void callPlugin(int node, Object... args) {
    List<Plugin> list = plugins.get(node);
    // A node with no registrations does nothing.
    if (list == null) {
      return;
    }
    for (Plugin plugin : list) {
      plugin.callPlugin(args);
    }
  }

  public void callPluginWithCallBack(int node, BaseCallBack callBack, Object... args) {
    List<Plugin> list = plugins.get(node);
    if (list == null) {
      return;
    }
    for (Plugin plugin : list) {
      plugin.callPluginWithCallBack(callBack, args);
    }
  }
}
