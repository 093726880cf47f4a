package com.wellatro.xingwansdk.net.entity.h5;

/**
 * 客服页面推送的未读消息：action 为客服头像地址，code 为未读消息数。
 */
public class H5Action {
    public String action;
    public int code;

    public H5Action() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
