/*
 * Carries one failed request's HTTP status, numeric code and server message, and derives a display
 * message and a code from them, with a fallback for each.
 */
package com.wellatro.xingwansdk.net;

import android.text.TextUtils;

/**
 * Error details handed to ResponseListener.dispatchError. Any field may be null.
 */
public class ApiException2 {

    public Integer httpCode;
    public Integer stateCode;
    public String serverDesc;
    public Exception exception;

    public void setHttpCode(Integer httpCode) {
        this.httpCode = httpCode;
    }

    public void setCode(Integer stateCode) {
        this.stateCode = stateCode;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "httpCode=" + httpCode +
                ", stateCode=" + stateCode +
                ", serverDesc='" + serverDesc + '\'' +
                ", exception=" + exception +
                '}';
    }

    public void setServerDesc(String serverDesc) {
        this.serverDesc = serverDesc;
    }

    public String getMessage() {
        // A non-empty server message comes first, then the text for stateCode, then a fixed
        // fallback. For example, stateCode -4 with httpCode 502 and no server message gives the -4
        // text followed by "(httpCode:502)".
        if (!TextUtils.isEmpty(serverDesc))
            return serverDesc;
        if (stateCode != null) {
            if (stateCode == -4 && httpCode != null)
                return ResponseParser.getErrorMessage(stateCode) + "(httpCode:" + httpCode + ")";
            else
                return ResponseParser.getErrorMessage(stateCode);
        }
        return "未知错误";
    }

    public Integer getCode() {
        // A missing code is reported as -7, so callers always get a number.
        if (stateCode == null) return -7;
        return stateCode;
    }
}
