/*
 * Reports game role data to the server as the plugin of the ROLE type. exectue scans its arguments
 * for a role-info object and an optional Boolean, builds a JSON body from the role fields and
 * posts it to the "api/v1/sync-role" path on the configured base URL. Nothing is sent when no role
 * object is passed or the channel type is "evretro".
 */
package com.evretro.fusion_sdk_base.imp.plug;

import android.util.Log;

import com.evretro.fusion_sdk_base.config.PlayMateType;
import com.evretro.fusion_sdk_base.entity.PlayMateGameRoleInfo;
import com.evretro.fusion_sdk_base.net.NativeHttpClient;
import com.evretro.fusion_sdk_base.net.NetConfig;
import com.evretro.fusion_sdk_base.utils.PlayMateAppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明
 * 游戏角色插件
 */
public class PluginManageRole extends BasePluginManage{
    @Override
    public PlayMateType getType() {
        return PlayMateType.ROLE;
    }

    @Override
    public void exectue(Object... args) {
        if (args != null && args.length >= 1) {

            PlayMateGameRoleInfo gameRoleInfo = null;
            boolean create = false;
            // Arguments may come in any order, and other types are ignored. If several of the same
            // type are passed, the last one wins.
            for (Object object : args) {
                if (object instanceof PlayMateGameRoleInfo) {
                    gameRoleInfo = (PlayMateGameRoleInfo) object;
                } else if (object instanceof Boolean) {
                    create = (boolean) object;
                }
            }
            if (gameRoleInfo == null) {
                return;
            }
            Log.d("fusionSdk", "角色同步 " + gameRoleInfo.toString());
            // the "evretro" channel does not sync roles
            if ("evretro".equals(PlayMateAppConfig.getInstance().getChannelType())) {
                return;
            }
            NetConfig.getInstance();
            String url = NetConfig.baseUrl;
            JSONObject jsonBody = new JSONObject();
            try {
                // A true create flag sends type 1; false or a missing Boolean sends type 3.
                jsonBody.put("type", create ? 1 : 3);
                jsonBody.put("zoneId",gameRoleInfo.getServerId());
                jsonBody.put("roleId", gameRoleInfo.getGameRoleId());
                jsonBody.put("roleLevel", gameRoleInfo.getGameRoleLevel());
                jsonBody.put("gameCoin", gameRoleInfo.getGameRoleBalance());
                jsonBody.put("zoneName", gameRoleInfo.getServerName());
                jsonBody.put("roleName", gameRoleInfo.getGameRoleName());
            } catch (JSONException e) {
            }
            NativeHttpClient.getInstance().request("api/v1/sync-role",url, jsonBody, null);
        }
    }
}
