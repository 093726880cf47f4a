/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls.
 */
package com.huawei.hms.jos.games.player;

public class Player {
    private final String displayName;
    private final String unionId;
    private final String openId;
    private final String accessToken;

    public Player(String displayName, String unionId, String openId, String accessToken) {
        this.displayName = displayName;
        this.unionId = unionId;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
