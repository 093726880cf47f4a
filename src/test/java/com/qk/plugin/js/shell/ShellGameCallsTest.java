/*
 * Tests what a game sees after login through the shell: pay, role sync, logout and exit through
 * the adapters, and Extend's function calls as plugins see them. Before each test the shell starts
 * on a fresh install and logs in through the password page and the first sub-account. The fixture
 * then waits for the shell's login log line and brings the game screen back in front so the float
 * icon attaches. It installs pay and logout notifiers on Platform that append one line per
 * callback to results, so each test asserts on that list in arrival order. LoginDriver.closeAll
 * runs after each test.
 */
package com.qk.plugin.js.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.PASSWORD;
import static testsupport.LoginDriver.USER;
import static testsupport.LoginDriver.await;
import static testsupport.LoginDriver.page;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.type;
import static testsupport.LoginDriver.view;

import android.os.Looper;

import com.caltelin.BaseCallBack;
import com.caltelin.Extend;
import com.caltelin.FuncType;
import com.caltelin.Platform;
import com.caltelin.User;
import com.caltelin.apiadapter.IAdapterFactory;
import com.caltelin.entity.GameRoleInfo;
import com.caltelin.entity.OrderInfo;
import com.caltelin.entity.UserInfo;
import com.caltelin.notifier.LogoutNotifier;
import com.caltelin.notifier.PayNotifier;
import com.caltelin.plugin.PluginManager;
import com.caltelin.plugin.PluginNode;
import com.caltelin.utility.AdapterFactoryProvider;
import com.wellatro.xingwansdk.flow.FloatIconManager;
import com.wellatro.xingwansdk.ui.info.InfoDialog;
import com.wellatro.xingwansdk.ui.login.LoginDialog2;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;
import com.wellatro.xingwansdk.ui.login.password.PasswordLoginFragment;
import com.wellatro.xingwansdk.ui.vip.VipServiceDialog;
import com.wellatro.xingwansdk.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.LoginDriver;
import testsupport.PayPage;
import testsupport.StandIn;

/**
 * The calls a game makes after login from the shell's start: on the adapters
 * AdapterFactoryProvider hands out, through Extend, and Back on the main screen. Results are the
 * game's notifiers on Platform.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellGameCallsTest {

    /** The manifest's channel_type: the game's order ids start with it. */
    private static final String ORDER_ID = "8202409010001";

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * One line per pay or logout callback, in arrival order; tests compare the whole list, so an
     * extra callback fails them.
     */
    private final List<String> results = new ArrayList<>();
    private MainActivity game;

    @Before
    public void startAndLogIn() {
        LoginDriver.freshInstall();
        ActivityController<MainActivity> shell = StandIn.startShell();
        game = shell.get();
        LoginHomeActivity home = LoginDriver.openLogin(game);
        LoginDialog2 dialog = await(home, LoginDialog2.class);
        // The default dialog opens on the phone page; this radio switches it to the password page.
        tap(dialog.loginPasswordRadio);
        PasswordLoginFragment page = page(dialog, PasswordLoginFragment.class);
        type(page.accountEdit, USER);
        type(page.passwordEdit, PASSWORD);
        tap(page.agreementText);
        tap(view(page, "tv_login"));
        // The account has more than one sub-account; index 0 is the one this fixture logs in with.
        LoginDriver.chooseSubAccount(home, 0);
        // Login counts as done once the shell logs a line starting with "login success" under
        // jsShell.ma.
        StandIn.waitFor("the shell's login", () -> ShadowLog.getLogsForTag("jsShell.ma").stream()
                .anyMatch(log -> log.msg.startsWith("login success")));
        // The login screen has closed: the game's screen is in front again.
        shell.pause().resume();
        // The float icon is added to the screen a moment after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Each callback records its arguments in one line, which the tests then match exactly.
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                results.add("paid " + sdkOrderID + " " + cpOrderID + " " + extrasParams);
            }

            @Override
            public void onCancel(String cpOrderID) {
                results.add("pay cancel " + cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                results.add("pay failed " + cpOrderID + " " + message);
            }
        });
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                results.add("logged out");
            }

            @Override
            public void onFailed(String message, String trace) {
                results.add("logout failed " + message);
            }
        });
    }

    @After
    public void closeLogin() {
        LoginDriver.closeAll();
    }

    /**
     * The adapter factory the shell set up, read from AdapterFactoryProvider on each call.
     */
    private static IAdapterFactory adapters() {
        return AdapterFactoryProvider.getAdapterFactory();
    }

    /**
     * A fixed role on server s1; the role-sync test expects its id r100 to reach the server.
     */
    private static GameRoleInfo role() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setServerName("一区");
        role.setGameRoleID("r100");
        role.setGameRoleName("石头");
        role.setGameRoleLevel("12");
        role.setVipLevel("3");
        role.setGameBalance("5000");
        return role;
    }

    /** Six yuan of gems, as the game's own order. */
    private static OrderInfo gems(String goodsId) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("game-0001");
        order.setGoodsID(goodsId);
        order.setGoodsName("元宝");
        order.setGoodsDesc("60元宝");
        order.setCount(60);
        order.setAmount(6.0);
        order.setExtrasParams("ext-1");
        return order;
    }

    /**
     * Starts a pay on the shell's pay adapter and returns the pay page that call opened.
     */
    private PayPage pay(String orderId, OrderInfo order) {
        adapters().adtPay().pay(game, orderId, "", order, role());
        return PayPage.openedFrom(game);
    }

    @Test
    public void aPayThePageReportsPaidReachesTheGamesSuccessCallback() throws Exception {
        PayPage page = pay(ORDER_ID, gems("gem60"));
        JSONObject order = page.order(standIn.server);
        // The 6.0 from gems() arrives as 600, so the server's order holds money in hundredths.
        assertEquals(600, order.getLong("money"));
        // The id the game passed becomes the order's developerOrder; the server's own id is the
        // one the page reports back.
        assertEquals(ORDER_ID, order.getString("developerOrder"));
        assertEquals("gem60", order.getString("productId"));

        // Marks the order paid on the server first, then has the page report success for that id.
        assertTrue(standIn.server.markPaid(order.getString("id")));
        page.reports(true, order.getString("id"));
        assertEquals(Arrays.asList("paid " + ORDER_ID + " game-0001 ext-1"), results);
        // After reporting success, the pay screen finishes itself.
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void aPayPageLeftWithoutAResultReachesTheGamesCancelCallback() {
        // Backing out of the pay page with no result reaches the cancel callback with the game's
        // order id.
        pay(ORDER_ID, gems("gem60")).back();
        assertEquals(Arrays.asList("pay cancel game-0001"), results);
    }

    @Test
    public void aPayThePageReportsFailedReachesTheGamesFailureCallback() throws Exception {
        PayPage page = pay(ORDER_ID, gems("gem60"));
        JSONObject order = page.order(standIn.server);
        page.reports(false, order.getString("id"));
        // The failure message names ORDER_ID as its cpOrderID with code -1, while the callback's
        // first argument is the game's own order id game-0001.
        assertEquals(Arrays.asList("pay failed game-0001 支付失败  cpOrderID: " + ORDER_ID
                + "\n code: -1\n message: 支付失败"), results);
        // A failed report leaves the server's order unpaid.
        assertFalse(standIn.server.order(order.getString("id")).getBoolean("paid"));
    }

    @Test
    public void anOrderIdWithoutTheChannelPrefixOrAnEmptyProductIsRefused() {
        // Differs from ORDER_ID only in its first digit, so it lacks the channel prefix; the
        // failure reaches results with no wait.
        adapters().adtPay().pay(game, "9202409010001", "", gems("gem60"), role());
        assertEquals(Arrays.asList("pay failed game-0001 订单生成失败"), results);

        // The SDK drops a toast shown within 700 ms of the last one (the login's).
        StandIn.waitFor("a toast to show", () -> System.currentTimeMillis() - ToastUtils.lastToastTime >= 700);
        // A valid id but an empty goods id: refused with a toast before any create-order call and
        // with no callback, so results keeps its single line.
        adapters().adtPay().pay(game, ORDER_ID, "", gems(""), role());
        StandIn.waitFor("the refusal", () -> "商品Id和商品名称不能为空!".equals(LoginDriver.toast()));
        assertTrue(standIn.server.calls("api/v2/create-order").isEmpty());
        assertEquals(1, results.size());
    }

    @Test
    public void aNewRoleIsSyncedAndTheServersRewardPopupShows() throws Exception {
        // Lets the server answer with popups so the reward dialog can show.
        standIn.server.setPopupsEnabled(true);
        GameRoleInfo role = role();
        // With true, the role must be stored on the server under the logged-in user with type 1.
        adapters().adtUser().setGameRoleInfo(game, role, true);
        StandIn.waitFor("the reward popup", () -> ShadowDialog.getLatestDialog() instanceof VipServiceDialog);
        VipServiceDialog popup = (VipServiceDialog) ShadowDialog.getLatestDialog();
        assertEquals("新角色福利", popup.tvTitle.getText().toString());
        JSONArray roles = standIn.server.roles(USER);
        assertEquals(1, roles.length());
        assertEquals("r100", roles.getJSONObject(0).getString("roleId"));
        assertEquals(1, roles.getJSONObject(0).getInt("type"));
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndReachesTheGame() {
        String token = User.getInstance().getUserInfo().getToken();
        // The float icon must be on screen before logout, or the final check that it is gone would
        // prove nothing.
        assertTrue(FloatIconManager.getInstance().floatIconView.isAttachedToWindow());
        adapters().adtUser().logout(game);
        StandIn.waitFor("the logout notifier", () -> !results.isEmpty());
        assertEquals(Arrays.asList("logged out"), results);
        assertFalse(standIn.server.isTokenValid(token));
        // Logout must clear the local user as well as the server session, and detach the float
        // icon.
        assertNull(User.getInstance().getUserInfo());
        assertFalse(FloatIconManager.getInstance().floatIconView.isAttachedToWindow());
    }

    @Test
    public void backAsksBeforeExitingCancelStaysAndOkFinishes() {
        // The first Back only asks; Cancel must close the dialog and keep the game running.
        game.onBackPressed();
        StandIn.waitFor("the exit dialog", () -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        InfoDialog ask = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出游戏吗?", ask.titleView.getText().toString());
        tap(ask.cancelView);
        assertFalse(ask.isShowing());
        assertFalse(game.isFinishing());

        game.onBackPressed();
        // The second Back shows a new dialog, so the wait compares against the first instance
        // rather than waiting for any dialog.
        StandIn.waitFor("the exit dialog again", () -> ShadowDialog.getLatestDialog() != ask);
        tap(((InfoDialog) ShadowDialog.getLatestDialog()).okView);
        assertTrue(game.isFinishing());
    }

    /** The function codes a plugin package sees at the extend node, in order. */
    private static List<Object> extendPluginCalls() {
        List<Object> codes = new ArrayList<>();
        // Records args[1], the function code, each time the extend node calls its plugins.
        PluginManager.getInstance().registerPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, args -> codes.add(args[1]));
        return codes;
    }

    @Test
    public void realNameInfoReachesTheCallbackTheUserAndThePlugins() throws Exception {
        List<Object> plugin = extendPluginCalls();
        JSONObject[] answer = new JSONObject[1];
        Extend.getInstance().callFunctionWithParamsCallBack(game, FuncType.REAL_NAME_REGISTER, new BaseCallBack() {
            @Override
            public void onSuccess(Object... args) {
                answer[0] = (JSONObject) args[0];
            }

            @Override
            public void onFailed(Object... args) {
            }
        });
        UserInfo user = User.getInstance().getUserInfo();
        // The callback's JSON gives age -1 and realName false; the user then holds the same values
        // as the strings "-1" and "0".
        assertEquals("{\"uid\":\"" + user.getUID() + "\",\"age\":-1,\"realName\":false,\"resumeGame\":true,\"other\":\"\"}",
                answer[0].toString());
        assertEquals("0", user.getRealName());
        assertEquals("-1", user.getAge());
        // A single real-name call with a callback reaches the plugins three times, with 105, 10087
        // and 10086 in that order.
        assertEquals(Arrays.asList(105, 10087, 10086), plugin);
    }

    @Test
    public void theOtherExtendCallsReachThePluginsAndTheAdapter() {
        List<Object> plugin = extendPluginCalls();
        Extend extend = Extend.getInstance();
        assertTrue(extend.isFunctionSupported(FuncType.REAL_NAME_REGISTER));
        assertTrue(extend.isFunctionSupported(FuncType.SPLASH));
        assertFalse(extend.isFunctionSupported(FuncType.SHARE));
        // CUSTOM yields no result here, so callFunction returns an empty string.
        assertEquals("", extend.callFunction(game, FuncType.CUSTOM));
        extend.callFunctionWithParams(game, FuncType.REAL_NAME_REGISTER);
        extend.callPlugin(game, FuncType.SHARE, "text");
        // isFunctionSupported reaches no plugin; the codes come from callFunction (109), the
        // real-name call without a callback (105 and 10086, without the 10087 seen when a callback
        // is given) and callPlugin (108).
        assertEquals(Arrays.asList(109, 105, 10086, 108), plugin);
        // Even without a callback, the real-name call sets the user's age to -1.
        assertEquals("-1", User.getInstance().getUserInfo().getAge());
    }
}
