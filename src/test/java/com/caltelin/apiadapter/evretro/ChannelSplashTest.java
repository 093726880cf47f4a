package com.caltelin.apiadapter.evretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caltelin.Extend;
import com.caltelin.FuncType;
import com.qk.plugin.js.shell.MainActivity;
import com.qk.plugin.js.shell.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import testsupport.StandIn;

/**
 * The channel splash: Extend.callFunction(SPLASH) on the shell's launcher splash shows xw_act_splash
 * for three seconds, then hands back to the launcher's own splash, which opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSplashTest {

    @Test
    public void channelSplashShowsThenResumesTheLocalSplash() {
        // GameSplashActivity.onCreate makes this call in place of its own splash when the channel
        // reports a splash; evretro reports none, so the call is made on the attached launcher.
        SplashActivity launcher = Robolectric.buildActivity(SplashActivity.class).get();
        assertEquals("", Extend.getInstance().callFunction(launcher, FuncType.SPLASH));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ChannelSplashActivity.class.getName(), intent.getComponent().getClassName());

        ChannelSplashActivity channel = Robolectric.buildActivity(ChannelSplashActivity.class, intent).setup().get();
        FrameLayout splashLayout = (FrameLayout) ((ViewGroup) channel.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0, splashLayout.getChildCount());
        assertTrue(splashLayout.getBackground() != null);

        // Shown for three seconds (starting the activity already moved the clock a few frames).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertFalse(channel.isFinishing());
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(channel.isFinishing());

        // The launcher's splash now runs: its images, then the main screen.
        assertTrue(((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
        Intent[] next = new Intent[1];
        StandIn.waitFor("the main screen", () -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(launcher.getResources().getIdentifier("splash_img_0", "drawable", launcher.getPackageName()),
                next[0].getIntExtra("id", 0));
        assertTrue(launcher.isFinishing());
    }
}
