/*
 * Carries one payment request from the game and turns it into the JSON body of the order request.
 * The game fills the fields with setters, and getJson maps them to the server's key names, for
 * example sending orderID as "developerOrder". Null string fields are dropped by put, while money
 * is a primitive long and is always sent, as 0 if never set.
 */
package com.wellatro.xingwansdk.open.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付参数，由游戏传入 XWPlatformManager.pay
 */
public class PayInfo {

    private String orderID;//cp订单号
    private long money;//金额（单位分）
    private String productId;//商品Id
    private String productName;//商品名称
    private String roleId;//游戏角色Id
    private String roleName;//游戏角色名称
    private String roleLevel;//游戏角色等级
    private String zoneId;//游戏服务器Id
    private String zoneName;//游戏服务器名称
    private String developerPayload;//扩展信息，原样透传

    /**
     * 下单接口的请求参数
     */
    public JSONObject getJson() {
        // A fresh object is built on each call, so setter changes made afterwards never reach a
        // body already returned.
        JSONObject jsonObject = new JSONObject();
        try {
            // The key differs from the field name. The server expects "developerOrder" for the
            // game's own order number.
            jsonObject.put("developerOrder", orderID);
            // The amount is an integer in the smallest unit, so a price of 6.00 is passed as 600.
            jsonObject.put("money", money);
            jsonObject.put("productId", productId);
            jsonObject.put("productName", productName);
            jsonObject.put("roleId", roleId);
            jsonObject.put("roleName", roleName);
            jsonObject.put("roleLevel", roleLevel);
            jsonObject.put("zoneId", zoneId);
            jsonObject.put("zoneName", zoneName);
            jsonObject.put("developerPayload", developerPayload);
        } catch (JSONException e) {
            // Unlike the params classes, a JSONException is only logged here, and the caller gets
            // the keys written before the failure.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getOrderID() {
        return orderID;
    }

    public long getMoney() {
        return money;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    /**
     * The value is stored as given, with no check for zero or negative amounts.
     */
    public void setMoney(long money) {
        this.money = money;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
