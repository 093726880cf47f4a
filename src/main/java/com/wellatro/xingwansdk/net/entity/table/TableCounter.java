package com.wellatro.xingwansdk.net.entity.table;

/**
 * Holds one count, which defaults to 0.
 */
public class TableCounter {
    public int count;

    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }
}
