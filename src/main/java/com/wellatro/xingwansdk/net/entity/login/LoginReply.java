package com.wellatro.xingwansdk.net.entity.login;

import com.wellatro.xingwansdk.net.entity.tip.TipLevel;

/**
 * 登录后初始化（logined-init）返回的数据。
 */
public class LoginReply {
    /** 停服提示 */
    public String status;
    /** 客服（VIP）弹窗 */
    public LoginUser user;
    /** 礼包弹窗 */
    public TipLevel tip;
    /** 代金券弹窗 */
    public LoginResult result;
    /** 客服地址 */
    public String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LoginUser getUser() {
        return user;
    }

    public void setUser(LoginUser user) {
        this.user = user;
    }

    public TipLevel getTip() {
        return tip;
    }

    public void setTip(TipLevel tip) {
        this.tip = tip;
    }

    public LoginResult getResult() {
        return result;
    }

    public void setResult(LoginResult result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
