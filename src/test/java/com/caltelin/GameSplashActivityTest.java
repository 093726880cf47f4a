package com.caltelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltelin.apiadapter.evretro.ChannelSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A game's splash that keeps GameSplashActivity's own sequence: after the channel's splash, each
 * splash_img_N fades in, holds and fades out over two seconds, then onSplashStop.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSplashActivityTest {

    /**
     * Records when the sequence starts and stops so the test can check its total length.
     */
    public static class GameSplash extends GameSplashActivity {
        int stops;
        long startedAt;
        long stoppedAt;

        @Override
        public void startSplash() {
            // Taken before super so the measured span covers the whole sequence.
            startedAt = SystemClock.uptimeMillis();
            super.startSplash();
        }

        @Override
        public int getBackgroundColor() {
            // A colour distinct from any default, so the background assertion proves this override
            // is used.
            return 0xFF102030;
        }

        @Override
        public void onSplashStop() {
            // Counts stops so a sequence that ends twice, or never, fails the test.
            stops++;
            stoppedAt = SystemClock.uptimeMillis();
        }
    }

    @Test
    public void eachImageFadesThenTheSplashStops() {
        GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        assertEquals(0, splash.stops);
        // The splash first starts the channel's splash, which is built here from the intent it
        // started.
        ChannelSplashActivity channel = Robolectric.buildActivity(ChannelSplashActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // The channel hands back after three seconds; the animation frames then move the clock on
        // until the sequence ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(channel.isFinishing());
        RelativeLayout root = (RelativeLayout) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0xFF102030, ((ColorDrawable) root.getBackground()).getColor());
        ImageView image = (ImageView) root.getChildAt(0);
        assertEquals(splash.getResources().getIdentifier("splash_img_0", "drawable", splash.getPackageName()),
                shadowOf(image.getDrawable()).getCreatedFromResId());

        // One image: 500 ms in, held to 1500 ms, 500 ms out.
        assertEquals(1, splash.stops);
        long took = splash.stoppedAt - splash.startedAt;
        // One image takes 2000 ms; the extra 100 ms allows for animation frame steps.
        assertTrue("took " + took, took >= 2000 && took < 2100);
        // The root is hidden once the sequence ends.
        assertEquals(View.INVISIBLE, root.getVisibility());
    }
}
