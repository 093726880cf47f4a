package com.evretro.fusion_sdk_huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evretro.fusion_sdk_base.model.AppInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.channel.ChannelServices;
import testsupport.StandIn;

/** Role save, the buoy with the screen's resume and pause, the exit confirm dialog, logout. */
public class ChannelSessionTest extends ChannelDemoTest {

    @Test
    public void roleSaveSyncsTheRoleToTheServer() throws Exception {
        start();
        login();
        String username = ChannelServices.DISPLAY_NAME;
        click("bt_play_mate_role");
        // Waits for exactly one stored role before reading index 0, since the sync does not finish
        // within the click.
        StandIn.waitFor("the role on the server", () -> standIn.server.roles(username).length() == 1);
        JSONArray roles = standIn.server.roles(username);
        assertEquals("1121121", roles.getJSONObject(0).getString("roleId"));
    }

    @Test
    public void buoyShowsOnResumeAndHidesOnPause() {
        start();
        assertNotNull(buoy());
        // Pausing removes the buoy and resuming brings it back; buoy() gives null while none is
        // shown.
        controller.pause();
        assertNull(buoy());
        controller.resume();
        assertNotNull(buoy());
    }

    @Test
    public void exitAsksToConfirm() {
        start();
        click("bt_play_mate_exit");
        StandIn.waitFor("the exit dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitMessage("退出游戏成功");
    }

    @Test
    public void logoutEndsTheServerSession() {
        start();
        login();
        // Read before logout, because the check below needs the token that logout ends.
        String token = AppInfo.token;
        click("bt_play_mate_logout");
        assertEquals("退出登录成功  ", message());
        StandIn.waitFor("log-out on the server", () -> !standIn.server.calls("api/v1/log-out").isEmpty());
        assertFalse(standIn.server.isTokenValid(token));
    }
}
