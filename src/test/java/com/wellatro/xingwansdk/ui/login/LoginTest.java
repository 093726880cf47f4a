package com.wellatro.xingwansdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.PASSWORD;
import static testsupport.LoginDriver.PHONE;
import static testsupport.LoginDriver.USER;
import static testsupport.LoginDriver.await;
import static testsupport.LoginDriver.chooseSubAccount;
import static testsupport.LoginDriver.page;
import static testsupport.LoginDriver.shown;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.tapForToast;
import static testsupport.LoginDriver.toast;
import static testsupport.LoginDriver.type;
import static testsupport.LoginDriver.view;

import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evretro.fusion_sdk.FusionApplication;
import com.evretro.fusion_sdk.PlayMateTestActivity;
import com.wellatro.xingwansdk.ui.login.forgot.ForgotPasswordDialog;
import com.wellatro.xingwansdk.ui.login.password.PasswordLoginFragment;
import com.wellatro.xingwansdk.ui.login.phone.PhoneLoginFragment;
import com.wellatro.xingwansdk.ui.login.realname.RealNameDialog;
import com.wellatro.xingwansdk.ui.login.register.RegisterFragment;
import com.wellatro.xingwansdk.ui.login.small.AccountListDialog;
import com.wellatro.xingwansdk.ui.login.small.add.SmallAccountDialog;
import com.wellatro.xingwansdk.utils.AccountCache;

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

import java.time.Duration;

import testsupport.LoginDriver;
import testsupport.StandIn;

/**
 * Login from the demo's login button: the login dialog the server's config picks, a credential
 * login, the post-login chain, and the demo's login callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FusionApplication.class)
public class LoginTest {

    /**
     * The rule's server holds the accounts, the call log, the issued SMS codes and the login
     * settings that the tests read and change.
     */
    @Rule
    public StandIn standIn = new StandIn();

    private PlayMateTestActivity demo;
    /**
     * The demo's output line: every login, logout and failure callback is checked through its
     * text.
     */
    private TextView message;

    @Before
    public void startDemo() {
        // Reset before the activity is built, so the demo starts from the reset state rather than
        // from what an earlier test left.
        LoginDriver.freshInstall();
        demo = Robolectric.buildActivity(PlayMateTestActivity.class).setup().get();
        message = demo.findViewById(demo.getId(demo, "tv_play_mate_msg"));
        // Tests press login only after this, once the demo has printed its init result.
        StandIn.waitFor("the init result", () -> message.getText().length() > 0);
    }

    @After
    public void closeLogin() {
        // Runs after every test, pass or fail, so no dialog or login activity stays open for the
        // next one.
        LoginDriver.closeAll();
    }

    private LoginHomeActivity pressLogin() {
        // Tests that press login a second time, after a back press or a logout, need this wait so
        // the second click counts as a new press.
        LoginDriver.waitOutLoginDebounce();
        demo.findViewById(demo.getId(demo, "bt_play_mate_login")).performClick();
        return LoginDriver.openLogin(demo);
    }

    /** What the demo prints for the account's login with sub-account `sub`. */
    private String success(String username, int sub) throws Exception {
        // The account record supplies the userId and the uid of sub-account `sub` that the demo is
        // expected to print.
        JSONObject account = standIn.server.account(username);
        // The token is read from the authorization of the first small-account-login call, so this
        // matches only a test's first sub-account login.
        String token = standIn.server.calls("api/v1/user/small-account-login").get(0).authorization();
        // The printed token must also be one the server still accepts, not just any string.
        assertTrue(standIn.server.isTokenValid(token));
        return "登录成功 PlayMateUserInfo{userId='" + account.getString("userId") + "', uid='"
                + account.getJSONArray("subAccounts").getJSONObject(sub).getString("uid") + "', userName='"
                + username + "', token='" + token + "'}";
    }

    /** Opens the default dialog's password tab and signs in as the seed account. */
    private LoginHomeActivity passwordLogin() {
        // The default style opens LoginDialog2, whose password tab has to be picked before its
        // fields exist.
        LoginHomeActivity home = pressLogin();
        LoginDialog2 dialog = await(home, LoginDialog2.class);
        tap(dialog.loginPasswordRadio);
        PasswordLoginFragment page = page(dialog, PasswordLoginFragment.class);
        type(page.accountEdit, USER);
        type(page.passwordEdit, PASSWORD);
        // Ticking the agreement first; without it the login tap only shows a warning toast and
        // sends nothing.
        tap(page.agreementText);
        tap(view(page, "tv_login"));
        return home;
    }

    private void awaitMessage(String prefix) {
        // Matching on the prefix because the full success text carries a token that is only known
        // once the login has run.
        StandIn.waitFor("the demo's message " + prefix, () -> message.getText().toString().startsWith(prefix));
    }

    @Test
    public void passwordLoginOnTheDefaultDialogReachesTheGame() throws Exception {
        LoginHomeActivity home = passwordLogin();
        // After a password login the sub-account chooser replaces the credential dialog.
        await(home, AccountListDialog.class);
        assertFalse(shown(home, LoginDialog2.class));
        chooseSubAccount(home, 1);
        awaitMessage("登录成功");
        assertEquals(success(USER, 1), message.getText().toString());
        // The login activity finishes only after a delay, so the main looper is advanced one
        // second before checking it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.isFinishing());
    }

    @Test
    public void phoneCodeLoginOnTheServersSecondStyleReachesTheGame() throws Exception {
        // Style 2 makes the server pick LoginDialog instead of LoginDialog2.
        standIn.server.setLoginStyle(2);
        LoginHomeActivity home = pressLogin();
        LoginDialog dialog = await(home, LoginDialog.class);
        tap(dialog.codeRadio);
        PhoneLoginFragment page = page(dialog, PhoneLoginFragment.class);
        tap(page.agreementText);
        type(page.phoneInput.getEditText(), PHONE);
        tap(page.codeButton);
        // The first countdown label appears only after the code request has been accepted, so the
        // code can be read from the server from here on.
        StandIn.waitFor("the countdown", () -> page.codeButton.getText().toString().equals("重新发送59s"));
        assertFalse(page.codeButton.isEnabled());
        // The code typed is the one the server issued for PHONE, so the login goes through the
        // same check as a real code.
        type(page.codeInput, standIn.server.lastSmsCode(PHONE));
        tap(page.loginButton);
        chooseSubAccount(home, 0);
        awaitMessage("登录成功");
        assertEquals(success(USER, 0), message.getText().toString());
    }

    @Test
    public void registerTabSignsUpTheGeneratedNameAndReachesTheGame() throws Exception {
        LoginHomeActivity home = pressLogin();
        LoginDialog2 dialog = await(home, LoginDialog2.class);
        tap(dialog.loginRegisterRadio);
        RegisterFragment page = page(dialog, RegisterFragment.class);
        // The register page fills in a generated user name on its own, and the test waits for it
        // before reading it.
        StandIn.waitFor("the generated user name", () -> page.accountText.length() > 0);
        String name = page.accountText.getText().toString();
        type(page.passwordEdit, "secret123");
        tap(page.agreementText);
        tap(view(page, "tv_login"));
        chooseSubAccount(home, 0);
        awaitMessage("登录成功");
        // The server keeps the password as sent, so a match shows the registration carried the
        // typed password.
        assertEquals("secret123", standIn.server.account(name).getString("password"));
        assertEquals(success(name, 0), message.getText().toString());
    }

    @Test
    public void forgotPasswordResetsThePasswordBySmsCode() throws Exception {
        LoginHomeActivity home = pressLogin();
        LoginDialog2 dialog = await(home, LoginDialog2.class);
        tap(dialog.loginPasswordRadio);
        PasswordLoginFragment page = page(dialog, PasswordLoginFragment.class);
        tap(view(page, "tv_forgot_password"));
        // The reset form opens inside the password page, not as a new tab of the login dialog.
        ForgotPasswordDialog forgot = page(page, ForgotPasswordDialog.class);
        type(forgot.phoneEdit.getEditText(), PHONE);
        tap(forgot.codeButton);
        // Waits for the server to have issued a code before typing it, since the send runs off the
        // main thread.
        StandIn.waitFor("the reset code", () -> standIn.server.lastSmsCode(PHONE) != null);
        type(forgot.codeEdit, standIn.server.lastSmsCode(PHONE));
        type(forgot.passwordEdit, "newpass99");
        tap(view(forgot, "tv_login"));
        StandIn.waitFor("the reset", () -> "修改成功".equals(toast()));
        assertEquals("newpass99", standIn.server.account(USER).getString("password"));
        // After the reset succeeds the form is dismissed from the password page.
        assertNull(page(page, ForgotPasswordDialog.class));
    }

    @Test
    public void sendCodeCountdownRunsAndIsRestoredWhenTheLoginReopens() {
        LoginHomeActivity home = pressLogin();
        LoginDialog2 dialog = await(home, LoginDialog2.class);
        PhoneLoginFragment page = page(dialog, PhoneLoginFragment.class);
        type(page.phoneInput.getEditText(), PHONE);
        tap(page.agreementText);
        tap(page.codeButton);
        StandIn.waitFor("the countdown", () -> page.codeButton.getText().toString().equals("重新发送59s"));
        // Advancing the looper by one second moves the countdown one step, from 59 to 58.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送58s", page.codeButton.getText().toString());
        // The back press closes the dialog, and with it the login activity finishes.
        dialog.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.isFinishing());

        // Login is pressed again on the same demo; the new dialog must show the typed phone and
        // the still-running countdown.
        PhoneLoginFragment reopened = page(await(pressLogin(), LoginDialog2.class), PhoneLoginFragment.class);
        assertEquals(PHONE, reopened.phoneInput.getEditText().getText().toString());
        // Any label from 50 to 59 seconds is accepted, since the exact time left depends on how
        // long the reopening took.
        assertTrue(reopened.codeButton.getText().toString().matches("重新发送5\\ds"));
        assertFalse(reopened.codeButton.isEnabled());
    }

    @Test
    public void anUncheckedAgreementWarnsAndSendsNothing() {
        LoginHomeActivity home = pressLogin();
        LoginDialog2 dialog = await(home, LoginDialog2.class);
        tap(dialog.loginPasswordRadio);
        PasswordLoginFragment page = page(dialog, PasswordLoginFragment.class);
        type(page.accountEdit, USER);
        type(page.passwordEdit, PASSWORD);
        // With the agreement unticked, the filled password form shows the agreement warning
        // instead of logging in.
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", tapForToast(view(page, "tv_login")));
        tap(dialog.loginCodeRadio);
        PhoneLoginFragment phone = page(dialog, PhoneLoginFragment.class);
        type(phone.phoneInput.getEditText(), PHONE);
        // The same warning stops the send-code button on the phone tab.
        assertEquals("请先阅读并同意《用户协议》和《隐私政策》", tapForToast(phone.codeButton));
        // The call log holds a single entry here, so neither refused tap added a request.
        assertEquals(1, standIn.server.calls().size());
        // The tick is one flag for every tab.
        tap(phone.agreementText);
        // Ticking on the phone tab is seen on the password page that was opened earlier.
        assertTrue(page.agreementText.isSelected());
    }

    /** The game logs the player out, so the next login asks again instead of welcoming back. */
    private void logOut() {
        demo.findViewById(demo.getId(demo, "bt_play_mate_logout")).performClick();
        awaitMessage("退出登录成功");
    }

    @Test
    public void theSavedAccountIsOfferedInTheDropDownWhichDeletesIt() {
        // One full login saves the account locally before the test looks at the saved list.
        chooseSubAccount(passwordLogin(), 0);
        awaitMessage("登录成功");
        logOut();

        LoginDialog2 dialog = await(pressLogin(), LoginDialog2.class);
        tap(dialog.loginPasswordRadio);
        PasswordLoginFragment page = page(dialog, PasswordLoginFragment.class);
        // The saved account is offered as PHONE, although the login was made with USER.
        assertEquals(PHONE, page.accountEdit.getText().toString());
        tap(page.passwordToggle);
        // The eye toggle switches the password to the visible transformation.
        assertTrue(page.passwordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        type(page.accountEdit, "");
        tap(page.historyToggle);
        // The history toggle opens the drop-down card of saved accounts.
        assertEquals(View.VISIBLE, page.historyCard.getVisibility());
        StandIn.waitFor("the saved account row", () -> page.historyRecycler.getChildCount() == 1);
        // Picking the row fills the account field and closes the card.
        tap(page.historyRecycler.getChildAt(0));
        assertEquals(PHONE, page.accountEdit.getText().toString());
        assertEquals(View.GONE, page.historyCard.getVisibility());
        tap(page.historyToggle);
        // The row's close icon deletes the saved account: the field empties, the toggle hides
        // because no saved account is left, and the cache list is empty.
        tap(view(page.historyRecycler.getChildAt(0), "iv_close"));
        assertEquals("", page.accountEdit.getText().toString());
        assertEquals(View.GONE, page.historyToggle.getVisibility());
        assertTrue(AccountCache.getInstance().getHistoryAccountList().isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndReachesTheFailureCallback() {
        // Style 2 opens LoginDialog, whose password page is reached through its own switch rather
        // than a radio tab.
        standIn.server.setLoginStyle(2);
        LoginHomeActivity home = pressLogin();
        LoginDialog dialog = await(home, LoginDialog.class);
        tap(dialog.tvSwitchPassword);
        PasswordLoginFragment page = page(dialog, PasswordLoginFragment.class);
        type(page.accountEdit, USER);
        type(page.passwordEdit, "wrong1234");
        tap(page.agreementText);
        tap(view(page, "tv_login"));
        awaitMessage("登录失败");
        // The failure callback prints the server's error code and message, and the same message is
        // toasted.
        assertEquals("登录失败  30002   密码错误", message.getText().toString());
        assertEquals("密码错误", toast());
        // A failed login leaves the dialog in place for another try.
        assertTrue(dialog.isAdded());
    }

    @Test
    public void aRequiredRealNameCheckShowsItsDialogBeforeTheChooser() throws Exception {
        // With real-name verification required, the real-name dialog comes before the sub-account
        // chooser.
        standIn.server.setRealNameRequired(true);
        LoginHomeActivity home = passwordLogin();
        RealNameDialog realName = await(home, RealNameDialog.class);
        assertFalse(shown(home, AccountListDialog.class));
        type(realName.nameInput, "张三");
        // The name and ID number are typed as given; the server must accept them, since the
        // chooser only opens afterwards.
        type(realName.idInput, "110101199003071233");
        tap(realName.confirmButton);
        chooseSubAccount(home, 0);
        awaitMessage("登录成功");
        assertEquals("认证通过", toast());
        // The server records the account as verified, state 1, once the confirm succeeds.
        assertEquals(1, standIn.server.account(USER).getJSONObject("realNameInfo").getInt("realNameVerifyState"));
    }

    @Test
    public void theChooserAddsAndRenamesSubAccounts() throws Exception {
        AccountListDialog chooser = await(passwordLogin(), AccountListDialog.class);
        RecyclerView rows = chooser.recyclerView;
        // The seed account starts with two sub-accounts, so the chooser first shows two rows.
        StandIn.waitFor("the sub-accounts", () -> rows.getChildCount() == 2);
        tap(view(chooser, "tv_add"));
        SmallAccountDialog add = page(chooser, SmallAccountDialog.class);
        // With two rows present, the add dialog is prefilled with 小号3, and confirming it unchanged
        // adds a third row.
        assertEquals("小号3", add.accountInput.getText().toString());
        tap(add.confirmButton);
        StandIn.waitFor("the new row", () -> rows.getChildCount() == 3);
        assertEquals("操作成功", toast());

        tap(view(rows.getChildAt(0), "iv_edit"));
        SmallAccountDialog rename = page(chooser, SmallAccountDialog.class);
        // A name with a space is typed; both the row and the server show it without the space.
        type(rename.accountInput, "主 号");
        tap(rename.confirmButton);
        StandIn.waitFor("the renamed row", () -> "主号".equals(
                ((TextView) view(rows.getChildAt(0), "tv_name")).getText().toString()));
        JSONArray subs = standIn.server.account(USER).getJSONArray("subAccounts");
        assertEquals("主号", subs.getJSONObject(0).getString("nickname"));
        // The new sub-account is appended at index 2 of the server's list, after the two seed
        // entries.
        assertEquals("小号3", subs.getJSONObject(2).getString("nickname"));
    }

    @Test
    public void theDefaultSubAccountLogsInWithoutTheChooserNextTime() throws Exception {
        AccountListDialog chooser = await(passwordLogin(), AccountListDialog.class);
        StandIn.waitFor("the sub-accounts", () -> chooser.recyclerView.getChildCount() == 2);
        // The check mark makes the second sub-account the default before that row is tapped to log
        // in.
        tap(view(chooser.recyclerView.getChildAt(1), "tv_check"));
        tap(chooser.recyclerView.getChildAt(1));
        awaitMessage("登录成功");
        logOut();

        // Cleared so that the next wait cannot match the first login's success text.
        message.setText("");
        LoginHomeActivity again = passwordLogin();
        awaitMessage("登录成功");
        // With a default set, the next password login goes straight to the game without the
        // chooser, using the uid of sub-account 1.
        assertFalse(shown(again, AccountListDialog.class));
        String uid = standIn.server.account(USER).getJSONArray("subAccounts").getJSONObject(1).getString("uid");
        assertTrue(message.getText().toString().contains("uid='" + uid + "'"));
    }

    @Test
    public void switchingAccountFromTheChooserLogsTheGameOut() {
        LoginHomeActivity home = passwordLogin();
        AccountListDialog chooser = await(home, AccountListDialog.class);
        // The chooser's account switch logs the game out: one log-out call reaches the server and
        // the chooser closes.
        tap(view(chooser, "tv_account"));
        awaitMessage("退出登录成功");
        assertEquals(1, standIn.server.calls("api/v1/log-out").size());
        assertFalse(shown(home, AccountListDialog.class));
    }

    @Test
    public void theCredentialFormsRefuseBadInputWithTheirOwnMessages() {
        LoginDialog2 dialog = await(pressLogin(), LoginDialog2.class);
        tap(dialog.loginPasswordRadio);
        PasswordLoginFragment password = page(dialog, PasswordLoginFragment.class);
        // The tick also serves the phone tab opened below, so the phone checks run into input
        // validation instead of the agreement warning.
        tap(password.agreementText);
        // Each row is account, password and the toast expected for it: no account, no password, a
        // password under eight characters, and one of digits only.
        String[][] passwordCases = {{"", PASSWORD, "请输入账号"}, {USER, "", "请输入密码"},
                {USER, "abc1234", "密码不得低于8位数"}, {USER, "12345678", "密码不能是纯数字"}};
        for (String[] c : passwordCases) {
            type(password.accountEdit, c[0]);
            type(password.passwordEdit, c[1]);
            assertEquals(c[2], tapForToast(view(password, "tv_login")));
        }
        tap(dialog.loginCodeRadio);
        PhoneLoginFragment phone = page(dialog, PhoneLoginFragment.class);
        // Each row is phone, code and expected toast: a seven-digit number is incomplete, an
        // eleven-digit number starting with 2 has the wrong format, and a five-digit code is too
        // short.
        String[][] phoneCases = {{"1380000", "123456", "请输入完整手机号"}, {"23800000001", "123456", "请输入正确格式手机号"},
                {PHONE, "12345", "验证码不得少于6位"}};
        for (String[] c : phoneCases) {
            type(phone.phoneInput.getEditText(), c[0]);
            type(phone.codeInput, c[1]);
            assertEquals(c[2], tapForToast(phone.loginButton));
        }
        type(phone.phoneInput.getEditText(), "23800000001");
        // The send-code button checks the phone format too, before anything is sent.
        assertEquals("请输入正确格式手机号", tapForToast(phone.codeButton));
        // All the refused taps leave the call log at its single entry.
        assertEquals(1, standIn.server.calls().size());
    }
}
