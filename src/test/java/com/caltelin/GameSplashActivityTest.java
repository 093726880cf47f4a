package com.caltelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A game's splash that keeps GameSplashActivity's own sequence: each splash_img_N fades in, holds
 * and fades out over two seconds, then onSplashStop.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSplashActivityTest {

    public static class GameSplash extends GameSplashActivity {
        int stops;
        long stoppedAt;

        @Override
        public int getBackgroundColor() {
            return 0xFF102030;
        }

        @Override
        public void onSplashStop() {
            stops++;
            stoppedAt = SystemClock.uptimeMillis();
        }
    }

    @Test
    public void eachImageFadesThenTheSplashStops() {
        long start = SystemClock.uptimeMillis();
        // Starting the activity idles the main looper, whose animation frames move the clock on
        // until the sequence ends.
        GameSplash splash = Robolectric.buildActivity(GameSplash.class).setup().get();
        RelativeLayout root = (RelativeLayout) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0xFF102030, ((ColorDrawable) root.getBackground()).getColor());
        ImageView image = (ImageView) root.getChildAt(0);
        assertEquals(splash.getResources().getIdentifier("splash_img_0", "drawable", splash.getPackageName()),
                shadowOf(image.getDrawable()).getCreatedFromResId());

        // One image: 500 ms in, held to 1500 ms, 500 ms out.
        assertEquals(1, splash.stops);
        long took = splash.stoppedAt - start;
        assertTrue("took " + took, took >= 2000 && took < 2100);
        assertEquals(View.INVISIBLE, root.getVisibility());
    }
}
