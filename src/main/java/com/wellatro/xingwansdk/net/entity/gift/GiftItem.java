package com.wellatro.xingwansdk.net.entity.gift;

/**
 * 签到礼包里的单个奖励：name 为图标地址，value 为内容。
 */
public class GiftItem {
    public String name;
    public String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
