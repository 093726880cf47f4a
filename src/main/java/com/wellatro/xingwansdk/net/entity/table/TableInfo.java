/*
 * Holds a title, a recharge title and a list of rows.
 */
package com.wellatro.xingwansdk.net.entity.table;

import java.util.List;

public class TableInfo {
    public String title;
    public String rechargeTitle;
    /**
     * rows is a raw List, so each row needs a cast when read; setRows keeps the given list itself,
     * not a copy.
     */
    public List rows;

    public void setRechargeTitle(String rechargeTitle) {
        this.rechargeTitle = rechargeTitle;
    }

    public String getRechargeTitle() { return rechargeTitle; }

    public String getTitle() { return title; }

    public List getRows() { return rows; }

    public void setTitle(String title) { this.title = title;}

    public void setRows(List rows) { this.rows = rows; }
}
