package com.wellatro.xingwansdk.net.entity.base;

import java.util.List;

/**
 * A page of results: total counts all matches, and items holds only this page.
 */
public class PagedResult<T> {

    private int total;
    private List<T> items;

    public void setTotal(final int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(final List<T> items) {
        this.items = items;
    }
}
