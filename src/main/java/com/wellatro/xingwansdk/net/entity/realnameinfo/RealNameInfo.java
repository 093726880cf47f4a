/*
 * Holds a name, an ID card string and a status code, with no validation of either string.
 */
package com.wellatro.xingwansdk.net.entity.realnameinfo;

/**
 * 关联真实姓名信息
 */
public class RealNameInfo {
    public String name;
    public String idCard;

    /**
     * status is a raw int that reads 0 until set, so an unset status looks the same as a status of
     * 0.
     */
    public int status;

    public String getIdCard() {
        return idCard;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
