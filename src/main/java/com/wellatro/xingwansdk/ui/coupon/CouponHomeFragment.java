/*
 * Shows the coupons available to the current sub-account and lets the user claim them. A signal on
 * the activity-scoped WelfareViewModel bus naming the coupon tab triggers loadCoupons, which
 * fetches and parses the list through ApiClient and hands it to CouponVoucherAdapter. A tap on a
 * row's tv_receive view goes to onVoucherClick, which either opens the game coupon page or sends a
 * claim and then rebinds that row as claimed. The loading flag and the adapter are shared between
 * these paths. initViews must assign recyclerView before setupRecyclerView, and must create the
 * adapter before setupViewModel can start a load.
 */
package com.wellatro.xingwansdk.ui.coupon;

import android.graphics.Rect;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ApiException2;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.coupon.Coupon;
import com.wellatro.xingwansdk.net.entity.user.UserAccount;
import com.wellatro.xingwansdk.net.entity.user.UserInfo2;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.scheme.SchemeHelper;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.base.rv.BaseAdapter;
import com.wellatro.xingwansdk.ui.base.rv.OnChildClickListener;
import com.wellatro.xingwansdk.ui.mine.coupon.MyCouponFragment;
import com.wellatro.xingwansdk.ui.welfare.WelfareViewModel;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.CollectionUtils;
import com.wellatro.xingwansdk.utils.DensityUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;
import com.wellatro.xingwansdk.widget.recyclerview.decoration.ListDividerDecoration;

import java.util.List;

import org.json.JSONException;

public class CouponHomeFragment extends BaseViewModelFragment {

    /**
     * Assigned in initViews and also returned by getLoadTargetView.
     */
    public RecyclerView recyclerView;
    /**
     * True only while a getCoupons request is in flight, which keeps a second trigger from sending
     * a duplicate request.
     */
    public boolean loading = false;
    public CouponVoucherAdapter adapter;
    /**
     * Obtained from the activity's ViewModelProvider, so other fragments in the same activity
     * share this instance and its bus.
     */
    public WelfareViewModel viewModel2;

    @Override
    public String getLayoutName() {
        return "xw_fragment_coupon_home";
    }

    @Override
    public View getLoadTargetView() {
        return recyclerView;
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        AppUtils.findViewByName(root, "tv_right").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPage(MyCouponFragment.class);
            }
        });

        // Uses the sub-account of the entry whose user id matches the current user; with no list,
        // no match or no sub-account, the label ends in an empty name.
        List<UserInfo2> accountList = SessionState.getAccountList();
        String accountName = "";
        if (!CollectionUtils.isEmpty(accountList)) {
            for (UserInfo2 info : accountList) {
                if (info.getUserId().equals(SessionState.getCurrentUserId())) {
                    UserAccount subAccount = info.getSubAccount();
                    if (subAccount != null) {
                        accountName = subAccount.getAccountName();
                    }
                    break;
                }
            }
        }
        AppUtils.setTextByName(root, "tv_name", "当前小号：" + accountName);
        recyclerView = AppUtils.findViewByName(root, "recyclerview");
        setupRecyclerView();
        setupViewModel();
    }

    public final void setupRecyclerView() {
        adapter = new CouponVoucherAdapter();
        adapter.setChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(BaseAdapter baseAdapter, View childView, int position) {
                // The adapter registers only tv_receive as a child view, so this check keeps other
                // child views from triggering a claim.
                if (childView.getId() == ResourceUtils.getViewId("tv_receive")) {
                   Coupon v = (Coupon) adapter.getItem(position);
                   onVoucherClick(v);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // With no item animator, replaceItem after a claim redraws the row in place without
        // animating it.
        recyclerView.setItemAnimator(null);

        ListDividerDecoration decoration = new ListDividerDecoration(getContext());
        // A transparent divider of 12 adds plain spacing between rows.
        decoration.setDividerStyle(ResourceUtils.getColorIdentifier("transparent"), 12.f);
        recyclerView.addItemDecoration(decoration);

        // 添加上下间距
        int offsetSpace = DensityUtils.dp2px(14);
        // Only the first row gets top space and only the last row gets double bottom space, which
        // is 14dp on top and 28dp below. A single-item list matches the first branch, so it gets
        // the top space only.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int count = state.getItemCount();
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.top = offsetSpace;
                } else if (pos == count - 1) {
                    outRect.bottom = offsetSpace * 2;
                }
            }
        });
    }

    public final void onVoucherClick(Coupon coupon){
        // A show type of 2 opens the game coupon page instead of claiming; a claim is only sent
        // when the obtain state is 1, so already claimed coupons (state 2) do nothing.
        if(2 == coupon.getSdkShowType()){
            SchemeHelper.showGameCoupon(getActivity(), coupon.getGameId());
        }else if(1 == coupon.getObtainState()){
            // Called before the claim; both callbacks then call showContent.
            onRefresh();
            ApiClient.getInstance().obtainCoupon(coupon.getId(), new ResponseCallback<String>() {

                @Override
                public void onSuccess(String data) {
                    // State 2 makes bindVoucher draw the disabled "已领取" button once replaceItem
                    // rebinds this coupon.
                    coupon.setObtainState(2);
                    ToastUtils.showShortToast("领取成功");
                    adapter.replaceItem(coupon);
                    showContent();
                }

                @Override
                public String parseResponse(String responseText) {
                    // The claim response body is never read, so no parsing is done.
                    return "";
                }

                @Override
                public void handleError(ApiException2 exception2) {
                    super.handleError(exception2);
                    showContent();
                }
            });

        }
    }

    /**
     * Runs after setupRecyclerView because loadCoupons' success path writes to the adapter.
     */
    public final void setupViewModel() {
        viewModel2 = new ViewModelProvider(getActivity(), new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication()))
                .get(WelfareViewModel.class);
        // Observed with the view lifecycle owner, so updates stop when the fragment's view is
        // destroyed.
        viewModel2.busHolder.bus.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String page) {
                if (WelfareViewModel.TAB_COUPON.equals(page)) {
                    loadCoupons();
                }
            }
        });

        if (WelfareViewModel.TAB_COUPON.equals(viewModel2.busHolder.bus.getValue())) {
            // 进入时已经是优惠券页，直接请求数据
            loadCoupons();
        }
    }

    public final void loadCoupons() {
        if (loading) {
            return;
        }
        // The flag is cleared when the request finishes, so later calls load again.
        loading = true;
        onRefresh();
        ApiClient.getInstance().getCoupons(new ResponseCallback<List<Coupon>>() {

            @Override
            public List<Coupon> parseResponse(String responseText) throws JSONException {
                return ResponseParser.parseCouponList(responseText);
            }

            @Override
            public void onSuccess(List<Coupon> response) {
                loading = false;
                onCouponsLoaded(response);
            }

            @Override
            public void handleError(ApiException2 exception2) {
                super.handleError(exception2);
                // The flag is cleared on failure as well, so a later tab signal can retry.
                loading = false;
                showContent();
            }

        });
    }

    /**
     * 优惠券列表加载成功
     */
    private void onCouponsLoaded(List<Coupon> coupons) {
        // A null or empty list shows the empty state and leaves the adapter's previous items in
        // place.
        if (CollectionUtils.isEmpty(coupons)) {
            showEmpty();
        } else {
            // Replaces the adapter's items with the full fetched list.
            adapter.setItems(coupons);
            showContent();
        }
    }
}
