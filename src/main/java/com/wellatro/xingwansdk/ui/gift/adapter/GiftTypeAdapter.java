/*
 * Binds DialogContent entries as gift type choices, showing each message in a label styled by the
 * entry's flag.
 */
package com.wellatro.xingwansdk.ui.gift.adapter;

import android.widget.TextView;

import com.wellatro.xingwansdk.net.entity.base.DialogContent;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.utils.ResourceUtils;

/**
 * 礼包类型选择列表.
 */
public class GiftTypeAdapter extends BaseAdapter {

  @Override public String getLayoutName() {
    return "xw_item_list_select_gift_type";
  }

  @Override public void convert(BaseViewHolder helper, Object data) {
    bindTypeItem(helper, (DialogContent) data);
  }

  public void bindTypeItem(BaseViewHolder helper, DialogContent item) {
    TextView tvLabel = helper.findChildView("tv_label");

    tvLabel.setText(item.getMessage());
    // isCancelable picks the style: true gives white text on the main-colour shape, false gives
    // default black text on a white shape.
    if (item.isCancelable()) {
      tvLabel.setTextColor(ResourceUtils.getColorByName("white"));
      tvLabel.setBackground(ResourceUtils.getDrawableByName("xw_shape_12_main"));
    } else {
      tvLabel.setTextColor(ResourceUtils.getColorByName("font_black_default"));
      tvLabel.setBackground(ResourceUtils.getDrawableByName("xw_shape_12_white"));
    }
  }
}
