/*
 * Mutable order description, made of two long amounts and three string identifiers, that Android
 * components can pass to each other as a Parcelable. The setters fill in the values and
 * writeToParcel flattens them. CREATOR rebuilds an instance through the Parcel constructor, and
 * readFromParcel refills an existing one; both readers take the fields in exactly the order
 * writeToParcel writes them.
 */
package com.wellatro.xingwansdk.open.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单构造类
 */
public final class ParamsOrder implements Parcelable {
    private long platformCoins;//平台币金额
    private long money;//金额
    private String channelId;//订单编号
    private String productId;//商品Id
    private String productName;//商品名称

    public ParamsOrder() {
    }

    public String getChannelId() {
        return channelId;
    }

    public long getMoney() {
        return money;
    }

    public long getPlatformCoins() {
        return platformCoins;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public void readFromParcel(Parcel source) {
        platformCoins = source.readLong();
        money = source.readLong();
        channelId = source.readString();
        productId = source.readString();
        productName = source.readString();
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setPlatformCoins(long platformCoins) {
        this.platformCoins = platformCoins;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel source, int flags) {
        source.writeLong(platformCoins);
        source.writeLong(money);
        source.writeString(channelId);
        source.writeString(productId);
        source.writeString(productName);
    }

    public static final Creator<ParamsOrder> CREATOR = new Creator<ParamsOrder>() {
        @Override
        public ParamsOrder createFromParcel(Parcel source) {
            return new ParamsOrder(source);
        }

        @Override
        public ParamsOrder[] newArray(int size) {
            return new ParamsOrder[size];
        }
    };

    /**
     * Mirrors writeToParcel field by field; null strings written there come back as null.
     */
    public ParamsOrder(Parcel source) {
        platformCoins = source.readLong();
        money = source.readLong();
        channelId = source.readString();
        productId = source.readString();
        productName = source.readString();
    }
}
