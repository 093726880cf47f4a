/*
 * Loading-state callback that inflates the loading layout found by name and returns true from both
 * getSuccessVisible and onReloadEvent, whatever the context or view.
 */
package com.wellatro.xingwansdk.loadsir.callback;

import android.content.Context;
import android.view.View;

import com.wellatro.xingwansdk.utils.ResourceUtils;

public class LoadingCallback extends Callback {

    @Override
    public int onCreateView() {
        return ResourceUtils.getLayoutId("xw_layout_loading_loadsir");
    }

    @Override
    public boolean getSuccessVisible() {
        return true;
    }

    @Override
    public boolean onReloadEvent(Context context, View view) {
        return true;
    }

}
