/*
 * Drives the points tab end to end. Each test seeds the seed user's point balance on the server,
 * logs in from the shell, opens the panel on rbtn_point and reads the rendered views. The first
 * test exchanges the first offer and checks both the screen and the server's stored account. The
 * second, with too few points, checks that the exchange becomes a prompt leading to the platform
 * app and that the balance stays as it was.
 */
package com.wellatro.xingwansdk.ui.point;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.USER;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.view;
import static testsupport.PanelDriver.row;
import static testsupport.PanelDriver.tapForLaterToast;
import static testsupport.PanelDriver.text;
import static testsupport.PanelDriver.top;

import android.app.Dialog;
import android.view.View;

import com.qk.plugin.js.shell.MainActivity;
import com.wellatro.xingwansdk.ui.main.FlowMainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.FreshInstall;
import testsupport.LoginDriver;
import testsupport.PanelDriver;
import testsupport.StandIn;

/** The points tab, reached from the shell's start: the balance and exchanging points for coins. */
@RunWith(RobolectricTestRunner.class)
public class PointTabTest {

    /**
     * The rule supplies the server that setPoints seeds and that account reads back after the
     * taps.
     */
    @Rule
    public FreshInstall standIn = new FreshInstall();

    /**
     * Asks for the first exchange row before returning, so the list has content when the tests
     * read rows from it.
     */
    private PointHomeFragment openPoints() {
        ActivityController<MainActivity> game = PanelDriver.loginFromShell();
        FlowMainActivity panel = PanelDriver.openPanel(game);
        PanelDriver.tab(panel, "rbtn_point");
        PointHomeFragment points = top(panel, PointHomeFragment.class);
        row(points.recyclerView, 0);
        return points;
    }

    @Test
    public void exchangingPointsForCoinsLowersTheBalance() throws Exception {
        // Seeds 500 points with 30 waiting to be claimed. The 30 appears in the tv_title text and
        // keeps layout_receive visible; the second test seeds 0 and expects it gone.
        standIn.server.setPoints(USER, 500, 30);
        PointHomeFragment points = openPoints();
        // The balance arrives asynchronously, so the test polls until tv_point reads 500 before
        // checking anything else.
        StandIn.waitFor("the balance", () -> text(points.getView(), "tv_point").equals("500"));
        assertEquals(View.VISIBLE, view(points.getView(), "layout_receive").getVisibility());
        assertEquals("每日免费领取，您有30积分待领取", text(points.getView(), "tv_title"));
        View first = row(points.recyclerView, 0);
        assertEquals("1平台币", text(first, "tv_title"));
        assertEquals("100", text(first, "tv_money"));

        // The first offer costs 100 points, so 500 - 100 = 400 must show on screen and be stored
        // on the server, with 100 recorded in platformCoins.
        assertEquals("兑换成功", tapForLaterToast(view(first, "tv_exchange")));
        assertEquals("400", text(points.getView(), "tv_point"));
        JSONObject account = standIn.server.account(USER);
        assertEquals(400, account.getLong("points"));
        assertEquals(100, account.getLong("platformCoins"));
    }

    @Test
    public void tooFewPointsOfferToEarnMoreInThePlatformApp() throws Exception {
        // 50 points is below the 100 that the first offer costs, and 0 points to claim hides
        // layout_receive.
        standIn.server.setPoints(USER, 50, 0);
        // Installs the platform app so that OK on the shortage prompt starts an activity the test
        // can inspect.
        PanelDriver.installPlatformApp();
        PointHomeFragment points = openPoints();
        StandIn.waitFor("the balance", () -> text(points.getView(), "tv_point").equals("50"));
        assertEquals(View.GONE, view(points.getView(), "layout_receive").getVisibility());

        tap(view(row(points.recyclerView, 0), "tv_exchange"));
        Dialog lack = PanelDriver.shownDialog();
        assertEquals("积分不足，是否前往获取积分", text(lack.getWindow().getDecorView(), "tv_title"));
        tap(view(lack.getWindow().getDecorView(), "tv_ok"));
        // The started intent's app link has type point_sign; the balance checks after it show 50
        // both on screen and on the server.
        assertEquals("point_sign", PanelDriver.appLink(shadowOf(points.getActivity()).getNextStartedActivity()).getString("type"));
        assertEquals("50", text(points.getView(), "tv_point"));
        assertEquals(50, standIn.server.account(USER).getLong("points"));
    }
}
