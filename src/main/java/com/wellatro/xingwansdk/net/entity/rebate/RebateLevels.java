package com.wellatro.xingwansdk.net.entity.rebate;

import com.wellatro.xingwansdk.net.entity.base.PagedResult;

/**
 * Five separately named paged results, one per rebate group. Each stays null until set, and the class
 * puts no limit on their contents or on how they relate.
 */
public class RebateLevels {
    public PagedResult single;
    public PagedResult singleDay;
    public PagedResult limitedTime;
    public PagedResult longTerm;
    public PagedResult other;

    public PagedResult getLimitedTime() { return limitedTime; }

    public PagedResult getLongTerm() { return longTerm; }

    public PagedResult getOther() { return other; }

    public PagedResult getSingle() { return single; }

    public PagedResult getSingleDay() { return singleDay; }

    public void setLimitedTime(PagedResult limitedTime) { this.limitedTime = limitedTime; }

    public void setLongTerm(PagedResult longTerm) { this.longTerm = longTerm; }

    public void setOther(PagedResult other) { this.other = other; }

    public void setSingle(PagedResult single) { this.single = single; }

    public void setSingleDay(PagedResult singleDay) { this.singleDay = singleDay; }
}
