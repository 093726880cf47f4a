/*
 * Supplies one name and address pair to the speed-up library.
 */
package com.wellatro.xingwansdk.obfuscated;

/**
 * 一对键值，由调用方提供给加速库：键为参数名，值为接口地址
 */
public interface KeyValueSource {
    String getKey();

    String getValue();
}
