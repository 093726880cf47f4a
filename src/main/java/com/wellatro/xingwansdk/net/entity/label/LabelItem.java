package com.wellatro.xingwansdk.net.entity.label;

/**
 * 标签：code 为标签Id，text 为标签名称。
 */
public class LabelItem {
    public String code;
    public String text;

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
