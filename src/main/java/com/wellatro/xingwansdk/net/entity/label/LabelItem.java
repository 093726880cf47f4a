/*
 * A label pair; name has a getter and a setter, while id has only a setter and is read through its
 * field.
 */
package com.wellatro.xingwansdk.net.entity.label;

/**
 * 标签：id 为标签Id，name 为标签名称。
 */
public class LabelItem {
    public String id;
    public String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
