/*
 * Empty-state callback that inflates the empty layout found by resource name and returns true for
 * every reload event.
 */
package com.wellatro.xingwansdk.loadsir.callback;

import android.content.Context;
import android.view.View;

import com.wellatro.xingwansdk.utils.ResourceUtils;

public class EmptyCallback extends Callback{

    @Override
    public int onCreateView() {
        return ResourceUtils.getLayoutId("xw_layout_empty_loadsir");
    }

    @Override
    public boolean onReloadEvent(Context context, View view) {
        return true;
    }

}
