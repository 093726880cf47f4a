/*
 * Common serializable parent for request parameter objects; it holds no fields or behaviour.
 */
package com.wellatro.xingwansdk.net.params;

import java.io.Serializable;

/**
 * 请求参数基类
 */
public abstract class BaseParams implements Serializable {

    public BaseParams() {
    }
}
