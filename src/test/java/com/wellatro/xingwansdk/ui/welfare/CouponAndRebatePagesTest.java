package com.wellatro.xingwansdk.ui.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.view;
import static testsupport.PanelDriver.child;
import static testsupport.PanelDriver.row;
import static testsupport.PanelDriver.tapForLaterToast;
import static testsupport.PanelDriver.text;
import static testsupport.PanelDriver.top;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.plugin.js.shell.MainActivity;
import com.wellatro.xingwansdk.ui.coupon.CouponHomeFragment;
import com.wellatro.xingwansdk.ui.gift.GiftHomeFragment;
import com.wellatro.xingwansdk.ui.main.FlowMainActivity;
import com.wellatro.xingwansdk.ui.mine.coupon.CouponListFragment;
import com.wellatro.xingwansdk.ui.mine.coupon.MyCouponFragment;
import com.wellatro.xingwansdk.ui.point.PointHomeFragment;
import com.wellatro.xingwansdk.ui.rebate.RebateHomeFragment;
import com.wellatro.xingwansdk.ui.rebate.details.RebateDetailsFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.FreshInstall;
import testsupport.LoginDriver;
import testsupport.PanelDriver;
import testsupport.StandIn;

/** The welfare tab's page choice, and its coupon, gift and rebate pages, reached from the shell's start. */
@RunWith(RobolectricTestRunner.class)
public class CouponAndRebatePagesTest {

    /**
     * The server field of this rule lets the tests count calls per API path, make the next call
     * fail, and set what the server answers.
     */
    @Rule
    public FreshInstall standIn = new FreshInstall();

    private FlowMainActivity panel;

    @Before
    public void openPanel() {
        ActivityController<MainActivity> game = PanelDriver.loginFromShell();
        panel = PanelDriver.openPanel(game);
    }

    /** The welfare tab once it shows a page: its own choice, or the server's when it asks. */
    private WelfareHomeFragment welfare() {
        PanelDriver.tab(panel, "rbtn_gift");
        WelfareHomeFragment welfare = top(panel, WelfareHomeFragment.class);
        // The wait ends as soon as any of the three pages is selected; which one depends on the
        // panel's state and the server.
        StandIn.waitFor("a welfare page", () -> welfare.rbVouch.isChecked() || welfare.rbGift.isChecked() || welfare.rbRebate.isChecked());
        return welfare;
    }

    @Test
    public void aClaimedCouponIsMarkedAndListedInMyCoupons() throws Exception {
        WelfareHomeFragment welfare = welfare();
        tap(welfare.rbVouch);
        CouponHomeFragment coupons = child(welfare, CouponHomeFragment.class);
        assertEquals("当前小号：小号1", text(coupons.getView(), "tv_name"));
        // The sub-account already holds the first coupon.
        assertEquals("已领取", text(row(coupons.recyclerView, 0), "tv_receive"));
        View second = row(coupons.recyclerView, 1);
        assertEquals("满30减6", text(second, "tv_title"));
        assertEquals("¥6", text(second, "tv_money"));
        assertEquals("满30可用", text(second, "tv_1"));

        assertEquals("领取成功", tapForLaterToast(view(second, "tv_receive")));
        // The claim request carries the coupon id 2 as a string.
        assertEquals("2", new JSONObject(standIn.server.calls("api/v1/sdk/coupon/obtain").get(0).body()).getString("id"));
        second = row(coupons.recyclerView, 1);
        assertEquals("已领取", text(second, "tv_receive"));
        // A claimed coupon's button is disabled as well as relabelled, so it cannot be claimed
        // twice.
        assertFalse(view(second, "tv_receive").isEnabled());

        tap(view(coupons.getView(), "tv_right"));
        MyCouponFragment mine = top(panel, MyCouponFragment.class);
        CouponListFragment unused = child(mine, CouponListFragment.class);
        assertEquals("满30减6", text(row(unused.couponRecyclerView, 0), "tv_title"));
    }

    @Test
    public void eachWelfarePageLoadsAgainEachTimeItIsShownAlsoAfterAFailure() {
        WelfareHomeFragment welfare = welfare();
        tap(welfare.rbVouch);
        // Choosing the coupon page must cause exactly one coupon list request before the counts
        // below are taken.
        StandIn.waitFor("the coupons", () -> standIn.server.calls("api/v1/sdk/coupon/list").size() == 1);
        String gifts = "api/v1/sdk/gift/list", rebates = "api/v1/sdk/game-rebate/activities";
        // Gift and rebate calls may already have happened when the tab opened, so their counts are
        // taken as a baseline instead of being assumed zero.
        int giftCalls = standIn.server.calls(gifts).size(), rebateCalls = standIn.server.calls(rebates).size();
        standIn.server.failNext(gifts, 500, "服务器繁忙");
        // The next gift call and the next rebate call each fail with status 500. With a baseline
        // of 1 gift call, for example, the failing load is call 2 and the later successful reload
        // is call 3.
        standIn.server.failNext(rebates, 500, "服务器繁忙");
        tap(welfare.rbGift);
        StandIn.waitFor("the gifts", () -> standIn.server.calls(gifts).size() == giftCalls + 1);
        tap(welfare.rbRebate);
        StandIn.waitFor("the rebates", () -> standIn.server.calls(rebates).size() == rebateCalls + 1);
        tap(welfare.rbVouch);
        // Coming back to the coupon page loads it again: the coupon list has now been requested
        // twice.
        StandIn.waitFor("the coupons again", () -> standIn.server.calls("api/v1/sdk/coupon/list").size() == 2);

        tap(welfare.rbGift);
        StandIn.waitFor("the gifts again", () -> standIn.server.calls(gifts).size() == giftCalls + 2);
        // The second gift load succeeds, so the page shows its rows despite the earlier failure.
        assertEquals("新手礼包", text(row(child(welfare, GiftHomeFragment.class).rvGift, 0), "tv_title"));
        tap(welfare.rbRebate);
        StandIn.waitFor("the rebates again", () -> standIn.server.calls(rebates).size() == rebateCalls + 2);
        // The same holds for rebates: the failed load does not stop the next visit from loading
        // the list again.
        assertEquals("单笔充值返利", text(row(child(welfare, RebateHomeFragment.class).recyclerSingle, 0), "tv_title"));
    }

    @Test
    public void withNoRewardToShowTheServerNamesTheWelfarePage() {
        standIn.server.setWelfareTabType(3);
        // The reward the panel may open on is spent once another tab has shown.
        PanelDriver.tab(panel, "rbtn_point");
        top(panel, PointHomeFragment.class);
        WelfareHomeFragment welfare = welfare();
        StandIn.waitFor("the page the server names", () -> welfare.rbRebate.isChecked());
        // Pager index 2 is the rebate page, which matches the checked rbRebate.
        assertEquals(2, welfare.pager.getCurrentItem());
        RebateHomeFragment rebates = child(welfare, RebateHomeFragment.class);
        assertEquals("单笔充值返利", text(row(rebates.recyclerSingle, 0), "tv_title"));
        // The welfare-tab request is sent exactly once while the page is being chosen.
        assertEquals(1, standIn.server.calls("api/v1/open/game/welfare-tab").size());
    }

    @Test
    public void aRebateOpensItsDetailsWithTheTableAndCustomerService() {
        WelfareHomeFragment welfare = welfare();
        tap(welfare.rbRebate);
        RebateHomeFragment rebates = child(welfare, RebateHomeFragment.class);
        View single = row(rebates.recyclerSingle, 0);
        assertEquals("单笔充值返利", text(single, "tv_title"));
        assertEquals(View.VISIBLE, view(single, "tv_auto").getVisibility());
        for (String section : new String[] {"layout_single", "layout_single_day", "layout_limited_time", "layout_long_term", "layout_other"}) {
            // The section name is passed as the assertion message, so a failure reports which
            // section was hidden.
            assertEquals(section, View.VISIBLE, view(rebates.getView(), section).getVisibility());
        }
        View limited = row(rebates.recyclerLimitedTime, 0);
        // The limited-time rebate row offers customer service, which the details page opened next
        // also shows.
        assertEquals(View.VISIBLE, view(limited, "tv_service").getVisibility());

        tap(limited);
        RebateDetailsFragment details = top(panel, RebateDetailsFragment.class);
        // The details are loaded after the page opens, so the test waits for a non-empty name.
        StandIn.waitFor("the rebate's details", () -> text(details.getView(), "tv_name").length() > 0);
        View page = details.getView();
        assertEquals("限时累充返利", text(page, "tv_name"));
        assertEquals("限时累充", text(page, "tv_type"));
        assertEquals("联系客服申请", text(page, "tv_method"));
        assertEquals("次日发放", text(page, "tv_time"));
        RecyclerView table = view(page, "recyclerview");
        // The table's first row is the header, followed by two recharge tiers.
        String[][] rows = {{"充值档位", "限时累充返利"}, {"100元", "返50钻石"}, {"500元", "返300钻石"}};
        for (int i = 0; i < rows.length; i++) {
            View r = row(table, i);
            assertEquals(rows[i][0], text(r, "tv_recharge"));
            assertEquals(rows[i][1], text(r, "tv_content"));
        }
        // The single-recharge row shows tv_auto, but this limited-time rebate's detail page hides
        // it.
        assertEquals(View.GONE, view(page, "tv_auto").getVisibility());

        tap(view(page, "tv_service"));
        // A one-element array lets the waiting lambda keep the intent it found.
        Intent[] opened = new Intent[1];
        StandIn.waitFor("customer service to open", () -> (opened[0] = shadowOf(panel).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        // Customer service is opened as a VIEW intent on the server's base URL plus service/vip.
        assertEquals(standIn.server.getBaseUrl() + "service/vip", opened[0].getDataString());

        tap(view(page, "iv_back"));
        // Going back returns to the same WelfareHomeFragment instance, not a newly created one.
        assertTrue(top(panel, WelfareHomeFragment.class) == welfare);
    }
}
