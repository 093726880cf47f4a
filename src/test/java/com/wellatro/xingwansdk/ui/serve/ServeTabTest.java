/*
 * Exercises the server-list tab, which lists the game's servers and recommended games. Each test
 * logs in as a chosen user, opens the panel on rbtn_server and fills the list. Only servers not
 * yet open carry a check, and tapping such a row toggles a reservation through the reserve and
 * cancel endpoints. An account without a phone gets a reminder dialog that leads to
 * BindPhoneFragment instead. Game rows and tv_more hand app links to the platform app.
 */
package com.wellatro.xingwansdk.ui.serve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.PASSWORD;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.view;
import static testsupport.PanelDriver.row;
import static testsupport.PanelDriver.tapForLaterToast;
import static testsupport.PanelDriver.text;
import static testsupport.PanelDriver.top;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.qk.plugin.js.shell.MainActivity;
import com.wellatro.xingwansdk.ui.main.FlowMainActivity;
import com.wellatro.xingwansdk.ui.mine.bind.BindPhoneFragment;
import com.wellatro.xingwansdk.utils.ResourceUtils;
import com.wellatro.xingwansdk.widget.vg.FlexSingleLineLayout;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import testsupport.FreshInstall;
import testsupport.LoginDriver;
import testsupport.PanelDriver;
import testsupport.StandIn;

/**
 * The service tab, reached from the shell's start: the game's servers, reserving one that has not
 * opened (a phone number first), and recommended games.
 */
@RunWith(RobolectricTestRunner.class)
public class ServeTabTest {

    /**
     * The rule's server records each call per endpoint; the tests read these through calls(...) to
     * check request bodies and counts.
     */
    @Rule
    public FreshInstall standIn = new FreshInstall();

    /**
     * Kept in a field because the tests switch tabs and look for BindPhoneFragment on the same
     * panel that openServe opened.
     */
    private FlowMainActivity panel;

    /**
     * Requests the fourth server row before returning, so the list is filled past the rows the
     * tests use.
     */
    private ServeFragment openServe(String username) {
        ActivityController<MainActivity> game = PanelDriver.loginFromShell(username);
        panel = PanelDriver.openPanel(game);
        PanelDriver.tab(panel, "rbtn_server");
        ServeFragment serve = top(panel, ServeFragment.class);
        row(serve.serveList, 3);
        return serve;
    }

    /**
     * Tells reserved from unreserved rows by the drawable the check was created from. Visibility
     * alone cannot tell them apart, since an unreserved server that has not opened shows the check
     * too.
     */
    private static boolean checked(View server) {
        ImageView check = view(server, "iv_check");
        return shadowOf(check.getDrawable()).getCreatedFromResId() == ResourceUtils.getDrawableId("xw_icon_check");
    }

    @Test
    public void aReservedServerShowsReservedUntilCancelled() throws Exception {
        ServeFragment serve = openServe(LoginDriver.USER);
        assertEquals("勾选下方开服，开服前即可收到开服短信提示", text(serve.getView(), "tv_tip"));
        // Servers already open cannot be reserved; the third is not open yet.
        assertEquals(View.INVISIBLE, view(row(serve.serveList, 0), "iv_check").getVisibility());
        View third = row(serve.serveList, 2);
        assertEquals("S3 群雄逐鹿", text(third, "tv_name"));
        assertEquals(View.VISIBLE, view(third, "iv_check").getVisibility());

        // Tapping the whole row reserves it. The reserve request body's ids array is ["3"],
        // matching the third row, S3.
        assertEquals("开服前15分钟将通过短信提醒你", tapForLaterToast(third));
        assertEquals("[\"3\"]", new JSONObject(standIn.server.calls("api/v1/game/open-server/reserve").get(0).body())
                .getJSONArray("ids").toString());
        assertTrue(checked(row(serve.serveList, 2)));

        // Coming back to the tab shows what the server holds.
        PanelDriver.tab(panel, "rbtn_point");
        PanelDriver.tab(panel, "rbtn_server");
        // Looked up anew instead of reusing serve, so the check below reads rows bound after the
        // tab was shown again.
        ServeFragment again = top(panel, ServeFragment.class);
        assertTrue(checked(row(again.serveList, 2)));

        // A second tap on a reserved row cancels it: one call reaches the cancel endpoint and the
        // row's check no longer uses xw_icon_check.
        assertEquals("预约已取消", tapForLaterToast(row(again.serveList, 2)));
        assertEquals(1, standIn.server.calls("api/v1/game/open-server/reserve/cancel").size());
        assertTrue(!checked(row(again.serveList, 2)));
    }

    @Test
    public void reservingWithoutAPhoneAsksToBindOneFirst() {
        // The account is created with null as its third argument. Its reserve tap is expected to
        // end on the bind-phone page without any reserve call.
        standIn.server.createAccount("player02", PASSWORD, null);
        ServeFragment serve = openServe("player02");
        tap(row(serve.serveList, 2));
        Dialog ask = PanelDriver.shownDialog();
        assertEquals("预约提醒", text(ask.getWindow().getDecorView(), "tv_title"));
        tap(view(ask.getWindow().getDecorView(), "tv_ok"));
        top(panel, BindPhoneFragment.class);
        // Zero reserve calls shows that the dialog's OK went to binding rather than reserving.
        assertEquals(0, standIn.server.calls("api/v1/game/open-server/reserve").size());
    }

    @Test
    public void recommendedGamesOpenInThePlatformApp() throws Exception {
        // Installed first, so taps on game rows and on tv_more start activities carrying app
        // links.
        PanelDriver.installPlatformApp();
        ServeFragment serve = openServe(LoginDriver.USER);
        View game = row(serve.gameList, 0);
        assertEquals("星海征途", text(game, "tv_name"));
        assertEquals("角色扮演·10万人在玩", text(game, "tv_label"));
        assertEquals("6折", text(game, "iv_label"));
        FlexSingleLineLayout tags = view(game, "flex_layout");
        // The flex layout holds the tag views plus its moreView; skipping moreView leaves exactly
        // the three tag texts, in order.
        assertEquals(List.of("热门", "新游", "双端"), IntStream.range(0, tags.getChildCount()).mapToObj(tags::getChildAt)
                .filter(tag -> tag != tags.moreView).map(tag -> text(tag, "tv_msg")).collect(Collectors.toList()));
        tap(game);
        // The first game's tap sends a game_details link with data 2001; tv_more then sends an
        // open_app link.
        JSONObject link = PanelDriver.appLink(shadowOf(panel).getNextStartedActivity());
        assertEquals("game_details", link.getString("type"));
        assertEquals("2001", link.getString("data"));
        tap(view(serve.getView(), "tv_more"));
        assertEquals("open_app", PanelDriver.appLink(shadowOf(panel).getNextStartedActivity()).getString("type"));
    }
}
