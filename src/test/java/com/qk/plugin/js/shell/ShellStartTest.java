package com.qk.plugin.js.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game shell as the manifest does: GameApplication, the launcher SplashActivity, then
 * MainActivity with the splash image carried over. README: mvn -q test -Dtest=ShellStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    @Test
    public void splashOpensMainActivityWithTheLastSplashImage() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("splash never opened the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        int splashId = splash.getResources().getIdentifier("splash_img_0", "drawable", splash.getPackageName());
        assertEquals(splashId, next.getIntExtra("id", 0));
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView lastSplash = main.get().findViewById(R.id.iv_last_splash);
        assertNotNull(lastSplash.getDrawable());
        System.out.println("Shell started: " + main.get().getClass().getSimpleName()
                + " showing splash image " + main.get().getResources().getResourceEntryName(splashId));
    }
}
