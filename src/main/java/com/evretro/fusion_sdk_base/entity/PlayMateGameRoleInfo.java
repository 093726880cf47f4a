/*
 * Carries a player's in-game role details: server, the role's name, id, level, balance, gender,
 * power and creation time, VIP level, party and party role, and profession. All sixteen fields are
 * public Strings, including numeric-looking ones such as level, balance and power, so each value
 * keeps whatever format the caller supplied. The getters and setters are plain passthroughs.
 */
package com.evretro.fusion_sdk_base.entity;

public class PlayMateGameRoleInfo {
    //服务器ID
    public String serverId;
    //服务器名称
    public String serverName;
    //游戏角色名
    public String gameRoleName;
    //游戏角色ID
    public String gameRoleId;
    //游戏角色余额
    public String gameRoleBalance;
    //VIP等级
    public String vipLevel;
    //游戏角色等级
    public String gameRoleLevel;
    //公会名称
    public String partyName;
    //游戏角色创建时间
    public String gameRoleCreateTime;
    //工会ID
    public String partyId;
    //游戏角色性别
    public String gameRoleGender;
    //游戏角色战力
    public String gameRolePower;
    //工会角色ID
    public String partyRoleId;
    //工会角色名
    public String partyRoleName;
    //职业ID
    public String professionId;
    //职业名称
    public String profession;

    /**
     * Returns the balance exactly as stored, with no parsing, so "100.5", "" or null all come back
     * unchanged.
     */
    public String getGameRoleBalance() {
        return gameRoleBalance;
    }

    /**
     * The creation time is a string in whatever form the caller set; this class fixes no unit or
     * format.
     */
    public String getGameRoleCreateTime() {
        return gameRoleCreateTime;
    }

    /**
     * Free-form string; no fixed set of codes is enforced here.
     */
    public String getGameRoleGender() {
        return gameRoleGender;
    }

    public String getGameRoleId() {
        return gameRoleId;
    }

    /**
     * The level is text, so parse it before comparing: as strings, "10" sorts before "9".
     */
    public String getGameRoleLevel() {
        return gameRoleLevel;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    /**
     * Power is also text, so the same parsing rule applies before any numeric comparison or sum.
     */
    public String getGameRolePower() {
        return gameRolePower;
    }

    /**
     * The party fields are independent; setting partyId neither checks nor clears partyName,
     * partyRoleId or partyRoleName.
     */
    public String getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    /**
     * profession holds the name and professionId the id, and each is set separately.
     */
    public String getProfession() {
        return profession;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * The VIP level is a string like the role level, so parse it before comparing it numerically.
     */
    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * Each setter stores the reference as given, null included, with no checks.
     */
    public void setGameRoleBalance(String gameRoleBalance) {
        this.gameRoleBalance = gameRoleBalance;
    }

    public void setGameRoleCreateTime(String gameRoleCreateTime) {
        this.gameRoleCreateTime = gameRoleCreateTime;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public void setGameRoleId(String gameRoleId) {
        this.gameRoleId = gameRoleId;
    }

    public void setGameRoleLevel(String gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Lists all sixteen fields in declaration order, each wrapped in single quotes, so a null
     * shows as 'null' and an empty value as ''.
     */
    @Override
    public String toString() {
        return "PlayMateGameRoleInfo{" +
                "serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", gameRoleName='" + gameRoleName + '\'' +
                ", gameRoleId='" + gameRoleId + '\'' +
                ", gameRoleBalance='" + gameRoleBalance + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", gameRoleLevel='" + gameRoleLevel + '\'' +
                ", partyName='" + partyName + '\'' +
                ", gameRoleCreateTime='" + gameRoleCreateTime + '\'' +
                ", partyId='" + partyId + '\'' +
                ", gameRoleGender='" + gameRoleGender + '\'' +
                ", gameRolePower='" + gameRolePower + '\'' +
                ", partyRoleId='" + partyRoleId + '\'' +
                ", partyRoleName='" + partyRoleName + '\'' +
                ", professionId='" + professionId + '\'' +
                ", profession='" + profession + '\'' +
                '}';
    }
}
