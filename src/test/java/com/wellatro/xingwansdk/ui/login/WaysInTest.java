/*
 * Covers the ways into the game that skip typing credentials: a saved token's welcome screen, a
 * token handed back by the platform app through a scheme link, and one-key carrier sign-in. Each
 * test starts the demo through DemoGame and, afterwards, clears the session token and closes every
 * login screen so no token carries into the next test. The welcome tests first log in once by
 * password to leave a saved token behind. platformAppAnswers plays the platform app, turning the
 * SDK's outgoing request into the reply intent that XwSchemeActivity handles. Server settings for
 * the login style, tab position and fast-register type are set before login is pressed.
 */
package com.wellatro.xingwansdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.PHONE;
import static testsupport.LoginDriver.USER;
import static testsupport.LoginDriver.await;
import static testsupport.LoginDriver.chooseSubAccount;
import static testsupport.LoginDriver.page;
import static testsupport.LoginDriver.tap;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.evretro.fusion_sdk.FusionApplication;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.scheme.XwSchemeActivity;
import com.wellatro.xingwansdk.ui.info.InfoDialog;
import com.wellatro.xingwansdk.ui.login.loading.LoginLoadingDialog;
import com.wellatro.xingwansdk.ui.login.quick.QuickLoginFragment;
import com.wellatro.xingwansdk.utils.AccountCache;
import com.wellatro.xingwansdk.utils.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.server.PlatformServer;
import testsupport.DemoGame;
import testsupport.LoginDriver;
import testsupport.StandIn;

/** The other ways into the game from the demo's login button: welcome back, the platform app, one-key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FusionApplication.class)
public class WaysInTest {

    @Rule
    public StandIn standIn = new StandIn();

    private DemoGame game;

    @Before
    public void startDemo() {
        game = DemoGame.start();
    }

    @After
    public void closeLogin() {
        // Dropping the session token first, so the next test's login press does not open the
        // welcome screen.
        SessionState.logout();
        LoginDriver.closeAll();
    }

    /** Logs in once by password, as on an earlier day, and lets the demo print it. */
    private void loggedInBefore() {
        chooseSubAccount(game.passwordLogin(), 0);
        game.awaitMessage("登录成功");
        // Cleared so that later waits cannot match this first login's success text.
        game.message.setText("");
    }

    private String subUid(int index) throws Exception {
        // The uid of sub-account `index` on the seed account, matched against the demo's printed
        // text.
        return standIn.server.account(USER).getJSONArray("subAccounts").getJSONObject(index).getString("uid");
    }

    @Test
    public void aSavedTokenWelcomesThePlayerBackAndReachesTheGame() throws Exception {
        loggedInBefore();
        LoginHomeActivity home = game.pressLogin();
        // A saved, recent token opens the welcome screen with the account's name and logs in with
        // one token-login call, without showing the form.
        LoginLoadingDialog welcome = await(home, LoginLoadingDialog.class);
        assertEquals(USER, welcome.nameText.getText().toString());
        assertEquals(1, standIn.server.calls("api/v1/token-login").size());
        // The welcome screen switches to its success layout only after two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, welcome.layoutSuccess.getVisibility());
        chooseSubAccount(home, 1);
        game.awaitMessage("登录成功");
        assertTrue(game.message().contains("uid='" + subUid(1) + "'"));
    }

    @Test
    public void switchingAccountOnTheWelcomeDropsTheTokenForTheLoginForm() {
        loggedInBefore();
        LoginHomeActivity home = game.pressLogin();
        tap(LoginDriver.view(await(home, LoginLoadingDialog.class), "bt_account"));
        // Switching account on the welcome screen clears the saved token at once.
        assertTrue(TextUtils.isEmpty(SessionState.getLoginToken()));
        Intent[] next = new Intent[1];
        // The login activity starts itself again; the test catches that intent and hands it to
        // onNewIntent, since Robolectric does not deliver it.
        StandIn.waitFor("the login form", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        home.onNewIntent(next[0]);
        await(home, LoginDialog2.class);
        assertFalse(LoginDriver.shown(home, LoginLoadingDialog.class));
        // The demo prints nothing, because no login or failure callback fired.
        assertEquals("", game.message());
    }

    @Test
    public void aTokenSavedFifteenDaysAgoIsNotUsed() {
        loggedInBefore();
        // Backdating the saved login time to fifteen days and one minute ago, 1,296,060,000 ms
        // before now, makes the token too old: no token-login call is made and the form opens.
        AccountCache.getInstance().saveLoginTime(System.currentTimeMillis() - Duration.ofDays(15).plusMinutes(1).toMillis());
        await(game.pressLogin(), LoginDialog2.class);
        assertEquals(0, standIn.server.calls("api/v1/token-login").size());
    }

    /** The platform app: reads the SDK's request and answers at the address it names with a token. */
    private static Intent platformAppAnswers(Intent request, String token) throws Exception {
        Uri asked = request.getData();
        // The request must name the platform app's scheme, host and path exactly.
        assertEquals("webmall://com.evretro.wbhd/xxm", asked.getScheme() + "://" + asked.getHost() + asked.getPath());
        // Its data query parameter is Base64 of a JSON object naming the request type and the
        // reply address.
        JSONObject entity = new JSONObject(new String(Base64.decode(asked.getQueryParameter("data"), Base64.NO_WRAP)));
        assertEquals("get_token", entity.getString("type"));
        JSONObject answer = new JSONObject().put("type", "refresh_token").put("data", token);
        // The answer JSON is Base64-encoded and then URI-encoded, since Base64 text can hold +, /
        // and = that a query string would alter.
        Uri back = Uri.parse(entity.getString("url") + "?params=evreTro&data="
                + Uri.encode(Base64.encodeToString(answer.toString().getBytes(), Base64.NO_WRAP)));
        // The reply is sent as a browsable view intent, as a link from another app would arrive.
        return new Intent(Intent.ACTION_VIEW, back).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    @Test
    public void thePlatformAppsAnswerLogsInAndReachesTheGame() throws Exception {
        // With the platform app present, the dialog shows its quick-login area.
        DemoGame.installPlatformApp();
        LoginHomeActivity home = game.pressLogin();
        LoginDialog2 dialog = await(home, LoginDialog2.class);
        assertEquals(View.VISIBLE, dialog.quickLoginLayout.getVisibility());
        tap(dialog.quickLoginButton);
        Intent answer = platformAppAnswers(shadowOf(home).getNextStartedActivity(), standIn.server.issueAppToken(USER));
        // The reply must resolve to XwSchemeActivity through the app's manifest.
        assertEquals(XwSchemeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(answer, 0).activityInfo.name);
        // The scheme activity handles the reply and finishes right away, leaving the login
        // activity to show the chooser.
        assertTrue(Robolectric.buildActivity(XwSchemeActivity.class, answer).setup().get().isFinishing());
        chooseSubAccount(home, 0);
        game.awaitMessage("登录成功");
        // The token the server issued is accepted by its app auth-login call.
        assertEquals(PlatformServer.OK, standIn.server.calls("api/v1/open/app/auth-login").get(0).code());
        assertTrue(game.message().contains("uid='" + subUid(0) + "'"));
    }

    @Test
    public void withoutThePlatformAppTheQuickTabOffersItsDownload() {
        standIn.server.setLoginStyle(2);
        // Style 2 with position 1 opens LoginDialog on its quick-login tab.
        standIn.server.setLoginPosition(1);
        LoginHomeActivity home = game.pressLogin();
        LoginDialog dialog = await(home, LoginDialog.class);
        assertTrue(dialog.quicklRadio.isChecked());
        QuickLoginFragment page = page(dialog, QuickLoginFragment.class);
        tap(page.agreementText);
        tap(page.quickLoginButton);
        // Without the platform app, the quick-login tap shows a prompt offering the download.
        InfoDialog prompt = DemoGame.awaitDialog(InfoDialog.class);
        assertEquals("前往下载", prompt.okView.getText().toString());
        tap(prompt.okView);
        assertFalse(prompt.isShowing());
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Confirming it closes the prompt and opens the server's site page.
        assertEquals(standIn.server.getBaseUrl() + "site/", download.getDataString());
    }

    @Test
    public void oneKeySignInOnTheCarrierPageReachesTheGame() throws Exception {
        // Fast-register type 2 brings up the carrier's one-key page alongside the dialog.
        standIn.server.setFastRegisterType(2);
        LoginHomeActivity home = game.pressLogin(true);
        LoginDialog2 dialog = await(home, LoginDialog2.class);
        OneKeyLoginManager carrier = OneKeyLoginManager.getInstance();
        StandIn.waitFor("the one-key auth page", () -> carrier.authPage != null);
        assertEquals(View.VISIBLE, dialog.loginOneRadio.getVisibility());
        // Signing in on the carrier page with a server-issued token, as the carrier would return
        // one.
        carrier.tapSignIn(standIn.server.issueOneKeyToken(PHONE));
        chooseSubAccount(home, 0);
        game.awaitMessage("登录成功");
        assertEquals(PlatformServer.OK, standIn.server.calls("api/v1/open/one-click-login").get(0).code());
        assertTrue(game.message().contains("uid='" + subUid(0) + "'"));
    }

    @Test
    public void theCarrierPagesTabLeadsBackToTheDialogsPasswordPage() {
        standIn.server.setFastRegisterType(2);
        LoginDialog2 dialog = await(game.pressLogin(true), LoginDialog2.class);
        OneKeyLoginManager carrier = OneKeyLoginManager.getInstance();
        StandIn.waitFor("the one-key auth page", () -> carrier.authPage != null);
        View passwordTab = null;
        // The password tab is one of the custom views put on the carrier page, so each one is
        // searched and the last match kept.
        for (View custom : carrier.portraitConfig.customViews) {
            View found = AppUtils.findViewByName(custom, "lo_rb_login_password");
            passwordTab = found != null ? found : passwordTab;
        }
        tap(passwordTab);
        // Tapping it closes the carrier page and returns to the dialog with its password tab
        // checked and the pager shown.
        assertNull(carrier.authPage);
        assertTrue(dialog.loginPasswordRadio.isChecked());
        assertEquals(View.VISIBLE, dialog.viewPagerLayout.getVisibility());
    }
}
