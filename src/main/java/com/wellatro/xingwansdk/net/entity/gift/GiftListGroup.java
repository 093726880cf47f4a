package com.wellatro.xingwansdk.net.entity.gift;

import java.util.List;

/**
 * 礼包列表：普通礼包、VIP礼包、充值礼包与签到礼包四组。
 */
public class GiftListGroup {
    /** 礼包列表 */
    public List<GiftDetail> available;
    /** VIP礼包列表 */
    public List<GiftDetail> claimed;
    /** 签到礼包列表 */
    public List<GiftBundle> pending;
    /** 充值礼包列表 */
    public List<GiftDetail> expired;

    public List<GiftDetail> getAvailable() {
        return available;
    }

    public void setAvailable(List<GiftDetail> available) {
        this.available = available;
    }

    public List<GiftDetail> getClaimed() {
        return claimed;
    }

    public void setClaimed(List<GiftDetail> claimed) {
        this.claimed = claimed;
    }

    public List<GiftBundle> getPending() {
        return pending;
    }

    public void setPending(List<GiftBundle> pending) {
        this.pending = pending;
    }

    public List<GiftDetail> getExpired() {
        return expired;
    }

    public void setExpired(List<GiftDetail> expired) {
        this.expired = expired;
    }
}
