package com.wellatro.xingwansdk.utils;

import java.util.List;

public abstract class CollectionUtils {
    public static boolean isNullOrEmpty(List list) {
        return (list == null) || (list.isEmpty());
    }

    /**
     * With no arguments the loop never runs and the result is true.
     */
    public static boolean areAllNullOrEmpty(final List... list) {
        for (final List e : list) {
            if (isNullOrEmpty(e) == false) {
                return false;
            }
        }
        return true;
    }
}
