/*
 * Serializable bag of arbitrary values keyed by strings and backed by a HashMap, with chainable
 * put and putAll and a typed get that falls back to a default.
 */
package com.wellatro.xingwansdk.open.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKParams implements Serializable {

    private final Map<String, Object> mapParam = new HashMap<>();

    public SDKParams() {
    }

    public SDKParams(String strKey, Object obj) {
        mapParam.put(strKey, obj);
    }

    /**
     * Copies the entries of org, not the value objects they refer to; a null or empty org leaves
     * this bag empty.
     */
    public SDKParams(SDKParams org) {
        if (org != null && !org.isEmpty()) {
            mapParam.putAll(org.mapParam);
        }
    }

    public static <T> T get(SDKParams parames, String strKey, T defaultVal) {
        if (parames == null) {
            return defaultVal;
        } else {
            return parames.get(strKey, defaultVal);
        }
    }

    public boolean contains(String strKey) {
        return mapParam.containsKey(strKey);
    }

    /**
     * The cast is unchecked, so a stored value of another type fails with ClassCastException only
     * where the caller uses the result; a key mapped to null returns defValue just like a missing
     * key, and contains tells the two apart.
     */
    public <T> T get(String key, T defValue) {
        Object obj = mapParam.get(key);
        return obj != null ? (T) obj : defValue;
    }

    public boolean isEmpty() {
        return mapParam.isEmpty();
    }

    public Iterator<Map.Entry<String, Object>> iterator() {
        return mapParam != null ? mapParam.entrySet().iterator() : null;
    }

    public SDKParams put(String key, Object obj) {
        mapParam.put(key, obj);
        return this;
    }

    public SDKParams putAll(Map<String, Object> map) {
        mapParam.putAll(map);
        return this;
    }

    public void remove(String key) {
        mapParam.remove(key);
    }

    @Override
    public String toString() {
        return mapParam.toString();
    }
}
