/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls. The stand-ins load no resources of their own.
 */
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    /**
     * Keeps nothing in this stub, unlike the SDK's own, which keeps this context to look up its
     * resources.
     */
    public static void setmContext(Context context) {
    }
}
