/*
 * Hosts three CouponListFragment pages for coupon states 1, 2 and 3 in a pager that cannot be
 * swiped. Page changes come only from the radio group: each checked button id selects a page
 * index. initViews binds the toolbar, finds the views and then wires the tabs.
 */
package com.wellatro.xingwansdk.ui.mine.coupon;

import android.os.Bundle;
import android.view.View;

import com.wellatro.xingwansdk.base.TabPagerAdapter;
import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.ui.base.BaseViewModelFragment;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.widget.NestRadioGroup;
import com.wellatro.xingwansdk.widget.vp.NonSwipeableViewPager;

import java.util.Arrays;

public class MyCouponFragment extends BaseViewModelFragment {
    public NestRadioGroup tabGroup;
    public NonSwipeableViewPager viewPager;

    public final void initTabs() {

        // The class list and the Bundle list are paired by index, so page 0 has state 1, page 1
        // has state 2 and page 2 has state 3.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),
                Arrays.asList(new Class[]{CouponListFragment.class, CouponListFragment.class, CouponListFragment.class}),
                Arrays.asList(new Bundle[]{CouponListFragment.createArguments(1)
                        , CouponListFragment.createArguments(2)
                        , CouponListFragment.createArguments(3)})));
        // With only three pages, a limit of 3 keeps every page attached once it has been created.
        viewPager.setOffscreenPageLimit(3);
        tabGroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                // Radio ids map to page indexes in the same order as the Bundles above; an unknown
                // id leaves the current page unchanged.
                if (checkedId == ResourceUtils.getViewId("rb_un_use")) {
                    viewPager.setCurrentItem(0);
                } else if (checkedId == ResourceUtils.getViewId("rb_use")) {
                    viewPager.setCurrentItem(1);
                } else if (checkedId == ResourceUtils.getViewId("rb_expire")) {
                    viewPager.setCurrentItem(2);
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        AppUtils.bindToolbar(view, "我的代金券", true, new BindingAction() {
            @Override
            public void call() {
                MyCouponFragment.this.clearPendingEvent();
            }
        });
        tabGroup = AppUtils.findViewByName(view, "rgroup_tab");
        viewPager = AppUtils.findViewByName(view, "vp2");

        // Called last because it uses both tabGroup and viewPager.
        initTabs();
    }

    @Override
    public String getLayoutName() {
        return "xw_fragment_mine_coupon_home";
    }
}
