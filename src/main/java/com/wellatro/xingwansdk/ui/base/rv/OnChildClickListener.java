/*
 * Receives clicks on row child views registered through addChildViewIds, with adapter position.
 */
package com.wellatro.xingwansdk.ui.base.rv;

import android.view.View;

public interface OnChildClickListener {
    void onChildClick(BaseAdapter adapter, View view, int position);
}
