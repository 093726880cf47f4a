/*
 * Shows a titled, four-column grid of game icons passed in through its arguments. createArguments
 * packs a name and a copied list into a Bundle, and initParams reads them back. initViews binds
 * the toolbar with that title and then builds the grid from the list.
 */
package com.wellatro.xingwansdk.ui.mine.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.net.entity.game.icon.GameIcon;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.ImageLoader;
import com.wellatro.xingwansdk.widget.recyclerview.decoration.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GameIconListFragment extends BaseViewModelFragment {
    public String title;
    public List games;
    public RecyclerView gameRecyclerView;

    @Override
    public String getLayoutName() {
        return "xw_fragment_look_more_game";
    }

    @Override
    public void initParams() {
        super.initParams();
        // If "name" is absent, the current field value is used as the default, which is null at
        // this point.
        title = getArguments().getString("name", title);
        // When the arguments come from createArguments, this list is non-null, though it may be
        // empty.
        games = (List) getArguments().getSerializable("data");
    }

    public final void initGameList() {
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public void convert(BaseViewHolder holder, Object item) {
                bindGameIcon(holder, (GameIcon) item);
            }

            @Override
            public String getLayoutName() {
                return "xw_item_list_game_icon";
            }

            public void bindGameIcon(BaseViewHolder holder, GameIcon icon) {
                ImageView ivUser = holder.findChildView("iv_icon");
                // Loads the icon's URL into the image view with rounded corners of radius 12.
                ImageLoader.loadRoundedImage(ivUser, icon.getIcon().getUrl(), 12);
                holder.setChildText("tv_name", icon.getName());
            }
        };
        // The items are set before the adapter is attached, so the first layout already has its
        // data.
        adapter.setItems(games);
        gameRecyclerView.addItemDecoration(new SpacingItemDecoration(8));
        gameRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        gameRecyclerView.setAdapter(adapter);
    }

    /**
     * Copies the items into an ArrayList so that the Bundle holds a Serializable list. A null or
     * empty input stores an empty list, and every element must itself be serializable for the
     * Bundle to be saved.
     */
    public static Bundle createArguments(String name, List items) {
        ArrayList data = new ArrayList();
        if (!CollectionUtils.isEmpty(items)) {
            data.addAll(items);
        }
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putSerializable("data", data);
        return args;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        AppUtils.bindToolbar(view, title, new BindingAction() {
            @Override
            public void call() {
                GameIconListFragment.this.clearPendingEvent();
            }
        });
        gameRecyclerView = AppUtils.findViewByName(view, "recyclerview");
        // Runs after gameRecyclerView is found; it relies on initParams having already filled
        // games.
        initGameList();
    }
}
