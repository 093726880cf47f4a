/*
 * Plugin entry point whose registerPlugins logs the call and registers a new SetGameRolePlugin
 * with the given PluginManager under PluginNode.SET_GAME_ROLE.
 */
package com.qk.plugin.qkfx;

import android.util.Log;

import com.caltelin.plugin.IPluginInit;
import com.caltelin.plugin.PluginManager;
import com.caltelin.plugin.PluginNode;

public class Manager implements IPluginInit {

	public static final String TAG = "plugin.qkfx";

	@Override
	public void registerPlugins(PluginManager manager) {

		Log.d(TAG, "registerPlugins");

		manager.registerPlugin(PluginNode.SET_GAME_ROLE, new SetGameRolePlugin());
		
	}
	
}
