package com.wellatro.xingwansdk.net.entity.table;

import java.util.List;

/**
 * Rows is a raw List with no element type, so callers must cast each element themselves, and it
 * may be null.
 */
public class TableInfo {
    public String tableName;
    public String tableCode;
    public List rows;

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public String getTableCode() { return tableCode; }

    public String getTableName() { return tableName; }

    public List getRows() { return rows; }

    public void setTableName(String tableName) { this.tableName = tableName;}

    public void setRows(List rows) { this.rows = rows; }
}
