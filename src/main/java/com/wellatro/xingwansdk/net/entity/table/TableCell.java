package com.wellatro.xingwansdk.net.entity.table;

/**
 * Holds one recharge/content cell. Required is set only through the three-argument constructor, since
 * there is no setter.
 */
public class TableCell {
    public String recharge;
    public String content;
    public boolean required;

    public TableCell(String recharge, String content, boolean required) {
        this.recharge = recharge;
        this.content = content;
        this.required = required;
    }

    public String getContent() {
        return content;
    }

    public String getRecharge() {
        return recharge;
    }

    public boolean isRequired() {
        return required;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    /**
     * The no-argument constructor leaves recharge and content null and required false.
     */
    public TableCell() {
    }
}
