/*
 * Serializable holder for one channel's configuration: a config-manage string, channel name, key
 * id and key secret, each private with a plain getter and setter.
 */
package com.evretro.fusion_sdk_base.config;

import java.io.Serializable;

public class PlayMateConfigEntity implements Serializable {

    private String channelConfigManage;
    private String channelName; //渠道名称
    private String accessKeyId;
    private String clientKeySecret;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getChannelConfigManage() {
        return channelConfigManage;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getClientKeySecret() {
        return clientKeySecret;
    }

    /**
     * Setters store whatever they get, null or empty included; nothing here checks or derives a
     * value.
     */
    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setChannelConfigManage(String channelConfigManage) {
        this.channelConfigManage = channelConfigManage;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setClientKeySecret(String clientKeySecret) {
        this.clientKeySecret = clientKeySecret;
    }

    /**
     * Prints all four fields in quotes, so an instance with nothing set prints four 'null'
     * entries.
     */
    @Override
    public String toString() {
        return "PlayMateConfigEntity{" +
                "channelConfigManage='" + channelConfigManage + '\'' +
                ", channelName='" + channelName + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", clientKeySecret='" + clientKeySecret + '\'' +
                '}';
    }
}
