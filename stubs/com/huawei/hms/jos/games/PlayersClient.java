/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls. The player is the stand-in's signed-in
 * account (standin.channel.ChannelServices); without one, getGamePlayer fails with status 2002.
 * Saving a role succeeds.
 */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;
import com.huawei.hms.support.api.client.Status;

import standin.channel.ChannelServices;

public class PlayersClient {
    public Task<Player> getGamePlayer() {
        String token = ChannelServices.accessToken();
        if (token == null) {
            return Task.forError(new ApiException(new Status(2002, "sign-in required")));
        }
        return Task.forResult(new Player(ChannelServices.DISPLAY_NAME, ChannelServices.UNION_ID,
                ChannelServices.OPEN_ID, token));
    }

    public Task<Void> savePlayerRole(PlayerRoleInfo role) {
        return Task.forResult(null);
    }
}
