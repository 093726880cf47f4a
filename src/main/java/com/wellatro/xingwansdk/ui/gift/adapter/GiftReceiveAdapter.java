/*
 * Binds GiftDetail rows of a gift list, each showing name, content, code and condition, and styles
 * one action view by obtain state as a copy button, a claim button, or hidden in favour of a
 * recharge view.
 */
package com.wellatro.xingwansdk.ui.gift.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellatro.xingwansdk.net.entity.gift.GiftDetail;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.utils.ResourceUtils;

/**
 * 礼包领取列表.
 */
public class GiftReceiveAdapter extends BaseAdapter {

  public boolean receiveOnly;

  public GiftReceiveAdapter() {
    this(false);
  }

  public GiftReceiveAdapter(boolean receiveOnly) {
    this.receiveOnly = receiveOnly;
    // tv_receive is passed to addChildViewIds by both constructors, since the no-argument one
    // delegates here.
    addChildViewIds("tv_receive");
  }

  @Override public String getLayoutName() {
    return "xw_item_list_gift_receive";
  }

  @Override public void convert(BaseViewHolder helper, Object data) {
    // Each item must be a GiftDetail; the cast fails on anything else.
    bindReceiveItem(helper, (GiftDetail) data);
  }

  public void bindReceiveItem(BaseViewHolder helper, GiftDetail item) {
    helper.setChildText("tv_title", item.getName());
    helper.setChildText("tv_msg", item.getContent());
    // The code text is always filled, but only obtain state 2 makes it visible.
    helper.setChildText("tv_code", "礼包码：" + item.getCode());
    helper.setChildText("tv_desc", item.getConditionDesc());
    TextView tvReceive = helper.findChildView("tv_receive");
    View tvRecharge = helper.findChildView("tv_recharge");
    View tvDesc = helper.findChildView("tv_desc");
    View tvCode = helper.findChildView("tv_code");
    // Rows are recycled, so both action views are reset first; otherwise a row last bound in state
    // 3, with tv_receive hidden, would keep it hidden when reused for a state 2 item.
    tvRecharge.setVisibility(View.GONE);
    tvReceive.setVisibility(View.VISIBLE);
    // Obtain state 2 shows the code with a copy button, 3 swaps in the recharge view, and any other
    // value shows a claim button.
    if (2 == item.getObtainState()) {
      tvCode.setVisibility(View.VISIBLE);
      tvDesc.setVisibility(View.GONE);
      tvReceive.setText("复制");
      tvReceive.setTextColor(ResourceUtils.getColorByName("color_a8753f"));
      tvReceive.setBackground(ResourceUtils.getDrawableByName("xw_shape_13_fef0e1"));
    } else if (3 == item.getObtainState()) {
      tvRecharge.setVisibility(View.VISIBLE);
      tvReceive.setVisibility(View.GONE);
      tvCode.setVisibility(View.GONE);
      // An empty condition hides the description rather than leaving a blank line.
      tvDesc.setVisibility(TextUtils.isEmpty(item.getConditionDesc()) ? View.GONE : View.VISIBLE);
    } else {
      tvCode.setVisibility(View.GONE);
      tvDesc.setVisibility(TextUtils.isEmpty(item.getConditionDesc()) ? View.GONE : View.VISIBLE);
      tvReceive.setText("领取");
      tvReceive.setTextColor(ResourceUtils.getColorByName("white"));
      tvReceive.setBackground(ResourceUtils.getDrawableByName("xw_shape_13_main"));
    }
  }
}
