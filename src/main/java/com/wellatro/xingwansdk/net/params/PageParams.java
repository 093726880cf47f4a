/*
 * Holds a page number and page size and turns them into the request body of a paged query.
 */
package com.wellatro.xingwansdk.net.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页参数，页码从 1 开始
 */
public class PageParams extends BaseParams {
    /** 页码 */
    public int pageNum;
    /** 每页条数 */
    public int pageSize;

    public PageParams(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * 转为请求体
     */
    public JSONObject toJsonObject() {
        // Both values are primitive ints and are always written. For example, new PageParams(2,
        // 20) gives {"pageNum":2,"pageSize":20}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject;
    }
}
