package com.wellatro.xingwansdk.net.entity.prop;

/**
 * Name and description pair with no checks, so either can be null when unset.
 */
public class PropItem {
    public String name;
    public String description;

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
