/*
 * Each test starts the demo from a fresh install, logs in by password and picks the first
 * sub-account in startAndLogIn, then presses one demo button and checks the server's record and
 * the line the demo prints. Buttons and the message view are found by resource name through the
 * demo's getId. Waits go through StandIn.waitFor because results arrive later than the click, and
 * closeLogin closes the login screens after each test.
 */
package com.evretro.fusion_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.LoginDriver.PASSWORD;
import static testsupport.LoginDriver.USER;
import static testsupport.LoginDriver.await;
import static testsupport.LoginDriver.page;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.type;
import static testsupport.LoginDriver.view;

import android.widget.TextView;

import com.wellatro.xingwansdk.ui.info.InfoDialog;
import com.wellatro.xingwansdk.ui.login.LoginDialog2;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;
import com.wellatro.xingwansdk.ui.login.password.PasswordLoginFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.LoginDriver;
import testsupport.PayPage;
import testsupport.StandIn;

/**
 * The demo's buttons after login: the four pay buttons, role, logout, exit and Back. Each result
 * is the line the demo prints.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FusionApplication.class)
public class DemoGameCallsTest {

    /** The game order id the demo puts on every pay. */
    private static final String CP_ORDER_ID = "20150917003200119310";

    @Rule
    public StandIn standIn = new StandIn();

    private PlayMateTestActivity demo;
    private TextView message;

    @Before
    public void startAndLogIn() {
        LoginDriver.freshInstall();
        demo = Robolectric.buildActivity(PlayMateTestActivity.class).setup().get();
        message = demo.findViewById(demo.getId(demo, "tv_play_mate_msg"));
        // Login is pressed only once init has printed its result, so that init has finished first.
        StandIn.waitFor("the init result", () -> message.getText().length() > 0);
        press("bt_play_mate_login");
        LoginHomeActivity home = LoginDriver.openLogin(demo);
        LoginDialog2 dialog = await(home, LoginDialog2.class);
        // The password page is looked up only after its radio has been tapped.
        tap(dialog.loginPasswordRadio);
        PasswordLoginFragment page = page(dialog, PasswordLoginFragment.class);
        type(page.accountEdit, USER);
        type(page.passwordEdit, PASSWORD);
        tap(page.agreementText);
        tap(view(page, "tv_login"));
        // Picking sub-account 0 finishes the login, and the demo's success line is awaited so that
        // every test starts logged in.
        LoginDriver.chooseSubAccount(home, 0);
        awaitMessage("登录成功");
    }

    @After
    public void closeLogin() {
        LoginDriver.closeAll();
    }

    private void press(String button) {
        demo.findViewById(demo.getId(demo, button)).performClick();
    }

    private void awaitMessage(String prefix) {
        StandIn.waitFor("the demo's message " + prefix, () -> message.getText().toString().startsWith(prefix));
    }

    @Test
    public void payOneThePageReportsPaidShowsSuccessWithTheOrderIds() throws Exception {
        press("bt_play_mate_pay_divide");
        PayPage page = PayPage.openedFrom(demo);
        // The order is read from what the server received, so the checks cover what the demo
        // actually sent: money 1, product "1" and the demo's fixed order id.
        JSONObject order = page.order(standIn.server);
        assertEquals(1, order.getLong("money"));
        assertEquals("1", order.getString("productId"));
        assertEquals(CP_ORDER_ID, order.getString("developerOrder"));

        // The server must accept the order as paid before the page reports success.
        assertTrue(standIn.server.markPaid(order.getString("id")));
        page.reports(true, order.getString("id"));
        // The success line carries both ids: the server's order id as sdkOrderID, and CP_ORDER_ID.
        assertEquals("支付成功 \n sdkOrderID: " + order.getString("id") + "\n cpOrderID: " + CP_ORDER_ID,
                message.getText().toString());
    }

    @Test
    public void payHundredThePageReportsFailedShowsTheFailure() throws Exception {
        press("bt_play_mate_pay_first");
        PayPage page = PayPage.openedFrom(demo);
        JSONObject order = page.order(standIn.server);
        assertEquals(100, order.getLong("money"));
        // No markPaid here: the page reports failure for an order that is still unpaid, and the
        // demo prints code -1 with its failure text.
        page.reports(false, order.getString("id"));
        assertEquals("支付失败  cpOrderID: " + CP_ORDER_ID + "\n code: -1\n message: 支付失败", message.getText().toString());
    }

    @Test
    public void aPayPageLeftWithoutAResultShowsTheCancel() {
        press("bt_play_mate_pay_divide");
        // Leaving the page with back and no reported result is what produces the cancel line.
        PayPage.openedFrom(demo).back();
        assertEquals("支付取消  cpOrderID: " + CP_ORDER_ID, message.getText().toString());
    }

    @Test
    public void theTypedProductAndAmountGoIntoTheOrderAndEmptyFieldsPayNothing() throws Exception {
        press("bt_play_mate_product_id");
        press("bt_play_mate_product_amount");
        // Pressed with both fields empty, neither button creates an order on the server.
        assertTrue(standIn.server.calls("api/v2/create-order").isEmpty());

        type(view(demo.getWindow().getDecorView(), "et_play_mate_product_id"), "gem60");
        press("bt_play_mate_product_id");
        JSONObject byProduct = PayPage.openedFrom(demo).order(standIn.server);
        assertEquals("gem60", byProduct.getString("productId"));
        // With only the product typed, the money stays at 1; in the amount case below, the product
        // stays "1" in turn.
        assertEquals(1, byProduct.getLong("money"));

        type(view(demo.getWindow().getDecorView(), "et_play_mate_product_amount"), "600");
        press("bt_play_mate_product_amount");
        JSONObject byAmount = PayPage.openedFrom(demo).order(standIn.server);
        assertEquals("1", byAmount.getString("productId"));
        assertEquals(600, byAmount.getLong("money"));
    }

    @Test
    public void submitRoleSyncsTheRole() throws Exception {
        press("bt_play_mate_role");
        // Role sync reaches the server after the press returns, so the test waits until USER has a
        // role before reading it.
        StandIn.waitFor("the role on the server", () -> standIn.server.roles(USER).length() > 0);
        JSONArray roles = standIn.server.roles(USER);
        assertEquals("1121121", roles.getJSONObject(0).getString("roleId"));
        assertEquals("石头", roles.getJSONObject(0).getString("roleName"));
        assertEquals(2, roles.getJSONObject(0).getInt("type"));
    }

    @Test
    public void logoutShowsLoggedOut() {
        // The token is taken from the first sub-account login's authorization before logout, so
        // that afterwards the server can say whether it is still valid.
        String token = standIn.server.calls("api/v1/user/small-account-login").get(0).authorization();
        press("bt_play_mate_logout");
        awaitMessage("退出登录成功");
        assertFalse(standIn.server.isTokenValid(token));
    }

    @Test
    public void exitAsksCancelReportsAFailedExitAndBackThenOkExits() {
        press("bt_play_mate_exit");
        // Exit opens its InfoDialog after the press returns, so the test waits for it rather than
        // reading the latest dialog at once.
        StandIn.waitFor("the exit dialog", () -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
        InfoDialog ask = (InfoDialog) ShadowDialog.getLatestDialog();
        tap(ask.cancelView);
        assertEquals("退出游戏失败", message.getText().toString());

        demo.onBackPressed();
        // Back must open a new InfoDialog, told apart from the first one by identity; its ok
        // button then exits.
        StandIn.waitFor("the exit dialog again", () -> ShadowDialog.getLatestDialog() != ask);
        tap(((InfoDialog) ShadowDialog.getLatestDialog()).okView);
        assertEquals("退出游戏成功", message.getText().toString());
    }
}
