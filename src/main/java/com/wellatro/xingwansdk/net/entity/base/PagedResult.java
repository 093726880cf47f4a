package com.wellatro.xingwansdk.net.entity.base;

import java.util.List;

/**
 * A page of results: total counts all matches, items holds only this page, and the list is
 * untyped.
 */
public class PagedResult {

    private int total;
    private List items;

    public void setTotal(final int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public List getItems() {
        return items;
    }

    public void setItems(final List items) {
        this.items = items;
    }
}
