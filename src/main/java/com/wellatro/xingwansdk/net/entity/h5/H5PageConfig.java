package com.wellatro.xingwansdk.net.entity.h5;

/**
 * 广告上报配置（ad-report/collect）：enabled 为是否上报注册，type 为充值金额，url 为金额。
 */
public class H5PageConfig {
    public boolean enabled;
    public int type;
    public String url;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
