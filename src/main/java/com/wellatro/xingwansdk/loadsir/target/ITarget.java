/*
 * Pairs a type test in equals, which picks the target handler for an object, with the view
 * replacement for objects that pass it.
 */
package com.wellatro.xingwansdk.loadsir.target;

import com.wellatro.xingwansdk.loadsir.callback.Callback;
import com.wellatro.xingwansdk.loadsir.core.LoadLayout;

/**
 * <p>
 *     确认target 和处理
 */

public interface ITarget {

    @Override
    boolean equals(Object o);

    LoadLayout replaceView(Object obi, Callback.OnReloadListener onReloadListener);
}
