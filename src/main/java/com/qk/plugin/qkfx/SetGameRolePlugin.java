package com.qk.plugin.qkfx;

import android.util.Log;

import com.caltelin.entity.GameRoleInfo;
import com.caltelin.plugin.Plugin;

/**
 * Runs at PluginNode.SET_GAME_ROLE and keeps the role the game reported last.
 */
public class SetGameRolePlugin implements Plugin {

	private static GameRoleInfo lastRoleInfo = null;

	@Override
	public void callPlugin(Object... args) {
		// Args are (activity, GameRoleInfo, createRole); the role is picked by type.
		for (Object arg : args) {
			if (arg instanceof GameRoleInfo) {
				lastRoleInfo = (GameRoleInfo) arg;
				Log.d(Manager.TAG, "setGameRole " + lastRoleInfo.getGameRoleID() + " "
						+ lastRoleInfo.getGameRoleName());
			}
		}
	}

	public static GameRoleInfo getLastRoleInfo() {
		return lastRoleInfo;
	}
}
