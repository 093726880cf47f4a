/*
 * Checks the saving-card path taken when the server reports no chat for the game. After login the
 * chat tab is hidden and the saving-card tab is shown. Tapping the card without the platform app
 * brings up a download prompt, and its OK opens AppConfig2.baseUrl through a view intent.
 */
package com.wellatro.xingwansdk.ui.savingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.view;
import static testsupport.PanelDriver.text;
import static testsupport.PanelDriver.top;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.qk.plugin.js.shell.MainActivity;
import com.wellatro.xingwansdk.config.AppConfig2;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.main.FlowMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.FreshInstall;
import testsupport.LoginDriver;
import testsupport.PanelDriver;
import testsupport.StandIn;

/**
 * The saving-card tab, reached from the shell's start when the server has no chat for the game;
 * the card lives in the platform app, which this device lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class SavingCardTabTest {

    @Rule
    public FreshInstall standIn = new FreshInstall();

    @Test
    public void withoutThePlatformAppTheCardOffersToDownloadIt() {
        // With chat turned off, the panel is expected to hide fl_chat and show rbtn_saving_card in
        // its place.
        standIn.server.setChatShown(false);
        ActivityController<MainActivity> game = PanelDriver.loginFromShell();
        // Login asks the server whether the game has a chat, after the game is back in front.
        StandIn.waitFor("the chat table's answer", () -> standIn.server.calls("api/v1/game/customer-service/chat").size() == 1
                && !SessionState.getTableInfo().isActive());
        // The panel opens only after exactly one chat query was made and the session's table info
        // is inactive, so the visibility checks below see the answered state.
        FlowMainActivity panel = PanelDriver.openPanel(game);
        View tabs = panel.getWindow().getDecorView();
        assertEquals(View.GONE, view(tabs, "fl_chat").getVisibility());
        assertEquals(View.VISIBLE, view(tabs, "rbtn_saving_card").getVisibility());
        PanelDriver.tab(panel, "rbtn_saving_card");
        SavingCardHomeFragment card = top(panel, SavingCardHomeFragment.class);

        // The card's background is the tap target; no platform app is installed in this test, so
        // the tap is expected to give the download dialog.
        tap(card.backgroundView);
        Dialog download = PanelDriver.shownDialog();
        View box = download.getWindow().getDecorView();
        assertEquals("温馨提示", text(box, "tv_title"));
        assertTrue(text(box, "tv_msg").endsWith("是否进行下载"));
        tap(view(box, "tv_ok"));
        // OK must both close the dialog and start a VIEW intent whose data is exactly
        // AppConfig2.baseUrl.
        assertFalse(download.isShowing());
        Intent page = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(AppConfig2.baseUrl, page.getDataString());
    }
}
