/*
 * A serializable settings object: the id and secret pair is fixed in the constructor, while the
 * login flags, orientation and log switch are changed afterwards through setters. Each getter
 * returns the field as stored, with no defaults filled in later.
 */
package com.wellatro.xingwansdk.open.config;

import java.io.Serializable;

public class GameOptions  implements Serializable {

    private boolean autoLogin = false;//是否自动登录
    private boolean canCloseLoginWindow = true;// 是否允许关闭登录窗口。默认允许。
    /**
     * Null until setOrientation is called, so callers of getOrientation must handle null.
     */
    private SDKOrientation mOrientation = null;
    private String accessKeyId;
    private String clientKeySecret;
    /**
     * Defaults to false because it has no initializer.
     */
    private boolean showLog;

    /**
     * Both keys are stored as given, with no null or empty check, and no setter changes them
     * later.
     */
    public GameOptions(String accessKeyId, String clientKeySecret){
        this.accessKeyId = accessKeyId;
        this.clientKeySecret = clientKeySecret;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getClientKeySecret() {
        return clientKeySecret;
    }

    public SDKOrientation getOrientation() {
        return mOrientation;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isCanCloseLoginWindow() {
        return canCloseLoginWindow;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setCanCloseLoginWindow(boolean canCloseLoginWindow) {
        this.canCloseLoginWindow = canCloseLoginWindow;
    }

    public void setOrientation(SDKOrientation mOrientation) {
        this.mOrientation = mOrientation;
    }

    public void setShowLog(boolean showLog) {
        this.showLog =  showLog;
    }
}
