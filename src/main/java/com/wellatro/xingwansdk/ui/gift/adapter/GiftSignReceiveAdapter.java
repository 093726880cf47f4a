/*
 * Binds sign-in gift bundles: each row shows poster, game name and date range, and holds a nested
 * horizontal list whose own adapter renders the bundle's GiftItem icons and labels.
 */
package com.wellatro.xingwansdk.ui.gift.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.net.entity.gift.GiftBundle;
import com.wellatro.xingwansdk.net.entity.gift.GiftItem;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.utils.ImageLoader;

/**
 * 签到礼包列表.
 */
public class GiftSignReceiveAdapter extends BaseAdapter {

  @Override public String getLayoutName() {
    return "xw_item_list_gift_sign_receive";
  }

  @Override public void convert(BaseViewHolder helper, Object data) {
    bindSignItem(helper, (GiftBundle) data);
  }

  public void bindSignItem(BaseViewHolder helper, GiftBundle item) {

    // The poster is optional; without one no image load is started for the row.
    if (item.getPoster() != null) {
      ImageLoader.loadRoundedImage((ImageView) helper.findChildView("iv_icon"),
          item.getPoster().getUrl(), 10);
    }
    helper.setChildText("tv_title", item.getGameName());
    helper.setChildText("tv_time", item.getStartDate() + "-" + item.getEndDate());

    RecyclerView recyclerView = helper.findChildView("recyclerview");
    // A fresh inner adapter and layout manager are built on every bind, so a recycled row never
    // shows the previous bundle's items.
    BaseAdapter adapter = new BaseAdapter() {
      @Override public void convert(BaseViewHolder helper, Object data) {
        bindMoneyItem(helper, (GiftItem) data);
      }

      @Override public String getLayoutName() {
        return "xw_item_list_gift_money";
      }

      public void bindMoneyItem(BaseViewHolder helper, GiftItem item) {
        ImageLoader.loadImage((ImageView) helper.findChildView("iv_icon"), item.getIconUrl());
        helper.setChildText("tv_label", item.getContent());
      }
    };
    // Items are set before the adapter is attached, so it already holds them when the nested list
    // takes it.
    adapter.setItems(item.getGiftItems());
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(helper.itemView.getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    recyclerView.setAdapter(adapter);
  }
}
