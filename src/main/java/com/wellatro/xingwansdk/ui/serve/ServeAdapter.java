/*
 * Binds one open-server entry to a list row: its name, its open-time text, a time color that marks
 * entries opening today, and a check icon for booking. The icon picks its checked or unchecked
 * drawable from isReserved. It is shown only when the entry's state is 2; in any other state it is
 * INVISIBLE, so the row keeps the icon's space.
 */
package com.wellatro.xingwansdk.ui.serve;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.xingwansdk.net.entity.serve.ServeItem;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter.BaseViewHolder;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;

public class ServeAdapter extends BaseAdapter {

    @Override
    public String getLayoutName() {
        return "xw_item_list_open_serve";
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        bindServe(holder, (ServeItem) item);
    }

    public void bindServe(BaseViewHolder holder, ServeItem serve) {
        ImageView checkView = holder.findChildView("iv_check");
        TextView nameView = holder.findChildView("tv_name");
        TextView timeView = holder.findChildView("tv_time");

        nameView.setText(serve.getServeName());
        timeView.setText(serve.getOpenTimeName());

        // The factor 1000 turns the open time into milliseconds for isToday. The L suffix makes
        // the product a long, e.g. 3000000 becomes 3000000000, which is more than an int can hold.
        int timeColor = ResourceUtils.getColorByName(AppUtils.isToday(serve.getOpenTime() * 1000L) ? "color_ff8049" : "font_black_default");
        timeView.setTextColor(timeColor);

        checkView.setImageResource(ResourceUtils.getDrawableId(serve.isReserved() ? "xw_icon_check" : "xw_icon_un_check"));
        checkView.setVisibility(serve.getState() == 2 ? View.VISIBLE : View.INVISIBLE);
    }
}
