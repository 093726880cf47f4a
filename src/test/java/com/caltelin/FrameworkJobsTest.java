/*
 * Checks one framework job end to end: a game role handed to the user adapter from the adapter
 * factory reaches the plugin the manifest registered, seen through the plugin's log line under
 * Manager.TAG.
 */
package com.caltelin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.caltelin.entity.GameRoleInfo;
import com.caltelin.utility.AdapterFactoryProvider;
import com.qk.plugin.qkfx.Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The framework's jobs as the shell application sets them up from its manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkJobsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void setGameRoleReachesTheRegisteredPlugin() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setGameRoleID("1121121");
        role.setGameRoleName("stone");
        // The assertion matches only the role ID and name, so the server ID and the true flag
        // affect nothing checked here.
        AdapterFactoryProvider.getAdapterFactory().adtUser().setGameRoleInfo(activity, role, true);
        assertTrue(ShadowLog.getLogsForTag(Manager.TAG).stream()
                .anyMatch(log -> log.msg.equals("setGameRole 1121121 stone")));
    }
}
