package com.wellatro.xingwansdk.obfuscated;

/**
 * OAID 读取结果回调，没有读到时 oaid 为空串
 */
public interface OaidCallback {
    /**
     * An empty string, not null, means no OAID was read.
     */
    void onResult(String oaid);
}
