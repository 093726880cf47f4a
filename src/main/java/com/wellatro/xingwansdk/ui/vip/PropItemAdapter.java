/*
 * Binds each PropItem to one row of the xw_item_list_prop layout, loading its image into iv_prop
 * and its product name into tv_prop; VipServiceDialog uses it for a three-column grid.
 */
package com.wellatro.xingwansdk.ui.vip;

import android.widget.ImageView;

import com.wellatro.xingwansdk.net.entity.prop.PropItem;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.utils.ImageLoader;

/**
 * 权益道具适配器
 */
public class PropItemAdapter extends BaseAdapter<PropItem> {

    @Override
    public String getLayoutName() {
        return "xw_item_list_prop";
    }

    @Override
    public void convert(BaseViewHolder holder, PropItem value) {
        // The view is looked up by resource name, so iv_prop must exist in the item layout.
        ImageView userIcon = holder.findChildView("iv_prop");
        ImageLoader.loadImage(userIcon, value.getImageId());
        // The product name goes into tv_prop, beside the icon.
        holder.setChildText("tv_prop", value.getProductName());
    }
}
