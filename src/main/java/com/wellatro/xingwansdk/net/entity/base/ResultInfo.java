/*
 * Holds values a request returns: a result code, a gift id, a use method, an order token and a
 * contact. Fields are only stored and returned, with no validation or conversion.
 */
package com.wellatro.xingwansdk.net.entity.base;

public class ResultInfo {
    /**
     * Kept as a String, unlike ApiException2's numeric code, so any check on it has to compare
     * strings.
     */
    private String code;

    private String giftId;
    private String useMethod;
    private String orderToken;
    private String contact;


    public String getCode() {
        return code;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getUseMethod() {
        return useMethod;
    }

    public void setUseMethod(String useMethod) {
        this.useMethod = useMethod;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * contact can be set but has no getter in this class.
     */
    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public void setOrderToken(String orderToken) {
        this.orderToken = orderToken;
    }
}
