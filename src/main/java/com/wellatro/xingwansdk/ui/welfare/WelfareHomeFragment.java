/*
 * Hosts the welfare center: three pages (coupon, gift, rebate) in a non-swipeable ViewPager,
 * chosen through a radio group. Checking a radio button moves the pager, and a page change calls
 * onTabSelected. That call publishes the tab key on the bus of a WelfareViewModel scoped to the
 * activity, and clears the tab's red dot. The first tab comes from the local reward state in
 * SessionState or, when there is none, from the server. Destroying the view clears that state.
 */
package com.wellatro.xingwansdk.ui.welfare;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.wellatro.xingwansdk.base.TabPagerAdapter;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.ResponseParser;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.table.TableCounter;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.ui.coupon.CouponHomeFragment;
import com.wellatro.xingwansdk.ui.gift.GiftHomeFragment;
import com.wellatro.xingwansdk.ui.rebate.RebateHomeFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.widget.NestRadioGroup;
import com.wellatro.xingwansdk.widget.vp.NonSwipeableViewPager;

import java.util.Arrays;

import org.json.JSONException;

/**
 * 福利中心主页面
 *
 */
public class WelfareHomeFragment extends BaseViewModelFragment {

    public NestRadioGroup tabGroup;
    public NonSwipeableViewPager pager;
    /**
     * Red dots exist only for the coupon and gift tabs; the rebate tab has none.
     */
    public ImageView ivRedVouch, ivRedGift;

    public RadioButton rbVouch, rbGift, rbRebate;

    /**
     * Every tab selection path writes to this view model's bus, so it must be set before
     * restoreTab runs.
     */
    public WelfareViewModel viewModel;

    @Override
    public String getLayoutName() {
        return "xw_fragment_welfare_home";
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        tabGroup = AppUtils.findViewByName(v, "rgroup_tab");
        pager = AppUtils.findViewByName(v, "vp2");
        ivRedVouch = AppUtils.findViewByName(v, "iv_red_vouch");
        ivRedGift = AppUtils.findViewByName(v, "iv_red_gift");
        rbVouch = AppUtils.findViewByName(v, "rb_vouch");
        rbGift = AppUtils.findViewByName(v, "rb_gift");
        rbRebate = AppUtils.findViewByName(v, "rb_rebate");
        // Listeners are attached before any tab is checked, so the initial selection already
        // drives the pager.
        setupListeners();
        initViewModel();
        // Dots are computed before restoreTab, because applyTabState there hides the dot of the
        // chosen tab; in the reverse order the dot would reappear.
        updateRedDots();
        restoreTab();
    }

    /**
     * 视图模型初始化
     */
    public final void initViewModel() {
        viewModel = new ViewModelProvider(getActivity(),
                new ViewModelProvider.AndroidViewModelFactory(getActivity().getApplication())).get(WelfareViewModel.class);
    }

    /**
     * 设置各类监听器
     */
    public final void setupListeners() {
        tabGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                // Button-to-index mapping: coupon 0, gift 1, rebate 2, matching the fragment order
                // given to the adapter below.
                if (checkedId == rbVouch.getId()) {
                    pager.setCurrentItem(0);
                } else if (checkedId == rbGift.getId()) {
                    pager.setCurrentItem(1);
                } else if (checkedId == rbRebate.getId()) {
                    pager.setCurrentItem(2);
                }

            }
        });
        // The page order here must stay in step with onTabSelected and the radio mapping above.
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), Arrays.asList(CouponHomeFragment.class, GiftHomeFragment.class, RebateHomeFragment.class), null));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 3 covers more than the other two pages, so no page is destroyed when
        // switching.
        pager.setOffscreenPageLimit(3);
    }

    /**
     * 拉取福利tab标签
     */
    public final void fetchTab() {
        // Reached only when no local reward state selects a tab; the JSON reply is parsed into a
        // TableCounter.
        ApiClient.getInstance().getWelfareTab(new ResponseCallback<TableCounter>() {

            @Override
            public TableCounter parseResponse(String json) throws JSONException {
                return ResponseParser.parseTableInfo(json);
            }

            @Override
            public void onSuccess(TableCounter data) {
                // Tab type 2 opens coupons, 3 opens rebate, and any other value (for example 0 or
                // 1) falls back to gifts; the rebate branch clears no dot because it has none.
                if (2 == data.getTabType()) {
                    rbVouch.setChecked(true);
                    applyTabState(false);
                    // 选择tab
                    viewModel.busHolder.bus.setValue(WelfareViewModel.TAB_COUPON);
                } else if (3 == data.getTabType()) {
                    rbRebate.setChecked(true);
                    // 选择tab
                    viewModel.busHolder.bus.setValue(WelfareViewModel.TAB_REBATE);
                } else {
                    rbGift.setChecked(true);
                    applyTabState(true);
                    // 选择tab
                    viewModel.busHolder.bus.setValue(WelfareViewModel.TAB_GIFT);
                }
            }
        });
    }


    /**
     * Tab选择回调
     */
    public final void onTabSelected(int position) {
        // Positions outside 0 to 2 do nothing.
        if (position == 0) {
            // 选择tab
            viewModel.busHolder.bus.setValue(WelfareViewModel.TAB_COUPON);
            applyTabState(false);
        } else if (position == 1) {
            // 选择tab
            viewModel.busHolder.bus.setValue(WelfareViewModel.TAB_GIFT);
            applyTabState(true);
        } else if (position == 2) {
            // 选择tab
            viewModel.busHolder.bus.setValue(WelfareViewModel.TAB_REBATE);
        }
    }

    /**
     * 设置Tab状态
     *
     * @param giftPage 是否为礼包页
     */
    public final void applyTabState(boolean giftPage) {
        // For example, true hides the gift dot and marks tip 1 as read, while false hides the
        // coupon dot and marks tip 2.
        if (giftPage) {
            ivRedGift.setVisibility(View.INVISIBLE);
            SessionState.markTipRead(1);
        } else {
            ivRedVouch.setVisibility(View.INVISIBLE);
            SessionState.markTipRead(2);
        }
    }

    /**
     * 更新小红点
     */
    public final void updateRedDots() {
        // Both dots are hidden first, then each is shown again only if SessionState still reports
        // a pending reward of that kind.
        ivRedVouch.setVisibility(View.INVISIBLE);
        ivRedGift.setVisibility(View.INVISIBLE);
        if (SessionState.hasGiftReward()) {
            ivRedGift.setVisibility(View.VISIBLE);
        }

        if (SessionState.hasVoucherReward()) {
            ivRedVouch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据本地状态选中tab，否则拉取默认tab
     */
    public final void restoreTab() {
        // A reward state of 1 opens gifts, 2 opens coupons, and any other value asks the server
        // which tab to open.
        int rewardState = SessionState.getRewardState();
        if (1 == rewardState) {
            rbGift.setChecked(true);
            // 处理标签状态
            applyTabState(true);
            viewModel.busHolder.bus.setValue(WelfareViewModel.TAB_GIFT);
        } else if (2 == rewardState) {
            rbVouch.setChecked(true);
            //处理标签状态
            applyTabState(false);
            viewModel.busHolder.bus.setValue(WelfareViewModel.TAB_COUPON);
        } else {
            fetchTab();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the state means the next time the view is created, restoreTab falls back to the
        // server unless the state is set again.
        SessionState.clearRewardState();
        super.onDestroyView();
    }
}
