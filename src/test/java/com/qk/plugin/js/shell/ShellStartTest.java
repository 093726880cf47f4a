/*
 * Drives the shell's start-up under Robolectric one activity at a time, building each activity
 * from the intent the previous one queued, and moves the main looper's clock by hand to check the
 * channel splash's timing. The launcher starts the channel splash, which must still be open at
 * 2800 ms and finishing by 3100 ms. The launcher then shows its own image and later starts
 * MainActivity with that image's drawable id. The test ends once the channel init's success line
 * appears in the log.
 */
package com.qk.plugin.js.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltelin.apiadapter.evretro.ChannelSplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import testsupport.StandIn;

/**
 * Starts the game shell as the manifest does: GameApplication, the launcher SplashActivity, the
 * channel's splash for three seconds, the launcher's own splash image, then MainActivity with the
 * image carried over, which runs the channel's init.
 * README: mvn -q test -Dtest=ShellStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theChannelSplashThenTheShellsSplashOpenMainActivityWhichInitsTheChannel() {
        // The application Robolectric built from the manifest must be GameApplication before any
        // activity starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() takes the launcher through create, start and resume, so its first start request
        // is already queued; getNextStartedActivity also removes it, which is why a later call
        // returns null until something new starts.
        Intent channelIntent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ChannelSplashActivity.class.getName(), channelIntent.getComponent().getClassName());
        // Built from the launcher's own intent, so any extras it set reach the channel splash.
        ChannelSplashActivity channel = Robolectric.buildActivity(ChannelSplashActivity.class, channelIntent).setup().get();
        // The first child of the content frame is the layout the channel splash set; its
        // background is the splash picture.
        ViewGroup channelLayout = (ViewGroup) ((ViewGroup) channel.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(channelLayout.getBackground());

        // 2800 ms is just short of three seconds, so the channel must still be open and the
        // launcher must not have started anything; another 300 ms, 3100 ms in all, passes the
        // mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertFalse(channel.isFinishing());
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(channel.isFinishing());
        // Once the channel splash finishes, the launcher's content becomes an ImageView showing
        // its own splash.
        assertTrue(((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);

        Intent[] next = new Intent[1];
        // The start of MainActivity may come later, so waitFor retries the check; the one-element
        // array carries the intent out of the lambda, which cannot assign a local variable.
        StandIn.waitFor("the main screen", () -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // The launcher passes its image's drawable id in the "id" extra; here it must be
        // splash_img_0.
        int splashId = main.getResources().getIdentifier("splash_img_0", "drawable", main.getPackageName());
        assertEquals(splashId, main.getIntent().getIntExtra("id", 0));
        // MainActivity puts the carried image in iv_last_splash, so the view must have a drawable.
        ImageView lastSplash = main.findViewById(R.id.iv_last_splash);
        assertNotNull(lastSplash.getDrawable());
        // The channel init answers asynchronously; its success is seen only through the message
        // logged under the tag jsShell.ma.
        StandIn.waitFor("the game's init callback", () -> ShadowLog.getLogsForTag("jsShell.ma").stream()
                .anyMatch(log -> log.msg.equals("init success")));
        System.out.println("Shell started: SplashActivity, " + channel.getClass().getSimpleName() + " for 3 s, "
                + "splash image " + main.getResources().getResourceEntryName(splashId) + ", then "
                + main.getClass().getSimpleName() + "; channel init succeeded");
    }
}
