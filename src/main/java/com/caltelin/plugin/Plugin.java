package com.caltelin.plugin;

import com.caltelin.BaseCallBack;

/**
 * Code run at a plugin node; the arguments are those the caller passed to PluginManager.
 */
public interface Plugin {
  /**
   * args arrive exactly as given to PluginManager. PluginNode lists each node's arguments.
   */
  void callPlugin(Object... args);

  /**
   * Plugins that answer through a callback override this; the others just run.
   */
  default void callPluginWithCallBack(BaseCallBack callBack, Object... args) {
    callPlugin(args);
  }
}
