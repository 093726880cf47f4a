package com.wellatro.xingwansdk.net.entity.gift;

import com.wellatro.xingwansdk.net.entity.poster.PosterInfo;

/**
 * 已领取的礼包码
 */
public class GiftRedeem {
    /** 礼包码Id */
    public String label;
    /** 礼包码 */
    public String note;
    /** 礼包名称 */
    public String detail;
    /** 礼包内容 */
    public String prize;
    /** 账号 */
    public String extra;
    /** 用户Id */
    public String hint;
    /** 签到Id */
    public String expire;
    /** 游戏图标 */
    public PosterInfo poster;
    /** 游戏名称 */
    public String url;
    /** 游戏副标题 */
    public String tag;
    /** 是否过期 */
    public boolean redeemed;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setPoster(PosterInfo poster) {
        this.poster = poster;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isRedeemed() {
        return redeemed;
    }

    public void setRedeemed(boolean redeemed) {
        this.redeemed = redeemed;
    }
}
