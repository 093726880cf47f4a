package com.qk.plugin.qkfx;

import android.util.Log;

import com.caltelin.entity.GameRoleInfo;
import com.caltelin.plugin.Plugin;

/**
 * Runs at PluginNode.SET_GAME_ROLE and logs the role the game reported.
 */
public class SetGameRolePlugin implements Plugin {

	@Override
	public void callPlugin(Object... args) {
		// Args are (activity, GameRoleInfo, createRole); the role is picked by type.
		for (Object arg : args) {
			// Other args, including the activity and createRole, are skipped. Each GameRoleInfo
			// passed is logged.
			if (arg instanceof GameRoleInfo) {
				GameRoleInfo roleInfo = (GameRoleInfo) arg;
				Log.d(Manager.TAG, "setGameRole " + roleInfo.getGameRoleID() + " " + roleInfo.getGameRoleName());
			}
		}
	}
}
