/*
 * Helpers that find the registered target equal to a given context object and check whether the
 * caller is on the main thread.
 */
package com.wellatro.xingwansdk.loadsir;

import android.os.Looper;

import com.wellatro.xingwansdk.loadsir.target.ITarget;

import java.util.List;

public class LoadSirUtil {

    /**
     * Linear search by equals. A missing match, including an empty list, throws instead of
     * returning null.
     */
    public static ITarget getTargetContext(Object targetContext, List<ITarget> iTargets) {
        for (ITarget target : iTargets) {
            if (target.equals(targetContext)) {
                return target;
            }
        }
        throw new IllegalArgumentException("No TargetContext fit it");
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
