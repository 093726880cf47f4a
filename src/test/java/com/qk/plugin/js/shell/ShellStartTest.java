package com.qk.plugin.js.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import testsupport.StandIn;

/**
 * Starts the game shell as the manifest does: GameApplication, the launcher SplashActivity, then
 * MainActivity with the splash image carried over, which runs the channel's init.
 * README: mvn -q test -Dtest=ShellStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void splashOpensMainActivityWhichInitsTheChannel() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        MainActivity main = StandIn.startShell().get();
        int splashId = main.getResources().getIdentifier("splash_img_0", "drawable", main.getPackageName());
        assertEquals(splashId, main.getIntent().getIntExtra("id", 0));
        ImageView lastSplash = main.findViewById(R.id.iv_last_splash);
        assertNotNull(lastSplash.getDrawable());
        StandIn.waitFor("the game's init callback", () -> ShadowLog.getLogsForTag("jsShell.ma").stream()
                .anyMatch(log -> log.msg.equals("init success")));
        System.out.println("Shell started: " + main.getClass().getSimpleName() + " showing splash image "
                + main.getResources().getResourceEntryName(splashId) + ", channel init succeeded");
    }
}
