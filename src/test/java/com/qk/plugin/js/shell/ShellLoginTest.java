/*
 * Logs in from the shell's start along three paths and checks that the result reaches the shell:
 * password login on the server's second login style, phone code login on the default dialog, and a
 * wrong password. Each test opens the login screen from a newly started shell, fills one page of
 * the login dialog and, on the successful paths, chooses a sub-account. Success is read from the
 * shell's log line naming that sub-account's uid and from Connect's user info; failure is read
 * from the shell's failure log line. A fresh install runs before each test, and
 * LoginDriver.closeAll runs after each one.
 */
package com.qk.plugin.js.shell;

import static org.junit.Assert.assertEquals;
import static testsupport.LoginDriver.PASSWORD;
import static testsupport.LoginDriver.PHONE;
import static testsupport.LoginDriver.USER;
import static testsupport.LoginDriver.await;
import static testsupport.LoginDriver.chooseSubAccount;
import static testsupport.LoginDriver.page;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.type;
import static testsupport.LoginDriver.view;

import com.caltelin.entity.UserInfo;
import com.caltelin.net.Connect;
import com.wellatro.xingwansdk.ui.login.LoginDialog;
import com.wellatro.xingwansdk.ui.login.LoginDialog2;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;
import com.wellatro.xingwansdk.ui.login.password.PasswordLoginFragment;
import com.wellatro.xingwansdk.ui.login.phone.PhoneLoginFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import testsupport.LoginDriver;
import testsupport.StandIn;

/**
 * Login from the shell's start: MainActivity logs in once init succeeds, and the result reaches
 * Platform's login notifier through UserAdapter and Connect.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellLoginTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void freshInstall() {
        LoginDriver.freshInstall();
    }

    @After
    public void closeLogin() {
        LoginDriver.closeAll();
    }

    /** The shell's notifier logged the user, and Connect holds the server's token and name. */
    private void assertLoggedIn(int sub) throws Exception {
        // Takes the uid for the chosen index from the server's account, so the expected log line
        // names that exact sub-account.
        JSONObject account = standIn.server.account(USER);
        String uid = account.getJSONArray("subAccounts").getJSONObject(sub).getString("uid");
        StandIn.waitFor("the shell's login notifier", () -> ShadowLog.getLogsForTag("jsShell.ma").stream()
                .anyMatch(log -> log.msg.equals("login success " + uid)));
        UserInfo user = Connect.getInstance().getUserInfo();
        assertEquals(USER, user.getUserName());
        // The token Connect holds must equal the authorization sent with the first
        // small-account-login call.
        assertEquals(standIn.server.calls("api/v1/user/small-account-login").get(0).authorization(), user.getToken());
    }

    @Test
    public void passwordLoginOnTheServersSecondStyleReachesTheShell() throws Exception {
        // With style 2 the shell shows LoginDialog rather than the default LoginDialog2, and its
        // switch leads to the password page.
        standIn.server.setLoginStyle(2);
        LoginHomeActivity home = LoginDriver.openLogin(StandIn.startShell().get());
        LoginDialog dialog = await(home, LoginDialog.class);
        tap(dialog.tvSwitchPassword);
        PasswordLoginFragment page = page(dialog, PasswordLoginFragment.class);
        type(page.accountEdit, USER);
        type(page.passwordEdit, PASSWORD);
        tap(page.agreementText);
        tap(view(page, "tv_login"));
        chooseSubAccount(home, 0);
        assertLoggedIn(0);
    }

    @Test
    public void phoneCodeLoginOnTheDefaultDialogReachesTheShell() throws Exception {
        LoginHomeActivity home = LoginDriver.openLogin(StandIn.startShell().get());
        LoginDialog2 dialog = await(home, LoginDialog2.class);
        PhoneLoginFragment page = page(dialog, PhoneLoginFragment.class);
        // The phone field is a wrapper view; its EditText takes the typed number.
        type(page.phoneInput.getEditText(), PHONE);
        tap(page.agreementText);
        tap(page.codeButton);
        // The server records each code it sends, so the test reads the code back from it and types
        // it in.
        StandIn.waitFor("the code to be sent", () -> standIn.server.lastSmsCode(PHONE) != null);
        type(page.codeInput, standIn.server.lastSmsCode(PHONE));
        tap(page.loginButton);
        // Index 1 picks the second sub-account, which assertLoggedIn then checks against the
        // server's list.
        chooseSubAccount(home, 1);
        assertLoggedIn(1);
    }

    @Test
    public void aWrongPasswordReachesTheShellsFailureNotifier() {
        LoginHomeActivity home = LoginDriver.openLogin(StandIn.startShell().get());
        LoginDialog2 dialog = await(home, LoginDialog2.class);
        tap(dialog.loginPasswordRadio);
        PasswordLoginFragment page = page(dialog, PasswordLoginFragment.class);
        type(page.accountEdit, USER);
        type(page.passwordEdit, "wrong1234");
        tap(page.agreementText);
        tap(view(page, "tv_login"));
        // No sub-account step here: the server rejects the password, and the failure text with
        // code 30002 reaches the shell's log.
        StandIn.waitFor("the shell's failure notifier", () -> ShadowLog.getLogsForTag("jsShell.ma").stream()
                .anyMatch(log -> log.msg.equals("login failed 登录失败  30002   密码错误")));
    }
}
