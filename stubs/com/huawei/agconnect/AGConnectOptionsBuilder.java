/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls. Collects the options; nothing reads them.
 */
package com.huawei.agconnect;

public class AGConnectOptionsBuilder {
    private String appId;
    private String packageName;

    public AGConnectOptionsBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AGConnectOptionsBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }
}
