package com.wellatro.xingwansdk.net.entity.order;

/**
 * Plain data holder for one order, with public fields and bean accessors that read and write them
 * directly. Note has a setter but no getter, so callers read it through the field.
 */
public class OrderInfo2 {
    public String orderNo;
    public String productName;
    public int status;
    /**
     * Amount is a long, so it holds whole units of whatever the server sends and no fractional
     * value.
     */
    public long amount;
    public String createTime;
    public String channel;
    public String payUrl;
    public String note;

    public String getCreateTime() {
        return createTime;
    }

    public long getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getProductName() {
        return productName;
    }

    public String getChannel() {
        return channel;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
