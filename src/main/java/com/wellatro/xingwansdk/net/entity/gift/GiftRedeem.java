/*
 * Record of one claimed gift code: the code and gift text, the owning account and user id, a
 * sign-in id, and the game poster, name, subtitle and expiry. id, code, name, content and signId
 * have getter and setter pairs; account, uid, poster, gameName and gameSubtitle have setters only,
 * and expired is read through isExpired.
 */
package com.wellatro.xingwansdk.net.entity.gift;

import com.wellatro.xingwansdk.net.entity.poster.PosterInfo;

/**
 * 已领取的礼包码
 */
public class GiftRedeem {
    /** 礼包码Id */
    public String id;
    /** 礼包码 */
    public String code;
    /** 礼包名称 */
    public String name;
    /** 礼包内容 */
    public String content;
    /** 账号 */
    public String account;
    /** 用户Id */
    public String uid;
    /** 签到Id */
    public String signId;
    /** 游戏图标 */
    public PosterInfo poster;
    /** 游戏名称 */
    public String gameName;
    /** 游戏副标题 */
    public String gameSubtitle;
    /** 是否过期 */
    public boolean expired;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * uid and account are plain strings; nothing here checks that they refer to the same user.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public void setPoster(PosterInfo poster) {
        this.poster = poster;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameSubtitle(String gameSubtitle) {
        this.gameSubtitle = gameSubtitle;
    }

    /**
     * expired is false until set, so a record without that value reads as not expired.
     */
    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
