package com.wellatro.xingwansdk.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.view;
import static testsupport.PanelDriver.text;
import static testsupport.PanelDriver.top;

import android.view.View;

import com.qk.plugin.js.shell.MainActivity;
import com.wellatro.xingwansdk.flow.FloatIconManager;
import com.wellatro.xingwansdk.flow.FloatIconView;
import com.wellatro.xingwansdk.flow.chat.ChatWebController;
import com.wellatro.xingwansdk.net.ApiClient;
import com.wellatro.xingwansdk.ui.main.FlowMainActivity;
import com.wellatro.xingwansdk.webview.XwWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import testsupport.FreshInstall;
import testsupport.LoginDriver;
import testsupport.PanelDriver;
import testsupport.StandIn;

/**
 * The chat tab, reached from the shell's start when the server has a chat for the game: the chat
 * page waits behind the float icon, and what it reports unread shows on the icon and the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceChatTabTest {

    @Rule
    public FreshInstall standIn = new FreshInstall();

    /** The chat page calls its bridge from the page's own thread. */
    private static void pageReports(String json) throws InterruptedException {
        // The bridge is called from another thread, as the page does. Joining, then idling, runs
        // whatever the bridge posted to the main thread.
        Thread page = new Thread(() -> ChatWebController.getInstance().jsBridge.postMessage(json));
        page.start();
        page.join();
        PanelDriver.idle(0);
    }

    @Test
    public void unreadChatPulsesTheIconAndBadgesTheTabUntilTheTabShows() throws Exception {
        ActivityController<MainActivity> game = PanelDriver.loginFromShell();
        FloatIconView icon = FloatIconManager.getInstance().floatIconView;
        // After login the chat page loads and is parked in the icon's container until the chat tab
        // takes it.
        StandIn.waitFor("the chat page behind the icon", () -> ChatWebController.getInstance().webView != null
                && ChatWebController.getInstance().webView.getParent() == icon.webViewContainer);
        XwWebView page = ChatWebController.getInstance().webView;
        assertEquals(ApiClient.chatUrl, shadowOf(page).getLastLoadedUrl());

        FlowMainActivity panel = PanelDriver.openPanel(game);
        View tabs = panel.getWindow().getDecorView();
        assertEquals(View.VISIBLE, view(tabs, "fl_chat").getVisibility());
        // With a chat available, the saving-card tab is gone and the chat badge is hidden but
        // keeps its space.
        assertEquals(View.GONE, view(tabs, "rbtn_saving_card").getVisibility());
        assertEquals(View.INVISIBLE, view(tabs, "tv_red_chat").getVisibility());

        // Robolectric ends an endless animation after two rounds, so no frames run from here on
        // and the pulse stays as the icon left it.
        ShadowChoreographer.setPaused(true);
        pageReports("{\"unReadNum\":2,\"avatarUrl\":\"" + standIn.server.getBaseUrl() + "static/service.png\"}");
        assertTrue(icon.pulseAnimator.isRunning());
        assertEquals(View.VISIBLE, view(tabs, "tv_red_chat").getVisibility());
        assertEquals("2", text(tabs, "tv_red_chat"));

        PanelDriver.tab(panel, "rbtn_chat");
        ServiceChatFragment chat = top(panel, ServiceChatFragment.class);
        // The same web view moves from the icon into the fragment; it is not reloaded.
        assertSame(chat.fragmentContainer, page.getParent());
        // Showing the tab hands the page its session through a javascript URL, replacing the chat
        // URL as the last load.
        assertEquals("javascript:sendSession(1)", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, view(tabs, "tv_red_chat").getVisibility());
        assertFalse(icon.pulseAnimator.isRunning());
    }
}

