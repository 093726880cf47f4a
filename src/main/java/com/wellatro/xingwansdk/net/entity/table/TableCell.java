package com.wellatro.xingwansdk.net.entity.table;

/**
 * Holds one key/value cell. Required is set only through the three-argument constructor, since
 * there is no setter.
 */
public class TableCell {
    public String key;
    public String value;
    public boolean required;

    public TableCell(String key, String value, boolean required) {
        this.key = key;
        this.value = value;
        this.required = required;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public boolean isRequired() {
        return required;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The no-argument constructor leaves key and value null and required false.
     */
    public TableCell() {
    }
}
