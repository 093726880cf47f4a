/*
 * Receives clicks on a whole row, with that row's adapter position.
 */
package com.wellatro.xingwansdk.ui.base.rv;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(BaseAdapter adapter, View view, int position);
}
