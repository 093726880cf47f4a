/*
 * Null-tolerant list checks; isAllEmpty applies the null-or-empty test to each argument, stops at
 * the first non-empty one, and returns true when given no arguments.
 */
package com.wellatro.xingwansdk.utils;

import java.util.List;

public abstract class CollectionUtils {
    public static boolean isEmpty(List list) {
        return (list == null) || (list.isEmpty());
    }

    public static boolean isAllEmpty(final List... list) {
        for (final List e : list) {
            if (isEmpty(e) == false) {
                return false;
            }
        }
        return true;
    }
}
