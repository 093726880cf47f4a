/*
 * One popup description reused by several popups: HTML content, QR and link addresses, type,
 * button text, mode, title, welfare text, product list and close-button style. Most fields have
 * getter and setter pairs; welfareDesc and initialSetup have setters only and are read through
 * their public fields.
 */
package com.wellatro.xingwansdk.net.entity.login;

import com.wellatro.xingwansdk.net.entity.prop.PropItem;

import java.util.List;

/**
 * 弹窗信息（客服弹窗、角色奖励弹窗、充值弹窗共用）。
 */
public class LoginUser {
    /** 弹窗内容（HTML） */
    public String content;
    /** 二维码链接，为空时不弹出 */
    public String qrCodeUrl;
    /** 点击跳转链接 */
    public String url;
    /** 类型（VIP 等级 1-4） */
    public int type;
    /** 按钮文本 */
    public String buttonText;
    /** 弹框模式 */
    public int popupMode;
    /** 弹框标题 */
    public String popupTitle;
    /** 福利描述 */
    public String welfareDesc;
    /** 商品列表 */
    public List<PropItem> products;
    /** 关闭按钮样式 */
    public int closeButton;
    public int initialSetup;

    /**
     * content is HTML text and is stored as given.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * type is documented as VIP level 1 to 4, but it is an int that defaults to 0 and is not
     * range-checked.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * popupMode and closeButton are int codes with no listed values; both default to 0.
     */
    public int getPopupMode() {
        return popupMode;
    }

    public void setPopupMode(int popupMode) {
        this.popupMode = popupMode;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public void setWelfareDesc(String welfareDesc) {
        this.welfareDesc = welfareDesc;
    }

    /**
     * products is null, not empty, when never set.
     */
    public List<PropItem> getProducts() {
        return products;
    }

    public void setProducts(List<PropItem> products) {
        this.products = products;
    }

    public int getCloseButton() {
        return closeButton;
    }

    public void setCloseButton(int closeButton) {
        this.closeButton = closeButton;
    }

    public void setInitialSetup(int initialSetup) {
        this.initialSetup = initialSetup;
    }
}
