package com.wellatro.xingwansdk.net.entity.base;

/**
 * Holds the server result fields; code is a String, unlike the int code on ApiException2.
 */
public class ResultInfo {
    private String code;

    private String status;
    private String message;
    private String tip;
    private String detail;


    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * detail can be set but has no getter in this class.
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
