/*
 * Holds an open-server type code and two lists of entries.
 */
package com.wellatro.xingwansdk.net.entity.serve;

import java.util.List;

public class ServeList {
    public int openServerType;
    /**
     * items and extraItems are raw Lists, so element types are unchecked and readers must cast
     * each element; either list is null until set.
     */
    public List items;
    public List extraItems;

    public int getOpenServerType() {
        return openServerType;
    }

    public List getItems() {
        return items;
    }

    public List getExtraItems() {
        return extraItems;
    }

    public void setOpenServerType(int openServerType) {
        this.openServerType = openServerType;
    }

    public void setExtraItems(List extraItems) {
        this.extraItems = extraItems;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
