/*
 * Starts the demo game on FusionApplication with one of three ad components, or with none, by
 * writing the manifest metadata first. It then registers or logs in through the SDK's login
 * screens and checks what each component's SDK object received and which report lines were logged.
 * From the requests recorded by standIn.server it also reads the channel id the sdk-init request
 * sent, and compares it with AccessConfig's source id. startDemo sets the demo field that register
 * and passwordLogin use, so each test calls it first.
 */
package com.wellatro.xingwansdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.LoginDriver.USER;
import static testsupport.LoginDriver.await;
import static testsupport.LoginDriver.chooseSubAccount;
import static testsupport.LoginDriver.page;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.type;
import static testsupport.LoginDriver.view;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.evretro.fusion_sdk.FusionApplication;
import com.qq.gdt.action.GDTAction;
import com.wellatro.xingwansdk.net.AccessConfig;
import com.wellatro.xingwansdk.obfuscated.KuaishouSdk;
import com.wellatro.xingwansdk.ui.login.LoginDialog2;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;
import com.wellatro.xingwansdk.ui.login.register.RegisterFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import testsupport.DemoGame;
import testsupport.LoginDriver;
import testsupport.StandIn;

/**
 * Ad attribution in the demo, with the component a build's manifest names in xw_ad_app_channel:
 * chosen at init, started when the login first needs the SDK, then told the user id and the
 * login and register events; the channel lookup it answers first goes into every request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FusionApplication.class)
public class AdAttributionTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Set by startDemo; register and passwordLogin throw NullPointerException if they run before
     * it.
     */
    private DemoGame demo;

    @After
    public void closeLogin() {
        // Runs after every test, pass or fail, so login screens a test left open do not carry into
        // the next one.
        LoginDriver.closeAll();
    }

    /**
     * The demo of a build whose manifest names this component's channel and ids, fresh installed;
     * returns the channel name.
     */
    private String startDemo(AdComponent component) {
        // A null component stands for a build with no channel: the name is empty, so the id
        // becomes "-app" and the value "-value". A component named c gives "c-app" and "c-value".
        String channel = component == null ? "" : component.getChannelName();
        StandIn.setMetaData("xw_ad_app_channel", channel);
        StandIn.setMetaData("xw_ad_app_id", channel + "-app");
        StandIn.setMetaData("xw_ad_app_value", channel + "-value");
        // The metadata has to be in place before start, because the component is chosen at init.
        demo = DemoGame.start();
        return channel;
    }

    /** Signs up the name the register tab offers and enters the game; returns the name. */
    private String register() {
        LoginHomeActivity home = demo.pressLogin();
        LoginDialog2 dialog = await(home, LoginDialog2.class);
        // The register tab must be selected before page() looks up RegisterFragment.
        tap(dialog.loginRegisterRadio);
        RegisterFragment page = page(dialog, RegisterFragment.class);
        // The name is filled in asynchronously; reading accountText before it appears would give
        // an empty name.
        StandIn.waitFor("the generated user name", () -> page.accountText.length() > 0);
        String name = page.accountText.getText().toString();
        type(page.passwordEdit, "secret123");
        tap(page.agreementText);
        tap(view(page, "tv_login"));
        // Choosing the first sub-account completes the login, after which the demo receives its
        // success message.
        chooseSubAccount(home, 0);
        demo.awaitMessage("登录成功");
        return name;
    }

    private void passwordLogin() {
        chooseSubAccount(demo.passwordLogin(), 0);
        demo.awaitMessage("登录成功");
    }

    private static List<String> events(String tag) {
        // The messages logged under a tag, in the order they were logged; an empty list when there
        // are none.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The channel id the SDK sent with its sdk-init request. */
    private String sentChannelId() throws Exception {
        // Reads the first recorded sdk-init call; it throws if no such call was made or if the
        // body has no channelId.
        return new JSONObject(standIn.server.calls("api/v1/open/sdk-init").get(0).body()).getString("channelId");
    }

    @Test
    public void theEventLogComponentIsStartedAndToldOfANewAccountsRegisterAndLogin() throws Exception {
        String channel = startDemo(new ToutiaoAdComponent());
        String name = register();

        InitConfig config = AppLog.b().config;
        // The metadata written by startDemo reaches the event log's init config: for channel c,
        // appId "c-app" and appValue "c-value".
        assertEquals(channel + "-app", config.appId);
        assertEquals(channel + "-value", config.appValue);
        assertTrue(BDConvert.a().started);
        // The id the SDK reports is the userId the server stored for the newly registered account.
        assertEquals(standIn.server.account(name).getString("userId"), AppLog.b().userUniqueId);
        // Reports are logged asynchronously, so the test waits for both lines and then checks that
        // register comes before login.
        StandIn.waitFor("the ad reports", () -> events("GameReportHelper").size() == 2);
        assertEquals(List.of("register sdk true", "login sdk true"), events("GameReportHelper"));
        // No channel in the APK: the manifest's default channel name, and the component as source.
        assertEquals("default", sentChannelId());
        assertEquals(channel, AccessConfig.getSourceId());
    }

    @Test
    public void theActionComponentIsToldOfAnExistingAccountsLoginOnly() throws Exception {
        String channel = startDemo(new GuangdiantongAdComponent());
        passwordLogin();

        // The action component receives the set id and secret key from the same two metadata
        // entries.
        assertEquals(channel + "-app", GDTAction.userActionSetId);
        assertEquals(channel + "-value", GDTAction.appSecretKey);
        assertEquals(standIn.server.account(USER).getString("userId"), GDTAction.userUniqueId);
        StandIn.waitFor("the ad report", () -> !events("ActionUtils").isEmpty());
        assertEquals(List.of("login sdk true"), events("ActionUtils"));
        // This component logs its start with the app id, then a START_APP action, and nothing for
        // the login.
        assertEquals(List.of("start " + channel + "-app", "action START_APP"), events("GDTAction"));
        assertEquals("default", sentChannelId());
    }

    @Test
    public void theThirdComponentIsStartedAndToldOfTheRegisterOnly() throws Exception {
        String channel = startDemo(new KuaishouAdComponent());
        register();

        assertEquals(channel + "-app", KuaishouSdk.params.appId);
        assertEquals(channel + "-value", KuaishouSdk.params.appValue);
        assertTrue(KuaishouSdk.params.enabled);
        StandIn.waitFor("the ad report", () -> events("KuaishouSdk").contains("register"));
        // Only init and register appear: this component gets no login line even though the
        // register also logs in.
        assertEquals(List.of("init appId=" + channel + "-app", "register"), events("KuaishouSdk"));
        assertEquals(channel, AccessConfig.getSourceId());
    }

    @Test
    public void withoutAChannelNothingIsReportedAndTheChannelIsZero() throws Exception {
        startDemo(null);
        passwordLogin();

        // With no component, no ad report reaches the server at all.
        assertTrue(standIn.server.calls("api/v1/ad-report/collect").isEmpty());
        // Without a channel both the sent channel id and the source id are "0", where a channel
        // gives "default" and the component's name.
        assertEquals("0", sentChannelId());
        assertEquals("0", AccessConfig.getSourceId());
    }
}
