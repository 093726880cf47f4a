package com.evretro.fusion_sdk_huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evretro.fusion_sdk_base.config.PlayMateUserInfo;
import com.evretro.fusion_sdk_base.imp.PlayMateLoginNotifier;
import com.evretro.fusion_sdk_base.interfaces.PlayMateLoginListener;
import com.evretro.fusion_sdk_base.manage.PlayMateFunctionSdk;
import com.evretro.fusion_sdk_base.model.AppInfo;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.channel.ChannelServices;
import testsupport.StandIn;

/** Login: silent sign-in, else the sign-in screen; then the player; then check-login on the server. */
public class ChannelLoginTest extends ChannelDemoTest {

    @Test
    public void signInScreenThenPlayerThenServerCheckLogin() throws Exception {
        start();
        login();
        // Index 0 is the first check-login the server recorded; its guid, username and authToken
        // must match the channel's signed-in player.
        JSONObject check = body("api/v1/open/channel/check-login", 0);
        assertEquals(ChannelServices.OPEN_ID, check.getString("guid"));
        assertEquals(ChannelServices.DISPLAY_NAME, check.getString("username"));
        assertEquals(ChannelServices.accessToken(), check.getString("authToken"));
        // The game gets the server's account for the player, and its token for the next calls.
        String uid = standIn.server.account(ChannelServices.DISPLAY_NAME).getString("userId");
        // userId and uid are both the server's account id for the player, and the token shown must
        // be the one AppInfo holds after login.
        assertEquals("登录成功 PlayMateUserInfo{userId='" + uid + "', uid='" + uid + "', userName='"
                + ChannelServices.DISPLAY_NAME + "', token='" + AppInfo.token + "'}", message());
        assertTrue(standIn.server.isTokenValid(AppInfo.token));
    }

    @Test
    public void aSignedInPlayerLogsInAgainSilently() {
        start();
        login();
        click("bt_play_mate_login");
        // login() already made one check-login, so a count of 2 means the click made exactly one
        // more.
        StandIn.waitFor("a second check-login",
                () -> standIn.server.calls("api/v1/open/channel/check-login").size() == 2);
        // No screen was started for a result, so the second login went through without the sign-in
        // screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aGameListenerThatStopsListeningOnLoginLetsTheNextOneHearIt() {
        start();
        List<String> heard = new ArrayList<>();
        PlayMateLoginNotifier notifier = PlayMateFunctionSdk.getInstance().getLoginNotifier();
        // This listener is given the notifier and removes itself inside onSuccess, while the
        // notifier is still delivering; the second one gets null and stays registered.
        notifier.addListener(new Listener(heard, "first", notifier));
        notifier.addListener(new Listener(heard, "second", null));
        login();
        // Both names, in this order, show that the removal during delivery neither skipped the
        // second listener nor broke the notification.
        assertEquals(List.of("first", "second"), heard);
    }

    /** A game's login listener that notes each login and, given the notifier, then leaves it. */
    private static class Listener implements PlayMateLoginListener {
        private final List<String> heard;
        private final String name;
        private final PlayMateLoginNotifier leaves;

        Listener(List<String> heard, String name, PlayMateLoginNotifier leaves) {
            this.heard = heard;
            this.name = name;
            this.leaves = leaves;
        }

        @Override
        public void onSuccess(PlayMateUserInfo info) {
            heard.add(name);
            if (leaves != null) {
                leaves.removeListener(this);
            }
        }

        @Override
        public void onCancel(String message) {
        }

        @Override
        public void onFailed(String code, String message) {
        }

        @Override
        public void onLogoutSuccess() {
        }
    }
}
