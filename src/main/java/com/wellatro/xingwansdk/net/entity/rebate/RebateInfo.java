package com.wellatro.xingwansdk.net.entity.rebate;

import com.wellatro.xingwansdk.net.entity.poster.PosterInfo;
import com.wellatro.xingwansdk.net.entity.table.TableInfo;

/**
 * Plain data holder for one rebate record. Times are kept as Strings, not parsed, so ordering or
 * range checks must parse them first. The nested poster and tableInfo stay null until set.
 */
public class RebateInfo {
    public String rebateNo;
    public String title;
    public String description;
    public String remark;
    public String iconUrl;
    public String ruleName;
    public String ruleId;
    public String startTime;
    public String endTime;
    public String payAccount;
    /**
     * TradeNo and payAccount have setters but no getters here, so they are read through the public
     * fields.
     */
    public String tradeNo; /* 交易号 */
    public PosterInfo poster;
    public TableInfo tableInfo;
    /**
     * Ratio and count are ints that default to 0 when absent, so a zero cannot be told apart from
     * a missing value.
     */
    public int ratio;
    public int count;

    public void setPoster(PosterInfo poster) {
        this.poster = poster;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRemark() {
        return remark;
    }

    public void setTradeNo(String tradeNo) { this.tradeNo = tradeNo; }

    public void setPayAccount(String payAccount) { this.payAccount = payAccount; }

    public void setTitle(String title) { this.title = title; }

    public void setRebateNo(String rebateNo) { this.rebateNo = rebateNo; }

    public String getIconUrl() { return iconUrl; }

    public String getDescription() { return this.description; }

    public void setRemark(String remark) { this.remark = remark; }

    public String getStartTime() { return startTime; }

    public void setDescription(String description) { this.description = description; }

    public String getRuleName() { return ruleName; }

    public void setRuleName(String ruleName) { this.ruleName = ruleName; }

    public String getRuleId() { return ruleId; }

    public void setRuleId(String ruleId) { this.ruleId = ruleId; }

    public PosterInfo getPoster() { return poster; }

    public String getEndTime() { return endTime; }

    public int getRatio() { return ratio; }

    public void setEndTime(String endTime) { this.endTime = endTime; }

    public TableInfo getTableInfo() { return tableInfo; }

    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public int getCount() { return count; }

    public void setStartTime(String startTime) { this.startTime = startTime; }

    public void setRatio(int ratio) { this.ratio = ratio; }

    public void setTableInfo(TableInfo tableInfo) { this.tableInfo = tableInfo; }
}
