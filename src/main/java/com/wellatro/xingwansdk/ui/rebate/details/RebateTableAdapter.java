/*
 * Binds each reward table cell's recharge and content text, and gives required cells, such as the
 * header row the details page inserts first, a top background shape.
 */
package com.wellatro.xingwansdk.ui.rebate.details;

import android.widget.LinearLayout;

import com.wellatro.xingwansdk.net.entity.table.TableCell;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.utils.ResourceUtils;

public class RebateTableAdapter extends BaseAdapter {

    public RebateTableAdapter() {
    }

    @Override
    public String getLayoutName() {
        return "xw_item_list_rebate_table";
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        bindTableItem(holder, (TableCell) item);
    }

    public void bindTableItem(BaseAdapter.BaseViewHolder holder, TableCell tableCell) {
        holder.setChildText("tv_recharge", tableCell.getRecharge());
        holder.setChildText("tv_content", tableCell.getContent());
        LinearLayout layoutContent = holder.findChildView("layout_container");
        // Cells that are not required get a null background, which clears the shape from a view
        // reused after showing a required cell.
        if (tableCell.isRequired()) {
            layoutContent.setBackground(ResourceUtils.getDrawableByName("xw_shape_8_80ececec_top"));
        } else {
            layoutContent.setBackground(null);
        }
    }
}
