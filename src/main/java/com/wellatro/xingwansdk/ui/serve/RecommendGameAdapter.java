package com.wellatro.xingwansdk.ui.serve;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.wellatro.xingwansdk.net.entity.game.GameInfo;
import com.wellatro.xingwansdk.net.entity.label.LabelItem;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter.BaseViewHolder;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.ImageLoader;
import com.wellatro.xingwansdk.widget.vg.FlexSingleLineLayout;

import java.util.ArrayList;
import java.util.List;

public class RecommendGameAdapter extends BaseAdapter {

    @Override
    public String getLayoutName() {
        return "xw_item_list_recommend_game";
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        bindGame(holder, (GameInfo) item);
    }

    public void bindGame(BaseViewHolder holder, GameInfo game) {
        ImageView icon = holder.findChildView("iv_icon");
        // The trailing argument 8 is passed to the loader along with the poster URL.
        ImageLoader.loadRoundedImage(icon, game.getIcon().getUrl(), 8);

        holder.setChildText("tv_name", game.getGameName());
        holder.setChildText("tv_label", joinLabels(game.getCategoryTags(), game.getStatLabel()));
        holder.setChildText("iv_label", formatDiscount(game.getDiscountLabel()));
        // Hides the discount badge when the value is empty. The text set above still reads 免费版 in
        // that case, but it is not visible.
        holder.findChildView("iv_label").setVisibility(TextUtils.isEmpty(game.getDiscountLabel()) ? View.GONE: View.VISIBLE);

        FlexSingleLineLayout flexLayout = holder.findChildView("flex_layout");
        List<String> labels = new ArrayList<>();
        for (LabelItem item : (List<LabelItem>) game.getLabels()) {
            labels.add(item.getName());
        }
        flexLayout.setItems(labels);
    }

    /**
     * Joins non-empty category tag texts with "·" and appends the stat label at the end. For
     * example ["A","B"] with "X" gives "A·B·X", and ["A","B"] with an empty stat label gives "A·B".
     * With no tags the result is the stat label alone, or "" when it is empty too.
     */
    public String joinLabels(List categoryTags, String statLabel) {
        if (TextUtils.isEmpty(statLabel) && CollectionUtils.isEmpty(categoryTags)) return "";
        else if (CollectionUtils.isEmpty(categoryTags)) return statLabel;

        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (LabelItem item: (List<LabelItem>) categoryTags) {
            if (TextUtils.isEmpty(item.getName())) continue;

            sb.append(item.getName());
            sb.append("·");
        }

        int len = sb.length();
        if (TextUtils.isEmpty(statLabel)) {
            // Removes the trailing separator; len is 0 when every tag text was empty.
            if (len > 0) {
                sb.delete(len - 1, len);
            }
            return sb.toString();
        }

        sb.append(statLabel);
        return sb.toString();
    }

    public CharSequence formatDiscount(String discount) {
        // An empty value and "0" both mean no discount. Any other value gets the 折 suffix, for
        // example "8" gives "8折".
        if (TextUtils.isEmpty(discount) || "0".equals(discount)) return "免费版";

        return discount + "折";
    }
}
