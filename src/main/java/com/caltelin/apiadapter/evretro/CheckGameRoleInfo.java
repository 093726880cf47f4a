package com.caltelin.apiadapter.evretro;

import com.caltelin.entity.GameRoleInfo;

/**
 * Keeps the last role the game reported, by role report or with a pay, for the check tool.
 */
public class CheckGameRoleInfo {

    /**
     * Null until the first report. Each report replaces the previous role; no history is kept.
     */
    private static GameRoleInfo gameRoleInfo = null;

    public static void setGameRoleInfo(GameRoleInfo roleInfo) {
        gameRoleInfo = roleInfo;
    }

    public static GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }
}
