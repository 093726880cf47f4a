/*
 * Describes a game role and the event it reports, which is one of the TYPE_ constants, and turns
 * them into a JSONObject with getJson. Fields start null and are filled by the setters. getJson
 * reads them back through the getters, so an unset type is sent as TYPE_OTHER.
 */
package com.wellatro.xingwansdk.open.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserExtraData {

    public static final int TYPE_CREATE_ROLE = 1;//创建游戏角色

    public static final int TYPE_ENTER_GAME = 2;//进入游戏

    public static final int TYPE_LEVEL_UP = 3;//角色升级

    public static final int TYPE_EXIT_GAME = 4;//退出游戏

    public static final int TYPE_OTHER = 6;//其它

    /**
     * Boxed so that "never set" can be told apart from any int; setType takes a primitive, so once
     * set it stays non-null.
     */
    private Integer type;
    private String zoneId;//游戏服务器Id
    private String roleId;//游戏角色Id
    private String roleName;//游戏角色名称
    private String roleLevel;//游戏角色等级
    private String zoneName;//游戏服务器名称
    private String gameCoin;//游戏币金额

    public String getGameCoin() {
        return gameCoin;
    }

    /**
     * Writes seven keys; a JSONException is only printed, and the object is returned with whatever
     * keys were added before it.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", getType());
            jsonObject.put("zoneId", getZoneId());
            jsonObject.put("roleId", getRoleId());
            jsonObject.put("roleLevel", getRoleLevel());
            jsonObject.put("gameCoin", getGameCoin());
            jsonObject.put("zoneName", getZoneName());
            jsonObject.put("roleName", getRoleName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public Integer getType() {
        // Example: a fresh instance returns 6 (TYPE_OTHER); after setType(TYPE_LEVEL_UP) it
        // returns 3.
        return type == null ? TYPE_OTHER : type;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setGameCoin(String gameCoin) {
        this.gameCoin = gameCoin;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
