/*
 * Shows the coupons for one state, given in the "type" argument (1, 2 or 3). initParams reads the
 * state, initViews finds the views, sets a title for that state and builds the list, and loadData
 * requests coupons for that state and fills the adapter or shows the empty view. couponType must
 * be set before initViews runs, because both the title and the adapter read it. Tapping the expand
 * area flips a row's enabled flag and refreshes that row through the adapter's payload path, and
 * tapping the "look" link opens GameIconListFragment.
 */
package com.wellatro.xingwansdk.ui.mine.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.coupon.CouponDetail;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.OnChildClickListener;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.widget.recyclerview.decoration.ListDividerDecoration;

import java.util.List;

import org.json.JSONException;

public class CouponListFragment extends BaseViewModelFragment {

    public RecyclerView couponRecyclerView;
    public CouponAdapter couponAdapter;
    public LinearLayout rootLayout;
    public LinearLayoutManager layoutManager;
    /**
     * Set only from the arguments. A missing "type" key gives 0, which produces an empty title and
     * the adapter's fallback "expire" styling.
     */
    public int couponType;

    @Override
    public void initParams() {
        super.initParams();
        couponType = getArguments().getInt("type");
    }

    /**
     * Needs couponRecyclerView to be assigned already, so it is called at the end of initViews.
     */
    public final void initCouponList() {
        layoutManager = new LinearLayoutManager(getContext());
        couponAdapter = new CouponAdapter(couponType);
        couponAdapter.setChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(BaseAdapter adapter, View view, int position) {
                CouponDetail item = (CouponDetail) couponAdapter.getItem(position);
                if (view.getId() == ResourceUtils.getViewId("layout_expand")) {
                    // only unused coupons can be expanded
                    if (1 == couponType) {
                        item.setEnabled(!item.isEnabled());
                        // Because the payload is non-null, the adapter takes its payload path and
                        // rebinds only the card and arrow instead of the whole row.
                        couponAdapter.notifyItemChanged(position, 1);
                        // Scrolls so that a row which just expanded near the bottom of the screen
                        // comes into view.
                        layoutManager.smoothScrollToPosition(couponRecyclerView, null, position);
                    }
                } else if (view.getId() == ResourceUtils.getViewId("tv_look")) {
                    List icons = item.getGameIcons();
                    // createArguments copies the icons into an ArrayList, so a null list reaches
                    // the next page as an empty list.
                    startPage(GameIconListFragment.class, GameIconListFragment.createArguments(item.getTitle(), icons));
                }
            }
        });
        couponRecyclerView.setLayoutManager(layoutManager);
        couponRecyclerView.setAdapter(couponAdapter);
        // With no item animator, the payload change is applied directly with no change animation.
        couponRecyclerView.setItemAnimator(null);

        ListDividerDecoration decoration = new ListDividerDecoration(getContext());
        // A transparent 12-unit divider works as vertical spacing between cards.
        decoration.setDividerStyle(ResourceUtils.getColorIdentifier("transparent"), 12.0F);
        decoration.setSkipEnd(0);
        couponRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // Shows the loading state, then replaces it with content or the empty view when the
        // callback fires.
        ApiClient.getInstance().getCouponListByState(couponType, new ResponseCallback() {
            @Override
            public List parseResponse(String response) throws JSONException {
                return ResponseParser.parseCouponDetails(response);
            }

            @Override
            public void onSuccess(Object response) {
                showCoupons((List) response);
            }

            public void showCoupons(List coupons) {
                if (CollectionUtils.isEmpty(coupons)) {
                    CouponListFragment.this.showEmpty();
                    // Passing null clears rows left from an earlier load, so the empty view is not
                    // drawn over stale items.
                    couponAdapter.setItems(null);
                } else {
                    CouponListFragment.this.showContent();
                    couponAdapter.setItems(coupons);
                }
            }

            @Override
            public void handleError(ApiException2 error) {
                super.handleError(error);
                // On error, the loading state is replaced with the content view, and the adapter
                // keeps whatever items it already had.
                CouponListFragment.this.showContent();
            }
        });
    }

    @Override
    public String getLayoutName() {
        return "xw_fragment_mine_coupon";
    }

    /**
     * Stores the state under "type", the same key that initParams reads.
     */
    public static Bundle createArguments(int couponType) {
        Bundle args = new Bundle();
        args.putInt("type", couponType);
        return args;
    }

    @Override
    public View getLoadTargetView() {
        // Stays null until initViews has found the layout.
        return rootLayout;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        couponRecyclerView = AppUtils.findViewByName(view, "recyclerview");
        rootLayout = AppUtils.findViewByName(view, "layout_root_view");
        // States 1, 2 and 3 each get a hint sentence about used, unused or expired vouchers; any
        // other value leaves the title empty.
        AppUtils.setTextByName(view, "tv_title",
                1 == couponType ? "仅显示当前小号该游戏可使用的代金券" : 2 == couponType ? "仅显示当前小号该游戏已使用的代金券" : (3 == couponType ? "仅显示当前小号该游戏已过期的代金券" : ""));
        initCouponList();
    }
}
