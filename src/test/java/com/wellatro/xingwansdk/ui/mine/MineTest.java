/*
 * Exercises the Mine tab and the pages it opens (small accounts, gifts, orders, password, phone,
 * real name, coupons, crash logs) under Robolectric against the rule's server. Tests log a game
 * shell in, may seed data by calling the real ApiClient through sdk, which waits for each answer,
 * then open the panel and Mine. Pages are reached by tapping views found by resource name and
 * waiting for the expected fragment on top. Checks read view text, toasts, the clipboard,
 * SessionState and the server's stored accounts. openMine sets opened and panel, and open relies
 * on panel, so openMine comes first.
 */
package com.wellatro.xingwansdk.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.PHONE;
import static testsupport.LoginDriver.USER;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.tapForToast;
import static testsupport.LoginDriver.type;
import static testsupport.LoginDriver.view;
import static testsupport.UserCentre.awaitTop;
import static testsupport.UserCentre.icon;
import static testsupport.UserCentre.idle;
import static testsupport.UserCentre.loggedInShell;
import static testsupport.UserCentre.openPanel;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.plugin.js.shell.MainActivity;
import com.wellatro.xingwansdk.flow.gift.FloatQuickReceiveGiftManager;
import com.wellatro.xingwansdk.js.fragment.WebDialogFragment;
import com.wellatro.xingwansdk.net.AccessConfig;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.net.callback.ResponseCallback;
import com.wellatro.xingwansdk.net.entity.user.UserInfo2;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.open.entity.PayInfo;
import com.wellatro.xingwansdk.ui.info.FragmentInfoDialog;
import com.wellatro.xingwansdk.ui.main.FlowMainActivity;
import com.wellatro.xingwansdk.ui.mine.bind.BindPhoneFragment;
import com.wellatro.xingwansdk.ui.mine.coupon.GameIconListFragment;
import com.wellatro.xingwansdk.ui.mine.coupon.MyCouponFragment;
import com.wellatro.xingwansdk.ui.mine.crash.CrashDetailFragment;
import com.wellatro.xingwansdk.ui.mine.crash.CrashListFragment;
import com.wellatro.xingwansdk.ui.mine.gift.GiftMineFragment;
import com.wellatro.xingwansdk.ui.mine.more.MoreFragment;
import com.wellatro.xingwansdk.ui.mine.order.OrderListFragment;
import com.wellatro.xingwansdk.ui.mine.password.ChangePasswordFragment;
import com.wellatro.xingwansdk.ui.mine.realname.RealNameFragment;
import com.wellatro.xingwansdk.ui.mine.small.SmallAccountFragment;
import com.wellatro.xingwansdk.ui.mine.small.add.AddSmallAccountDialog;
import com.wellatro.xingwansdk.utils.CrashHandler;
import com.wellatro.xingwansdk.widget.et.XwClearEditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Consumer;

import testsupport.FreshInstall;
import testsupport.LoginDriver;
import testsupport.StandIn;
import testsupport.UserCentre;

/** The Mine tab of the user centre and every page it opens, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * JUnit applies the rule around each test; its server field seeds and inspects accounts, SMS
     * codes, orders and the calls it received.
     */
    @Rule
    public FreshInstall standIn = new FreshInstall();

    /**
     * Set by the tests that keep the game shell, such as the one that resumes it after the panel
     * closes.
     */
    private ActivityController<MainActivity> shell;
    /**
     * Kept so a test can drive the closed panel through pause, stop and destroy.
     */
    private ActivityController<FlowMainActivity> opened;
    /**
     * Set by openMine; open and the finishing checks read it, so it is null until openMine has
     * run.
     */
    private FlowMainActivity panel;

    /** Opens the panel from the icon over the logged-in game and taps the Mine tab. */
    private MineFragment openMine() {
        // Each call opens a new panel and replaces opened and panel with it.
        opened = openPanel();
        panel = opened.get();
        tap(view(panel.contentView, "rbtn_mine"));
        MineFragment mine = awaitTop(panel, MineFragment.class);
        // The Mine page can be on top before its account line is filled, so the wait holds until
        // tv_user_name has text.
        StandIn.waitFor("the user's info", () -> text(mine, "tv_user_name").length() > 0);
        return mine;
    }

    private MineFragment loginAndOpenMine() {
        shell = loggedInShell();
        return openMine();
    }

    /** Taps an entry and waits for the page it opens. */
    private <T extends Fragment> T open(Fragment from, String entry, Class<T> page) {
        // Waits on the panel field, so openMine or loginAndOpenMine must have been called before.
        tap(view(from, entry));
        return awaitTop(panel, page);
    }

    /**
     * Both text helpers cast the named view to TextView; another view type throws
     * ClassCastException.
     */
    private static String text(Fragment page, String name) {
        return ((TextView) view(page, name)).getText().toString();
    }

    private static String text(View row, String name) {
        return ((TextView) view(row, name)).getText().toString();
    }

    /**
     * Reads the text of the first item of the primary clip; getPrimaryClip returns null when
     * nothing was copied, which makes this throw.
     */
    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * The wait holds until the adapter exists and has exactly count items, so 0 waits for an empty
     * list rather than any list; idle(0) then runs before callers read rows with getChildAt.
     */
    private static RecyclerView rows(Fragment page, int count) {
        RecyclerView list = view(page, "recyclerview");
        StandIn.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        idle(0);
        return list;
    }

    /** A call the SDK makes with the logged-in user's token, answered before going on. */
    private static String sdk(Consumer<ResponseCallback<String>> request) {
        // parseResponse passes the body through unchanged, so onSuccess gets the raw JSON text,
        // and a one-element array hands it back out of the anonymous callback. Only onSuccess
        // fills the answer, so a request that does not succeed leaves the wait unsatisfied.
        String[] answer = new String[1];
        request.accept(new ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                return response;
            }

            @Override
            public void onSuccess(String response) {
                answer[0] = response;
            }
        });
        StandIn.waitFor("the server's answer", () -> answer[0] != null);
        return answer[0];
    }

    /** An order the user placed for this many yuan, paid by the test itself. */
    private void paidOrder(long yuan) throws JSONException {
        // The amount is set in fen: 150 yuan becomes 15000. The nanoTime suffix keeps each game
        // order ID distinct when a test places many, as the order list test places 23. The
        // server's own orderId is read from data.orderId in the answer and marked paid, and
        // assertTrue fails if markPaid returns false.
        PayInfo pay = new PayInfo();
        pay.setOrderID("cp-" + System.nanoTime());
        pay.setMoney(yuan * 100);
        pay.setProductId("gem");
        pay.setProductName("宝石");
        String answer = sdk(callback -> ApiClient.getInstance().createOrder(pay, callback));
        assertTrue(standIn.server.markPaid(new JSONObject(answer).getJSONObject("data").getString("orderId")));
    }

    /**
     * idle(0) runs before the lookup, since callers look the dialog up right after the tap that
     * opens it.
     */
    private static AddSmallAccountDialog dialog(SmallAccountFragment page) {
        idle(0);
        return LoginDriver.page(page, AddSmallAccountDialog.class);
    }

    /**
     * Reads the subAccounts array the server stores for USER, so checks see the server's record
     * rather than the list on screen.
     */
    private JSONArray subAccounts() throws JSONException {
        return standIn.server.account(USER).getJSONArray("subAccounts");
    }

    @Test
    public void minePageShowsTheUsersNameGrowthAndAssetsAndCopiesTheAccountName() throws Exception {
        shell = loggedInShell();
        // Seeds the account before Mine opens: a 150 yuan paid order, then one welfare exchange,
        // one gift and one coupon, which the asset counts below expect.
        paidOrder(150);
        sdk(callback -> ApiClient.getInstance().exchangeWelfare("1", callback));
        sdk(callback -> ApiClient.getInstance().receiveGift("1", callback));
        sdk(callback -> ApiClient.getInstance().obtainCoupon("2", callback));
        MineFragment mine = openMine();
        // Growth and assets fill in after the account line, so each is waited for; tv_gift holds a
        // line break only once its count is set.
        StandIn.waitFor("the VIP growth", () -> text(mine, "tv_progress").length() > 0);
        StandIn.waitFor("the assets", () -> text(mine, "tv_gift").contains("\n"));

        assertEquals("玩家01", text(mine, "tv_name"));
        assertEquals("账号：player01", text(mine, "tv_user_name"));
        assertEquals("VIP1", text(mine, "tv_vip_label"));
        // The 150 yuan paid shows as 150 out of 500, the same numbers the progress bar takes as
        // its progress and max.
        assertEquals("150/500", text(mine, "tv_progress"));
        assertTrue(text(mine, "tv_time").endsWith("到期 | 已解锁2项权益"));
        ProgressBar growth = view(mine, "progress");
        assertEquals(500, growth.getMax());
        assertEquals(150, growth.getProgress());
        assertEquals("平台币\n1", text(mine, "tv_platform"));
        assertEquals("代金券\n1", text(mine, "tv_coupon"));
        assertEquals("礼包\n1", text(mine, "tv_gift"));

        // Tapping the account line copies USER alone, without the label shown before it.
        assertEquals("复制成功", tapForToast(view(mine, "tv_user_name")));
        assertEquals(USER, clipboard());
    }

    @Test
    public void switchingAccountLogsOutOnTheServerTellsTheGameAndTakesThePanelAndIconAway() {
        MineFragment mine = loginAndOpenMine();
        // The token is read before switching, so the check below can ask the server whether that
        // token still works.
        String token = SessionState.getLoginToken();
        tap(view(mine, "iv_account"));
        // The confirm dialog is the first child fragment of the Mine page.
        FragmentInfoDialog confirm = (FragmentInfoDialog) mine.getChildFragmentManager().getFragments().get(0);
        assertEquals("切换账号将重启游戏，是否切换?", confirm.titleView.getText().toString());
        tap(confirm.okView);
        // Hearing of the logout is seen through the log line "logout successed", which this wait
        // looks for.
        StandIn.waitFor("the game to hear of the logout", () -> ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.equals("logout successed")));
        assertFalse(standIn.server.isTokenValid(token));
        // Switching also clears the session's app id and finishes the panel.
        assertNull(SessionState.getAppId());
        assertTrue(panel.isFinishing());
        idle(0);
        // idle(0) runs first so the icon's removal has taken effect before its window attachment
        // is checked.
        assertFalse(icon().isAttachedToWindow());
    }

    @Test
    public void renamingASmallAccountChangesItOnTheServerAndInTheList() throws Exception {
        SmallAccountFragment page = open(loginAndOpenMine(), "tv_small_account", SmallAccountFragment.class);
        // The server starts USER with two small accounts; the edit dialog opens filled with the
        // first one's nickname.
        RecyclerView list = rows(page, 2);
        tap(view(list.getChildAt(0), "iv_edit"));
        AddSmallAccountDialog dialog = dialog(page);
        assertEquals("小号1", dialog.accountInput.getText().toString());
        type(dialog.accountInput, "主力号");
        // waitForToast is used because the toast comes with the server's answer, not at the tap.
        assertEquals("操作成功", waitForToast(dialog.confirmView));
        // The row text changes after the answer, so it is waited for before the server record is
        // read.
        StandIn.waitFor("the renamed row", () -> text(list.getChildAt(0), "tv_name").equals("主力号"));
        assertEquals("主力号", subAccounts().getJSONObject(0).getString("nickname"));
    }

    @Test
    public void addingASmallAccountStoresItOnTheServerAndListsIt() throws Exception {
        SmallAccountFragment page = open(loginAndOpenMine(), "tv_small_account", SmallAccountFragment.class);
        rows(page, 2);
        tap(view(page, "tv_account"));
        AddSmallAccountDialog dialog = dialog(page);
        // With two accounts the dialog offers 小号3 as the new name; confirming it unchanged stores
        // it as the third entry.
        assertEquals("小号3", dialog.accountInput.getText().toString());
        tap(dialog.confirmView);
        rows(page, 3);
        assertEquals(3, subAccounts().length());
        assertEquals("小号3", subAccounts().getJSONObject(2).getString("nickname"));
    }

    @Test
    public void switchingToAnotherSmallAccountMakesItCurrentAndTellsTheGame() throws Exception {
        SmallAccountFragment page = open(loginAndOpenMine(), "tv_small_account", SmallAccountFragment.class);
        RecyclerView list = rows(page, 2);
        // The account in use comes first and cannot be switched to.
        assertEquals(View.GONE, view(list.getChildAt(0), "tv_switch").getVisibility());
        tap(view(list.getChildAt(1), "tv_switch"));
        // The confirm dialog is the first child fragment of the small-account page.
        FragmentInfoDialog confirm = (FragmentInfoDialog) page.getChildFragmentManager().getFragments().get(0);
        tap(confirm.okView);
        String second = subAccounts().getJSONObject(1).getString("uid");
        // The second small account's uid becomes the session's app id.
        assertEquals(second, SessionState.getAppId());
        // The first saved account now names that small account as its current one, and the panel
        // closes as with a full logout.
        UserInfo2 saved = (UserInfo2) SessionState.getAccountList().get(0);
        assertEquals(second, saved.getSubAccount().getAccountId());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("logout successed")));
        assertTrue(panel.isFinishing());
    }

    @Test
    public void theDefaultMarkGoesToOneSmallAccountAtATimeAndIsSaved() throws Exception {
        SmallAccountFragment page = open(loginAndOpenMine(), "tv_small_account", SmallAccountFragment.class);
        RecyclerView list = rows(page, 2);
        tap(view(list.getChildAt(0), "tv_check"));
        String first = subAccounts().getJSONObject(0).getString("uid");
        // saved is read once and checked after each later tap, so the marks must change this same
        // object in place. Tapping row 0 marks the first uid, row 1 moves the mark, and tapping
        // row 1 again clears it to null.
        UserInfo2 saved = (UserInfo2) SessionState.getAccountList().get(0);
        assertEquals(first, saved.getMainAccount().getAccountId());
        tap(view(list.getChildAt(1), "tv_check"));
        assertEquals(subAccounts().getJSONObject(1).getString("uid"), saved.getMainAccount().getAccountId());
        tap(view(list.getChildAt(1), "tv_check"));
        assertNull(saved.getMainAccount());
    }

    @Test
    public void myGiftsListTheClaimedCodesAndCopyOne() {
        shell = loggedInShell();
        sdk(callback -> ApiClient.getInstance().receiveGift("1", callback));
        GiftMineFragment page = open(openMine(), "tv_gift", GiftMineFragment.class);
        // Gift 1 is the only one claimed before Mine opens, so the list has one row.
        View row = rows(page, 1).getChildAt(0);
        assertEquals("新手礼包", text(row, "tv_title"));
        assertEquals("金币x1000, 体力药水x5", text(row, "tv_content"));
        // The label before the code is removed; codes for gift 1 start with G1-, and the assertion
        // message shows the code.
        String code = text(row, "tv_code").replace("礼包码：", "");
        assertTrue(code, code.startsWith("G1-"));
        assertEquals("复制成功", tapForToast(view(row, "tv_copy")));
        assertEquals(code, clipboard());
    }

    @Test
    public void copyAllHandsTheCodesToTheQuickReceiveFloatOverTheGame() {
        shell = loggedInShell();
        sdk(callback -> ApiClient.getInstance().receiveGift("1", callback));
        sdk(callback -> ApiClient.getInstance().receiveGift("2", callback));
        GiftMineFragment page = open(openMine(), "tv_gift", GiftMineFragment.class);
        rows(page, 2);
        // Copy all closes the panel, so it is driven through destroy before the game's activity is
        // touched.
        tap(view(page, "tv_copy"));
        assertTrue(panel.isFinishing());
        opened.pause().stop().destroy();
        // The panel has closed: the game's activity is resumed again.
        shell.pause().resume();
        idle(300);
        // The quick-receive float shows over the game with one row for each of the two gift codes
        // claimed.
        View float_ = FloatQuickReceiveGiftManager.getInstance().floatView;
        assertTrue(float_.isAttachedToWindow());
        RecyclerView codes = view(float_, "recyclerview");
        assertEquals(2, codes.getAdapter().getItemCount());
    }

    /**
     * Fixes the screen at 360 by 800 dp so the scroll distances below act on a known size.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void ordersComeAPageAtATimeAsTheListScrollsAndANumberIsCopied() throws Exception {
        shell = loggedInShell();
        // Twenty-three orders at 1 yuan each: 20 arrive with the first page and the remaining 3
        // with the second.
        for (int i = 0; i < 23; i++) {
            paidOrder(1);
        }
        OrderListFragment page = open(openMine(), "tv_order", OrderListFragment.class);
        RecyclerView list = rows(page, 20);
        // The player swipes to the end of the first page; the second fails once, and swiping
        // again brings it.
        standIn.server.failNext("api/v1/orders", 500, "服务器繁忙");
        list.scrollBy(0, 100_000);
        // Two calls, the first page and the refused second, must have reached the server before
        // scrolling again.
        StandIn.waitFor("the failed page", () -> standIn.server.calls("api/v1/orders").size() == 2);
        // Scrolling back a little and then to the end again asks for the second page anew.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100_000);
        rows(page, 23);
        // orderIds index 22 is the last of the 23 placed; after scrolling back to the top the
        // first row shows it, so the list runs newest first.
        String newest = standIn.server.orderIds().get(22);
        list.scrollBy(0, -100_000);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Tapping the order number copies it; the 1 yuan amount shows as ¥1.
        tap(view(first, "tv_order_number"));
        assertEquals(newest, clipboard());
        assertEquals("¥1", text(first, "tv_money"));
    }

    @Test
    public void passwordChangesWithTheCodeSentToTheBoundPhone() throws Exception {
        MoreFragment more = open(loginAndOpenMine(), "iv_more", MoreFragment.class);
        ChangePasswordFragment page = open(more, "tv_password", ChangePasswordFragment.class);
        // The code field and its send button sit inside the xw_layout_code include.
        View code = view(page, "xw_layout_code");
        tap(view(code, "tv_code"));
        // The server records the code it sends to the bound PHONE, and the test types that code
        // back.
        StandIn.waitFor("the code", () -> standIn.server.lastSmsCode(PHONE) != null);
        type(view(page, "et_phone_new_password"), "newpass99");
        type(view(code, "et_code"), standIn.server.lastSmsCode(PHONE));
        assertEquals("修改成功", waitForToast(view(page, "tv_ok")));
        assertEquals("newpass99", standIn.server.account(USER).getString("password"));
        // After a change the page closes back to More.
        awaitTop(panel, MoreFragment.class);
    }

    @Test
    public void withoutAPhoneThePasswordChangesWithTheOldOneOnceTheNewOneIsTypedTwiceAlike() throws Exception {
        // An account with an empty phone gets the old-password fields rather than an SMS code.
        standIn.server.createAccount("player02", "oldpass12", "");
        shell = loggedInShell("player02", "oldpass12");
        MoreFragment more = open(openMine(), "iv_more", MoreFragment.class);
        ChangePasswordFragment page = open(more, "tv_password", ChangePasswordFragment.class);
        type(page.oldPasswordEt, "oldpass12");
        type(page.newPasswordEt, "newpass34");
        type(page.confirmPasswordEt, "newpass35");
        assertEquals("两次新密码不一致", tapForToast(view(page, "tv_ok")));
        // This confirm value differs from the new one as well, yet the toast is about digits only,
        // so the digit check runs before the match check.
        type(page.confirmPasswordEt, "12345678");
        assertEquals("确认密码不能是纯数字", tapForToast(view(page, "tv_ok")));
        type(page.confirmPasswordEt, "newpass34");
        assertEquals("修改成功", waitForToast(view(page, "tv_ok")));
        assertEquals("newpass34", standIn.server.account("player02").getString("password"));
        // Only one update-password call reaches the server: the two refused tries stop before it.
        assertEquals(1, standIn.server.calls("api/v1/update-password").size());
    }

    @Test
    public void aPhoneIsBoundWithTheCodeSentToIt() throws Exception {
        standIn.server.createAccount("player02", "oldpass12", "");
        shell = loggedInShell("player02", "oldpass12");
        MoreFragment more = open(openMine(), "iv_more", MoreFragment.class);
        BindPhoneFragment page = open(more, "layout_phone", BindPhoneFragment.class);
        // Without a bound phone the old-phone step is hidden and the page starts at the new
        // number.
        assertEquals(View.GONE, view(page, "layout_old_phone").getVisibility());
        String phone = "13900000002";
        // et_phone is an XwClearEditText, so the text goes into the EditText it wraps.
        type(((XwClearEditText) view(page, "et_phone")).getEditText(), phone);
        // The new number's code controls sit in xw_layout_code_1, the old number's in
        // xw_layout_code.
        View code = view(page, "xw_layout_code_1");
        tap(view(code, "tv_code"));
        StandIn.waitFor("the code", () -> standIn.server.lastSmsCode(phone) != null);
        type(view(code, "et_code"), standIn.server.lastSmsCode(phone));
        tap(view(page, "tv_ok"));
        awaitTop(panel, MoreFragment.class);
        assertEquals(phone, standIn.server.account("player02").getString("phone"));
        // The session's current user takes the new phone as well as the server record.
        assertEquals(phone, SessionState.getCurrentUser().getPhone());
    }

    @Test
    public void theBoundPhoneIsChangedWithACodeToTheOldPhoneThenOneToTheNew() throws Exception {
        MoreFragment more = open(loginAndOpenMine(), "iv_more", MoreFragment.class);
        BindPhoneFragment page = open(more, "layout_phone", BindPhoneFragment.class);
        View oldCode = view(page, "xw_layout_code");
        tap(view(oldCode, "tv_code"));
        StandIn.waitFor("the old phone's code", () -> standIn.server.lastSmsCode(PHONE) != null);
        type(view(oldCode, "et_code"), standIn.server.lastSmsCode(PHONE));
        // tv_next submits the old phone's code; the new-number step is ready only once
        // layout_new_phone is visible.
        tap(view(page, "tv_next"));
        StandIn.waitFor("the new phone's step", () -> view(page, "layout_new_phone").getVisibility() == View.VISIBLE);
        String phone = "13900000003";
        type(((XwClearEditText) view(page, "et_phone")).getEditText(), phone);
        View newCode = view(page, "xw_layout_code_1");
        tap(view(newCode, "tv_code"));
        StandIn.waitFor("the new phone's code", () -> standIn.server.lastSmsCode(phone) != null);
        type(view(newCode, "et_code"), standIn.server.lastSmsCode(phone));
        tap(view(page, "tv_ok"));
        awaitTop(panel, MoreFragment.class);
        assertEquals(phone, standIn.server.account(USER).getString("phone"));
    }

    @Test
    public void theRealNameIsSentAndThenShownWithTheNameAndIdInTheirPlaces() throws Exception {
        MoreFragment more = open(loginAndOpenMine(), "iv_more", MoreFragment.class);
        RealNameFragment page = open(more, "tv_real_name", RealNameFragment.class);
        type(page.nameEdit, "张三");
        type(page.codeEdit, "510102198801010037");
        // The refused ID number leaves the server's stored idCard empty.
        assertEquals("请输入正确身份证号码", waitForToast(page.submitView));
        assertEquals("", standIn.server.account(USER).getJSONObject("realNameInfo").getString("idCard"));
        type(page.codeEdit, "110101199003074514");
        assertEquals("认证通过", waitForToast(page.submitView));
        JSONObject realName = standIn.server.account(USER).getJSONObject("realNameInfo");
        assertEquals("张三", realName.getString("realName"));
        assertEquals("110101199003074514", realName.getString("idCard"));

        // After approval the page closes to More; opening it again shows the stored name and ID in
        // place of the form.
        awaitTop(panel, MoreFragment.class);
        page = open(more, "tv_real_name", RealNameFragment.class);
        assertEquals(View.VISIBLE, view(page, "layout_success").getVisibility());
        assertEquals(View.GONE, view(page, "layout_real_name").getVisibility());
        assertEquals("姓名：张三", text(page, "tv_name"));
        assertEquals("身份证：110101199003074514", text(page, "tv_1"));
    }

    @Test
    public void theAgreementAndPrivacyOpenAsWebPagesAndTheVersionShows() {
        MoreFragment more = open(loginAndOpenMine(), "iv_more", MoreFragment.class);
        // The version line is the SDK version from AccessConfig with V in front.
        assertEquals("V" + AccessConfig.getSdkVersion(), text(more, "tv_version"));
        WebDialogFragment agreement = open(more, "tv_user_url", WebDialogFragment.class);
        assertEquals("http://127.0.0.1/agreement", shadowOf(agreement.webView).getLastLoadedUrl());
        // The agreement is closed with its back button before privacy opens, so More must be on
        // top between them.
        tap(view(agreement, "iv_back"));
        awaitTop(panel, MoreFragment.class);
        WebDialogFragment privacy = open(more, "tv_privacy_url", WebDialogFragment.class);
        assertEquals("http://127.0.0.1/privacy", shadowOf(privacy.webView).getLastLoadedUrl());
    }

    @Test
    public void myCouponsShowEachStateAndAnUnusedOneExpandsToItsGames() {
        shell = loggedInShell();
        sdk(callback -> ApiClient.getInstance().obtainCoupon("2", callback));
        MyCouponFragment page = open(openMine(), "tv_coupon", MyCouponFragment.class);
        // The coupon pager's child fragments are read by index: 0 for unused, 1 for used and 2 for
        // expired, matching the pager item 2 checked after rb_expire.
        Fragment unused = page.getChildFragmentManager().getFragments().get(0);
        View coupon = rows(unused, 1).getChildAt(0);
        assertEquals("满30减6", text(coupon, "tv_title"));
        assertEquals("¥6", text(coupon, "tv_money"));
        // The games card stays hidden until layout_expand is tapped.
        assertEquals(View.GONE, view(coupon, "card_view").getVisibility());
        tap(view(coupon, "layout_expand"));
        View expanded = ((RecyclerView) view(unused, "recyclerview")).getChildAt(0);
        assertEquals(View.VISIBLE, view(expanded, "card_view").getVisibility());
        assertEquals("满30元可用", text(expanded, "tv_desc"));
        // tv_look opens the list of games the coupon serves; its back button returns to the coupon
        // page.
        GameIconListFragment games = open(unused, "tv_look", GameIconListFragment.class);
        assertEquals("测试游戏1001", text(rows(games, 1).getChildAt(0), "tv_name"));
        tap(view(games, "iv_back"));
        awaitTop(panel, MyCouponFragment.class);

        tap(view(page, "rb_expire"));
        assertEquals(2, page.viewPager.getCurrentItem());
        Fragment expired = page.getChildFragmentManager().getFragments().get(2);
        assertEquals("满10减2", text(rows(expired, 1).getChildAt(0), "tv_title"));
        tap(view(page, "rb_use"));
        // The used tab holds no coupons, so rows waits for an empty list.
        rows(page.getChildFragmentManager().getFragments().get(1), 0);
    }

    @Test
    public void theHiddenEntryOpensTheCrashLogsAndOneLogsText() {
        shell = loggedInShell();
        // A crash in an earlier run left its report.
        CrashHandler.getInstance().saveCrashLog(new IllegalStateException("level data missing"));
        MineFragment mine = openMine();
        View hidden = view(mine, "iv_test");
        // Ten clicks with the clock moved 100 ms before each leave Mine on top; the eleventh opens
        // the crash list.
        for (int i = 0; i < 10; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            hidden.performClick();
        }
        idle(0);
        assertSame(mine, awaitTop(panel, MineFragment.class));
        hidden.performClick();
        CrashListFragment logs = awaitTop(panel, CrashListFragment.class);
        View log = rows(logs, 1).getChildAt(0);
        tap(log);
        CrashDetailFragment detail = awaitTop(panel, CrashDetailFragment.class);
        StandIn.waitFor("the log's text", () -> text(detail, "tv_msg").contains("level data missing"));
        // Tapping the message copies the log text.
        tap(view(detail, "tv_msg"));
        assertTrue(clipboard().contains("level data missing"));
    }

    /** Taps and waits for the toast the answer to the tap shows. */
    private static String waitForToast(View button) {
        // Counting toasts before the tap makes the wait skip any toast shown earlier, such as one
        // from a previous tap.
        int before = ShadowToast.shownToastCount();
        tap(button);
        StandIn.waitFor("a toast", () -> ShadowToast.shownToastCount() > before);
        return LoginDriver.toast();
    }
}
