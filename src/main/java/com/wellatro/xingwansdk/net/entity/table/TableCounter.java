package com.wellatro.xingwansdk.net.entity.table;

/**
 * Holds the welfare tab type, which defaults to 0.
 */
public class TableCounter {
    public int tabType;

    public int getTabType() { return tabType; }

    public void setTabType(int tabType) { this.tabType = tabType; }
}
