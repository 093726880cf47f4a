/*
 * Covers init and paying under other manifest settings. startAndAgree sets eager privacy, resets
 * the stored consent and opens the demo, then confirms the privacy dialog and waits for the init
 * line. Two tests build on it, one of them with the server refusing sdk-init. The pay test instead
 * sets the test environment, logs in through DemoGame and checks the pay page's web view, shadowed
 * by LoadedWebView.
 */
package com.evretro.fusion_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellatro.xingwansdk.js.fragment.WebDialogFragment;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;
import com.wellatro.xingwansdk.ui.privacy.PrivacyDialog;
import com.wellatro.xingwansdk.utils.AccountCache;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.server.PlatformServer;
import testsupport.DemoGame;
import testsupport.LoginDriver;
import testsupport.PayPage;
import testsupport.StandIn;

/**
 * Init in other settings: with eager privacy (manifest xw_lazy_privacy=false) the privacy dialog
 * first, then sdk-init on the server, then the demo's init callback; in the test environment
 * (CORAL_ENVIRONMENT) the SDK's pages come from that environment's hosts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FusionApplication.class)
public class InitTest {

    @Rule
    public StandIn standIn = new StandIn();

    private TextView startAndAgree() throws Exception {
        // Set before the activity is built so that its init sees the eager setting.
        StandIn.setMetaData("xw_lazy_privacy", "false");
        // As on a fresh install: the SDK's store outlives one test in this sandbox.
        AccountCache.getInstance().savePrivacyCode(-1);
        PlayMateTestActivity activity = Robolectric.buildActivity(PlayMateTestActivity.class).setup().get();
        TextView message = activity.findViewById(activity.getId(activity, "tv_play_mate_msg"));
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        // Nothing is printed while the dialog waits, which shows that init is held until consent.
        assertEquals("", message.getText().toString());
        ((PrivacyDialog) privacy).confirmView.performClick();
        StandIn.waitFor("the init result", () -> message.getText().length() > 0);
        return message;
    }

    @Test
    public void agreeingToPrivacyContinuesInitAgainstTheServer() throws Exception {
        assertEquals("初始化回调成功", startAndAgree().getText().toString());
        // The first sdk-init call must carry PlatformServer.OK, so init reached the server after
        // consent.
        assertEquals(PlatformServer.OK, standIn.server.calls("api/v1/open/sdk-init").get(0).code());
    }

    /** A web view whose page has loaded in full (Robolectric's stays at 0 %). */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            // Any code that waits for the page to finish loading sees it complete at once.
            return 100;
        }
    }

    @Test
    @Config(shadows = LoadedWebView.class)
    public void inTheTestEnvironmentThePayPageIsHandedTheOrderOnceLoaded() throws Exception {
        // Set before the game starts so that the pay page's address comes from the test
        // environment's host.
        StandIn.setMetaData("CORAL_ENVIRONMENT", "outer_test");
        DemoGame game = DemoGame.start();
        LoginHomeActivity home = game.passwordLogin();
        LoginDriver.chooseSubAccount(home, 0);
        game.awaitMessage("登录成功");
        game.press("bt_play_mate_pay_divide");
        PayPage page = PayPage.openedFrom(game.activity);
        // The first fragment of the pay activity is the WebDialogFragment holding the web view.
        WebView webView = ((WebDialogFragment) page.activity.getSupportFragmentManager().getFragments().get(0)).webView;
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("https://pay-qa.gamesdk.example/#/platform_pay_order", url);
        // The shadow never runs the page, so onPageFinished is called by hand; only then does the
        // page receive the order as a javascript call.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        // The call wraps the order's ext under a data key in a JSON object.
        assertEquals("javascript:handPayMessage(" + new JSONObject().put("data", page.config.getExt()) + ")",
                shadowOf(webView).getLastLoadedUrl());
        // Closes the login screens this test opened through DemoGame.
        LoginDriver.closeAll();
    }

    @Test
    public void aServerRefusalReachesTheInitFailureCallback() throws Exception {
        // The refusal is queued before startup, so the first sdk-init gets it and the demo prints
        // its code and message.
        standIn.server.failNextSdkInit(20002, "服务器维护");
        assertEquals("初始化回调失败  20002   服务器维护", startAndAgree().getText().toString());
    }
}
