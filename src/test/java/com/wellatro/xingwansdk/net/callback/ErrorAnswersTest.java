/*
 * Sets the heartbeat interval on standIn.server to one second before the demo starts, then has the
 * server answer one request with an error code and message through failNext. Each test checks the
 * dialog, toast or message the SDK's shared handling shows in response. Heartbeat cases log in
 * first through playing and wait for the dialog with onHeartbeat. The login case fails the login
 * request itself. After each test, stop logs out and closes any login screens still open.
 */
package com.wellatro.xingwansdk.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.chooseSubAccount;
import static testsupport.LoginDriver.tap;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.evretro.fusion_sdk.FusionApplication;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.game.state.GameStateDialog;
import com.wellatro.xingwansdk.ui.info.InfoDialog;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;
import com.wellatro.xingwansdk.ui.login.realname.RealNameDialog;
import com.wellatro.xingwansdk.ui.login.realname.RealNameHomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.DemoGame;
import testsupport.LoginDriver;
import testsupport.StandIn;

/**
 * The server's error answers that every request's shared handling turns into screens: while the
 * player plays (on the heartbeat, sent each second here) and at login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FusionApplication.class)
public class ErrorAnswersTest {

    /**
     * The heartbeat path that most tests pass to failNext.
     */
    private static final String HEART = "api/v1/heart";

    @Rule
    public StandIn standIn = new StandIn();

    private DemoGame game;

    @Before
    public void startDemo() {
        // The interval must be set before DemoGame.start.
        standIn.server.setHeartInterval(1);
        game = DemoGame.start();
    }

    @After
    public void stop() {
        // The heartbeat timer outlives the test otherwise.
        SessionState.logout();
        // Also closes any login screens a test left open.
        LoginDriver.closeAll();
    }

    /** The SDK's dialog of this type once the heartbeat's answer shows it. */
    private static <T extends Dialog> T onHeartbeat(Class<T> type) {
        // Plays until a dialog of this type shows, then looks it up again, since the wait's lambda
        // cannot return it.
        DemoGame.playUntil(type.getSimpleName(), () -> DemoGame.showing(type) != null);
        return DemoGame.showing(type);
    }

    /** Logs in and plays on the demo's screen. */
    private void playing() {
        LoginHomeActivity home = game.passwordLogin();
        chooseSubAccount(home, 0);
        game.awaitMessage("登录成功");
        // Waits for the login screen to close, so that play continues on the demo's own screen.
        DemoGame.loginScreenCloses(home);
    }

    @Test
    public void aSignInElsewhereEndsTheSessionAndTellsTheGame() {
        playing();
        // Code 23005 shows the server's message with no cancel button and clears the login token
        // before the player taps OK.
        standIn.server.failNext(HEART, 23005, "您的账号已在其他设备登录");
        InfoDialog notice = onHeartbeat(InfoDialog.class);
        assertEquals("您的账号已在其他设备登录", notice.messageView.getText().toString());
        assertEquals(View.GONE, notice.cancelView.getVisibility());
        assertTrue(TextUtils.isEmpty(SessionState.getLoginToken()));
        tap(notice.okView);
        // Only after OK does the game get its logout message and the notice close.
        game.awaitMessage("退出登录成功");
        assertFalse(notice.isShowing());
    }

    @Test
    public void aNoticeAtLoginIsShownAndTheGameToldTheLoginFailed() {
        // Here the login request itself fails, so the notice appears during login rather than on
        // the heartbeat.
        standIn.server.failNext("api/v1/open/login", 23002, "游戏维护中，请稍后再试");
        game.passwordLogin();
        InfoDialog notice = DemoGame.awaitDialog(InfoDialog.class);
        assertEquals("温馨提示", notice.titleView.getText().toString());
        assertEquals("游戏维护中，请稍后再试", notice.messageView.getText().toString());
        game.awaitMessage("登录失败");
        // The game's message joins the failure text, the code and the server's message with two
        // and three spaces, and the check needs that exact spacing.
        assertEquals("登录失败  23002   游戏维护中，请稍后再试", game.message());
        tap(notice.okView);
        assertFalse(notice.isShowing());
    }

    @Test
    public void aBannedPlayerCanReachCustomerServiceOrLogOut() {
        playing();
        // Code 30004 puts the server's text in the title; cancel opens the customer service page
        // at the base URL plus service/vip and makes one vip/contact request.
        standIn.server.failNext(HEART, 30004, "该账号涉嫌违规，已禁止登录");
        InfoDialog ban = onHeartbeat(InfoDialog.class);
        assertEquals("该账号涉嫌违规，已禁止登录", ban.titleView.getText().toString());
        tap(ban.cancelView);
        Intent[] page = new Intent[1];
        StandIn.waitFor("the customer service page", () -> (page[0] = shadowOf(game.activity).getNextStartedActivity()) != null);
        assertEquals(standIn.server.getBaseUrl() + "service/vip", page[0].getDataString());
        assertEquals(1, standIn.server.calls("api/v1/open/vip/contact").size());

        // A second ban answer tests the other button: OK logs the player out.
        standIn.server.failNext(HEART, 30004, "该账号涉嫌违规，已禁止登录");
        tap(onHeartbeat(InfoDialog.class).okView);
        game.awaitMessage("退出登录成功");
    }

    @Test
    public void aSessionTheServerEndedIsToldAndLoggedOut() {
        playing();
        // The count is taken before the error so the later check proves that a new toast was
        // shown.
        int toasts = ShadowToast.shownToastCount();
        standIn.server.failNext(HEART, 30030, "登录已过期，请重新登录");
        // Code 30030 shows no dialog: the toast carries the server's message and the game is
        // logged out.
        DemoGame.playUntil("the game's logout", () -> game.message().startsWith("退出登录成功"));
        assertTrue(ShadowToast.shownToastCount() > toasts);
        assertEquals("登录已过期，请重新登录", LoginDriver.toast());
    }

    @Test
    public void aRealNameAnswerOpensTheRealNameScreen() throws Exception {
        playing();
        // Code 23008 shows an ask dialog; OK starts the real-name screen, which is built here from
        // the started intent.
        standIn.server.failNext(HEART, 23008, "根据相关规定，请先完成实名认证");
        InfoDialog ask = onHeartbeat(InfoDialog.class);
        assertEquals("根据相关规定，请先完成实名认证", ask.messageView.getText().toString());
        tap(ask.okView);
        Intent[] next = new Intent[1];
        StandIn.waitFor("the real-name screen", () -> (next[0] = shadowOf(game.activity).getNextStartedActivity()) != null);
        RealNameHomeActivity screen = Robolectric.buildActivity(RealNameHomeActivity.class, next[0]).setup().get();
        RealNameDialog form = LoginDriver.await(screen, RealNameDialog.class);
        LoginDriver.type(form.nameInput, "张三");
        LoginDriver.type(form.idInput, "110101199003071233");
        tap(form.confirmButton);
        StandIn.waitFor("the verified name", () -> "认证通过".equals(LoginDriver.toast()));
        assertFalse(LoginDriver.shown(screen, RealNameDialog.class));
        // After the form is confirmed, the server records a verify state of 1 for the account.
        assertEquals(1, standIn.server.account(LoginDriver.USER).getJSONObject("realNameInfo").getInt("realNameVerifyState"));
    }

    @Test
    public void aGameStateAnswerOpensThePlatformApp() throws Exception {
        playing();
        // The platform app is installed before the 23007 answer, so OK can open it.
        DemoGame.installPlatformApp();
        standIn.server.failNext(HEART, 23007, "本游戏已迁移，请在平台APP内继续游戏");
        GameStateDialog state = onHeartbeat(GameStateDialog.class);
        assertEquals("本游戏已迁移，请在平台APP内继续游戏", ((TextView) LoginDriver.view(
                state.getWindow().getDecorView(), "tv_msg")).getText().toString());
        tap(LoginDriver.view(state.getWindow().getDecorView(), "tv_ok"));
        Uri open = shadowOf(game.activity).getNextStartedActivity().getData();
        // The started URI's data parameter is Base64 JSON; it must name open_app and carry the
        // current login token inside userInfo.
        JSONObject entity = new JSONObject(new String(Base64.decode(open.getQueryParameter("data"), Base64.NO_WRAP)));
        assertEquals("open_app", entity.getString("type"));
        assertEquals(SessionState.getLoginToken(), new JSONObject(entity.getString("userInfo")).getString("token"));
    }
}
