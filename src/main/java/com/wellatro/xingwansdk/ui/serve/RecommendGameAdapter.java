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
        ImageView icon = (ImageView) holder.findChildView("iv_icon");
        // The trailing argument 8 is passed to the loader along with the poster URL.
        ImageLoader.loadRoundedImage(icon, game.getPoster().getImageUrl(), 8);

        holder.setChildText("tv_name", game.getCategory());
        holder.setChildText("tv_label", joinLabels(game.getRewards(), game.getIcon()));
        holder.setChildText("iv_label", formatDiscount(game.getUrl()));
        // Hides the discount badge when the value is empty. The text set above still reads 免费版 in
        // that case, but it is not visible.
        holder.findChildView("iv_label").setVisibility(TextUtils.isEmpty(game.getUrl()) ? View.GONE: View.VISIBLE);

        FlexSingleLineLayout flexLayout = (FlexSingleLineLayout) holder.findChildView("flex_layout");
        List<String> screenShotUrls = new ArrayList<>();
        for (LabelItem item : (List<LabelItem>) game.getScreenshots()) {
            screenShotUrls.add(item.getText());
        }
        flexLayout.setItems(screenShotUrls);
    }

    /**
     * Joins non-empty reward texts with "·" and appends icon at the end. For example ["A","B"]
     * with "X" gives "A·B·X", and ["A","B"] with an empty icon gives "A·B". With no rewards the
     * result is icon alone, or "" when icon is empty too.
     */
    public String joinLabels(List rewards, String icon) {
        if (TextUtils.isEmpty(icon) && CollectionUtils.isEmpty(rewards)) return "";
        else if (CollectionUtils.isEmpty(rewards)) return icon;

        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (LabelItem item: (List<LabelItem>) rewards) {
            if (TextUtils.isEmpty(item.getText())) continue;

            sb.append(item.getText());
            sb.append("·");
        }

        int len = sb.length();
        if (TextUtils.isEmpty(icon)) {
            // Removes the trailing separator; len is 0 when every reward text was empty.
            if (len > 0) {
                sb.delete(len - 1, len);
            }
            return sb.toString();
        }

        sb.append(icon);
        return sb.toString();
    }

    public CharSequence formatDiscount(String discount) {
        // An empty value and "0" both mean no discount. Any other value gets the 折 suffix, for
        // example "8" gives "8折".
        if (TextUtils.isEmpty(discount) || "0".equals(discount)) return "免费版";

        return discount + "折";
    }
}
