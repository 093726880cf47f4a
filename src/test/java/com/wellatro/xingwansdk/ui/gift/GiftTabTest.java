package com.wellatro.xingwansdk.ui.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.tapForToast;
import static testsupport.LoginDriver.view;
import static testsupport.PanelDriver.child;
import static testsupport.PanelDriver.dialog;
import static testsupport.PanelDriver.row;
import static testsupport.PanelDriver.tapForLaterToast;
import static testsupport.PanelDriver.text;
import static testsupport.PanelDriver.top;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.qk.plugin.js.shell.MainActivity;
import com.wellatro.xingwansdk.flow.gift.FloatQuickReceiveGiftManager;
import com.wellatro.xingwansdk.net.entity.gift.GiftDetail;
import com.wellatro.xingwansdk.net.entity.gift.GiftRedeem;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.gift.details.GiftDetailsFragment;
import com.wellatro.xingwansdk.ui.info.FragmentInfoDialog;
import com.wellatro.xingwansdk.ui.main.FlowMainActivity;
import com.wellatro.xingwansdk.ui.mine.gift.GiftMineFragment;
import com.wellatro.xingwansdk.ui.welfare.WelfareHomeFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.FreshInstall;
import testsupport.LoginDriver;
import testsupport.PanelDriver;
import testsupport.StandIn;

/**
 * The gift page of the welfare tab, reached from the shell's start: claiming a gift, its detail
 * page, sign-in gifts, and claiming all.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTabTest {

    /**
     * Each test gets its own FreshInstall, and the tests read its server field to see which
     * requests the SDK sent.
     */
    @Rule
    public FreshInstall standIn = new FreshInstall();

    private FlowMainActivity panel;
    private GiftHomeFragment gifts;

    @Before
    public void openGiftPage() {
        ActivityController<MainActivity> game = PanelDriver.loginFromShell();
        panel = PanelDriver.openPanel(game);
        PanelDriver.tab(panel, "rbtn_gift");
        gifts = child(top(panel, WelfareHomeFragment.class), GiftHomeFragment.class);
        // The value returned here is not used; the call is made only for what row does when it
        // reaches the first row of the gift list.
        row(gifts.rvGift, 0);
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item in the primary clip; this is only meaningful after some
        // copy has happened.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aClaimedGiftShowsItsCodeToCopyAndIsInMyGifts() {
        assertEquals("当前小号：小号1", text(gifts.getView(), "tv_name"));
        assertEquals("一键领取2个礼包", text(gifts.getView(), "tv_one_receive"));
        View first = row(gifts.rvGift, 0);
        assertEquals("新手礼包", text(first, "tv_title"));

        tap(view(first, "tv_receive"));
        GiftObtainDialog obtained = dialog(gifts.getChildFragmentManager(), GiftObtainDialog.class);
        String shown = text(obtained.getView(), "tv_code");
        // The dialog shows the fixed prefix followed by G1- and eight upper-case hex digits, so
        // each claim gives a new code that must match this pattern rather than equal a fixed
        // value.
        assertTrue(shown, shown.matches("礼包码：G1-[0-9A-F]{8}"));
        String code = shown.substring("礼包码：".length());
        // The row is fetched again after the claim because the list redraws it, and the view taken
        // before the claim may no longer be the one on screen.
        first = row(gifts.rvGift, 0);
        assertEquals("礼包码：" + code, text(first, "tv_code"));
        assertEquals(View.VISIBLE, view(first, "tv_code").getVisibility());
        assertEquals("复制", text(first, "tv_receive"));
        // Claiming one of the two claimable gifts lowers the claim-all count from 2 to 1.
        assertEquals("一键领取1个礼包", text(gifts.getView(), "tv_one_receive"));

        assertEquals("复制成功", tapForToast(view(obtained.getView(), "tv_copy")));
        assertEquals(code, clipboard());
        // A successful copy also closes the obtain dialog.
        assertFalse(obtained.isAdded());

        tap(view(gifts.getView(), "tv_right"));
        GiftMineFragment mine = top(panel, GiftMineFragment.class);
        View owned = row(view(mine.getView(), "recyclerview"), 0);
        assertEquals("新手礼包", text(owned, "tv_title"));
        assertEquals("礼包码：" + code, text(owned, "tv_code"));
    }

    @Test
    public void aClaimAnsweredAfterThePlayerLeftIsKept() throws Exception {
        GiftDetail first = (GiftDetail) gifts.giftAdapter.getItem(0);
        // Moves the clock forward 1.1 s before the click, as UserCentre.tapIcon does to leave more
        // than a second since the last tap.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        // performClick is called directly instead of tap, so that nothing else is run on the main
        // looper before the player leaves.
        view(row(gifts.rvGift, 0), "tv_receive").performClick();
        // Waits for the request without handling its answer.
        for (int i = 0; i < 250 && standIn.server.calls("api/v1/sdk/gift/obtain").isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The player leaves before the answer is handled.
        PanelDriver.closeAll();
        // The item model taken before the click must still end with obtain state 2, even though
        // the screens closed before the answer was handled.
        assertEquals(2, first.getObtainState());
    }

    @Test
    public void theDetailPageClaimsAndTheListFollowsIt() {
        tap(row(gifts.rvGift, 1));
        GiftDetailsFragment details = top(panel, GiftDetailsFragment.class);
        // The details arrive from the server after the page opens, so the test waits for a
        // non-empty name before reading the page.
        StandIn.waitFor("the gift's details", () -> text(details.getView(), "tv_name").length() > 0);
        View page = details.getView();
        assertEquals("每日礼包", text(page, "tv_name"));
        assertEquals("福利礼包", text(page, "tv_type"));
        assertEquals("金币x200", text(page, "tv_content"));
        assertEquals("进入游戏-设置-兑换码，输入礼包码领取", text(page, "tv_method"));
        assertEquals("每日可领", text(page, "tv_desc").split("\n")[0]);
        assertEquals("领取", text(page, "tv_receive"));

        // tapForLaterToast is used because the success toast only appears after the claim request
        // has been answered.
        assertEquals("领取成功", tapForLaterToast(view(page, "tv_receive")));
        assertEquals(View.VISIBLE, view(page, "tv_code").getVisibility());
        String code = text(page, "tv_code").substring("礼包码：".length());
        // The gift in the second row gives codes prefixed G2-, which tells them apart from the
        // first gift's G1- codes.
        assertTrue(code, code.matches("G2-[0-9A-F]{8}"));
        assertEquals("复制", text(page, "tv_receive"));
        assertEquals("复制成功", tapForToast(view(page, "tv_receive")));
        assertEquals(code, clipboard());

        tap(view(page, "iv_back"));
        top(panel, WelfareHomeFragment.class);
        View claimed = row(gifts.rvGift, 1);
        assertEquals("礼包码：" + code, text(claimed, "tv_code"));
        assertEquals("复制", text(claimed, "tv_receive"));
        // Going back shows the same code in the list row, and the claim-all count drops from 2 to
        // 1, so the list follows a claim made on the detail page.
        assertEquals("一键领取1个礼包", text(gifts.getView(), "tv_one_receive"));
    }

    @Test
    public void aSignInGiftIsTakenInThePlatformApp() throws Exception {
        PanelDriver.installPlatformApp();
        View sign = row(gifts.rvGiftSign, 0);
        assertEquals("测试游戏1001", text(sign, "tv_title"));
        assertEquals("金币x500", text(row(view(sign, "recyclerview"), 0), "tv_label"));
        tap(sign);
        FragmentInfoDialog confirm = dialog(panel.getSupportFragmentManager(), FragmentInfoDialog.class);
        String ask = text(confirm.getView(), "tv_title");
        assertTrue(ask, ask.startsWith("该礼包券仅支持") && ask.endsWith("APP领取，是否前往APP？"));
        tap(view(confirm.getView(), "tv_ok"));
        // The started activity's intent is decoded by appLink into JSON. Its userInfo field is
        // itself a JSON string, which is parsed again on the next lines.
        JSONObject link = PanelDriver.appLink(shadowOf(panel).getNextStartedActivity());
        assertEquals("game_gift", link.getString("type"));
        assertEquals("1001", link.getString("data"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), link.getString("packageName"));
        JSONObject user = new JSONObject(link.getString("userInfo"));
        assertEquals(SessionState.getLoginToken(), user.getString("token"));
        assertEquals(SessionState.getCurrentUserId(), user.getString("userId"));
    }

    @Test
    public void claimAllClaimsEveryClaimableGiftAndListsTheCodesInTheFloat() throws Exception {
        assertEquals("领取成功", tapForLaterToast(view(gifts.getView(), "tv_one_receive")));
        JSONObject sent = new JSONObject(standIn.server.calls("api/v1/gift/one-click-obtain").get(0).body());
        // Both claimable gifts, ids 1 and 2, are sent together in a single request, in list order.
        assertEquals("[\"1\",\"2\"]", sent.getJSONArray("giftIds").toString());
        // The uid field of the request carries SessionState's app id.
        assertEquals(SessionState.getAppId(), sent.getString("uid"));
        assertEquals("1001", sent.getString("gameId"));
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View claimed = row(gifts.rvGift, i);
            assertEquals("复制", text(claimed, "tv_receive"));
            codes.add(text(claimed, "tv_code").substring("礼包码：".length()));
        }
        // Once no claimable gift is left, the whole claim-all bar is hidden.
        assertEquals(View.GONE, view(gifts.getView(), "layout_one_receive").getVisibility());

        // The user's unclaimed codes are then offered in the quick-receive float.
        StandIn.waitFor("the codes in the float", () -> FloatQuickReceiveGiftManager.getInstance().floatView.adapter.getItemCount() == 2);
        List<String> floated = new ArrayList<>();
        for (Object item : FloatQuickReceiveGiftManager.getInstance().floatView.adapter.getItems()) {
            floated.add(((GiftRedeem) item).getCode());
        }
        // The float lists the codes in the same order as the gift list's rows.
        assertEquals(codes, floated);
        assertTrue(SessionState.isSdkReady());
    }
}
