/*
 * Drives the demo game through logins and checks the popups the SDK shows around them. Before each
 * test, popups are enabled on the server, the demo starts, and the stored pop times for the gift,
 * the coupon and the seed user's VIP service are set to 0. After each test the session is logged
 * out and the screens are closed. After a login the flow shows the gift dialog, then the coupon
 * dialog once the gift closes; the tests wait for each by type through offer. The VIP test pays to
 * raise the player's level, logs out and logs in again to see the service popup.
 */
package com.wellatro.xingwansdk.ui.supper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.chooseSubAccount;
import static testsupport.LoginDriver.page;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.type;
import static testsupport.LoginDriver.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evretro.fusion_sdk.FusionApplication;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.game.state.GameStateDialog;
import com.wellatro.xingwansdk.ui.info.InfoDialog;
import com.wellatro.xingwansdk.ui.login.LoginDialog2;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;
import com.wellatro.xingwansdk.ui.login.forgot.ForgotPasswordDialog;
import com.wellatro.xingwansdk.ui.login.password.PasswordLoginFragment;
import com.wellatro.xingwansdk.ui.login.small.AccountListDialog;
import com.wellatro.xingwansdk.ui.vip.VipServiceDialog;
import com.wellatro.xingwansdk.utils.AccountCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.DemoGame;
import testsupport.LoginDriver;
import testsupport.PayPage;
import testsupport.StandIn;

/**
 * What the SDK shows around a login: the server's notice, the bonus pack and coupon offers, customer
 * service, the VIP service popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FusionApplication.class)
public class LoginPopupsTest {

    /**
     * The rule's server handles the logins, the popup settings and the order payment, and records
     * calls that the coupon and VIP tests read.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Each test uses the demo started in startDemo; intents the SDK starts are read from its
     * activity.
     */
    private DemoGame game;

    @Before
    public void startDemo() throws Exception {
        // Enabled before the demo starts; the VIP test turns popups off for its first login and
        // back on for its second.
        standIn.server.setPopupsEnabled(true);
        game = DemoGame.start();
        // The SDK's store outlives one test here: forget that the offers and the first login's
        // popups were shown, as on a fresh install.
        AccountCache store = AccountCache.getInstance();
        // Zero pop times make the gift and the coupon count as never shown. The VIP time is stored
        // per userId, so that id is read from the server's seed account.
        store.saveSupperGiftPopTime(0);
        store.saveSupperCouponPopTime(0);
        store.saveShowVipServiceTime(standIn.server.account(LoginDriver.USER).getString("userId"), 0);
    }

    @After
    public void stop() {
        // Logging the session out and closing every screen keeps one test's login from carrying
        // into the next.
        SessionState.logout();
        LoginDriver.closeAll();
    }

    /**
     * Looks up a view by id name inside the dialog's window, since dialog content is not part of
     * the activity's view tree.
     */
    private static TextView text(Dialog dialog, String name) {
        return view(dialog.getWindow().getDecorView(), name);
    }

    /** The offer of this type, once the start-up flow shows it after the login. */
    private static <T extends Dialog> T offer(Class<T> type) {
        // playUntil advances the main looper in 50 ms steps rather than only waiting, so delayed
        // posts in the start-up flow get to run.
        DemoGame.playUntil(type.getSimpleName(), () -> DemoGame.showing(type) != null);
        return DemoGame.showing(type);
    }

    @Test
    public void theNoticeAndTheOffersShowInTurnAndTheCouponIsClaimed() {
        // The shutdown prompt shows as a GameStateDialog, and the sub-account list must stay
        // hidden until the notice's OK is tapped.
        standIn.server.setShutdownServerPrompt("本服将于今晚22:00停服维护");
        LoginHomeActivity home = game.passwordLogin();
        GameStateDialog notice = DemoGame.awaitDialog(GameStateDialog.class);
        assertEquals("本服将于今晚22:00停服维护", text(notice, "tv_msg").getText().toString());
        assertFalse(LoginDriver.shown(home, AccountListDialog.class));
        tap(text(notice, "tv_ok"));
        // Choosing sub-account 0 completes the login; the demo's message must then start with the
        // success text, and the login screen must finish.
        chooseSubAccount(home, 0);
        game.awaitMessage("登录成功");
        DemoGame.loginScreenCloses(home);

        // Closing the gift dialog lets the flow move on to the coupon offer.
        tap(text(offer(SupperGiftDialog.class), "iv_close"));
        SupperCouponDialog coupon = offer(SupperCouponDialog.class);
        assertEquals("满30减6", text(coupon, "tv_title").getText().toString());
        tap(text(coupon, "iv_bt"));
        // The claim is asynchronous, so the test waits for the dialog to close before reading the
        // toast and the recorded obtain body, which must carry coupon id 2.
        StandIn.waitFor("the claimed coupon", () -> !coupon.isShowing());
        assertEquals("领取成功", LoginDriver.toast());
        assertTrue(standIn.server.calls("api/v1/sdk/coupon/obtain").get(0).body().contains("\"id\":\"2\""));
    }

    @Test
    public void withoutThePlatformAppTheBonusPackPictureOffersItsDownload() {
        LoginHomeActivity home = game.passwordLogin();
        chooseSubAccount(home, 0);
        game.awaitMessage("登录成功");
        DemoGame.loginScreenCloses(home);
        SupperGiftDialog gift = offer(SupperGiftDialog.class);
        // Tapping the picture must close the gift dialog and, with no platform app installed,
        // bring up an InfoDialog. Its OK starts a view of the server's base URL plus site/.
        tap(text(gift, "iv_bg"));
        assertFalse(gift.isShowing());
        InfoDialog prompt = DemoGame.awaitDialog(InfoDialog.class);
        tap(prompt.okView);
        Intent download = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(standIn.server.getBaseUrl() + "site/", download.getDataString());
        // The flow goes on to the coupon once the pack's dialog closed.
        offer(SupperCouponDialog.class);
    }

    @Test
    public void aVipOnePlayersFirstLoginShowsTheServicePopupWithItsCloseAndFinishes() throws Exception {
        // Popups are off for the first login, so the payment steps run without offers in the way.
        standIn.server.setPopupsEnabled(false);
        LoginHomeActivity home = game.passwordLogin();
        chooseSubAccount(home, 0);
        game.awaitMessage("登录成功");
        DemoGame.loginScreenCloses(home);
        // One hundred yuan paid makes the player VIP 1.
        type(view(game.activity.getWindow().getDecorView(), "et_play_mate_product_amount"), "10000");
        game.press("bt_play_mate_product_amount");
        // The order opened by the pay page is marked paid by its id; markPaid must report success
        // for the level to change.
        assertTrue(standIn.server.markPaid(PayPage.openedFrom(game.activity).order(standIn.server).getString("id")));
        game.press("bt_play_mate_logout");
        // Waiting until the message no longer starts with the success text confirms the logout
        // before the second login.
        StandIn.waitFor("the logout", () -> !game.message().startsWith("登录成功"));

        standIn.server.setPopupsEnabled(true);
        // Reset again just before the second login, so the seed user's VIP service popup is due.
        AccountCache.getInstance().saveShowVipServiceTime(standIn.server.account(LoginDriver.USER).getString("userId"), 0);
        home = game.passwordLogin();
        VipServiceDialog popup = DemoGame.awaitDialog(VipServiceDialog.class);
        assertEquals("专属客服", popup.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, popup.ivClose.getVisibility());
        // The popup's close must be visible; tapping it lets the login finish with sub-account 0.
        tap(popup.ivClose);
        chooseSubAccount(home, 0);
        game.awaitMessage("登录成功");
    }

    @Test
    public void customerServiceBeforeLoginOpensTheServicePage() {
        // Only opens the login screen; the test then taps through to the forgot-password dialog's
        // service link.
        LoginHomeActivity home = game.pressLogin();
        LoginDialog2 dialog = LoginDriver.await(home, LoginDialog2.class);
        tap(dialog.loginPasswordRadio);
        PasswordLoginFragment password = page(dialog, PasswordLoginFragment.class);
        tap(view(password, "tv_forgot_password"));
        tap(view(page(password, ForgotPasswordDialog.class), "tv_service"));
        Intent service = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        // The service page must open as a VIEW intent ending in call_service, with no request to
        // the VIP contact endpoint before login.
        assertTrue(service.getDataString().endsWith("call_service"));
        assertEquals(0, standIn.server.calls("api/v1/open/vip/contact").size());
    }
}
