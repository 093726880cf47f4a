/*
 * Callback that ignores the response body: parsing yields an empty string and success does
 * nothing.
 */
package com.wellatro.xingwansdk.net.callback;

/**
 * 网络请求成功后，返回数据的类型是空
 */
public class EmptyCallback2 extends ResponseCallback {

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public Object parseResponse(String response) {
        return "";
    }
}
