package com.wellatro.xingwansdk.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.UserCentre.icon;
import static testsupport.UserCentre.idle;
import static testsupport.UserCentre.loggedInShell;
import static testsupport.UserCentre.openPanel;
import static testsupport.UserCentre.touch;

import android.content.MutableContextWrapper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.qk.plugin.js.shell.MainActivity;
import com.wellatro.xingwansdk.ui.main.FlowMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.FreshInstall;
import testsupport.StandIn;
import testsupport.UserCentre;

/** The SDK's float icon over the game, from the shell's start and login. */
@RunWith(RobolectricTestRunner.class)
public class FloatIconTest {

    @Rule
    public FreshInstall standIn = new FreshInstall();

    /**
     * The icon's context is a MutableContextWrapper. Its base context shows which activity, or the
     * application, currently holds the icon.
     */
    private static Object host(FloatIconView icon) {
        return ((MutableContextWrapper) icon.getContext()).getBaseContext();
    }

    @Test
    public void afterLoginTheIconShowsOverTheGameWithItsRewardLabelAndATapOpensTheUserCentre() {
        ActivityController<MainActivity> shell = loggedInShell();
        FloatIconView icon = icon();
        assertTrue(icon.isAttachedToWindow());
        assertSame(shell.get(), host(icon));
        // The server's prompts hold a gift the user can take.
        assertEquals(View.VISIBLE, icon.labelView.getVisibility());
        assertEquals("领礼包", icon.labelView.getText().toString());

        ActivityController<FlowMainActivity> panel = openPanel();
        assertFalse(panel.get().isFinishing());
        // The SDK's own screen does not take the icon: it stays on the game.
        assertSame(shell.get(), host(icon));
        assertTrue(icon.isAttachedToWindow());
    }

    @Test
    public void aDragMovesTheIconWhichThenSnapsToTheNearerEdgeInsideTheScreen() {
        loggedInShell();
        FloatIconView icon = icon();
        int width = icon.getWidth();
        int startY = icon.layoutParams.y;
        long down = SystemClock.uptimeMillis();
        // The down and move events share one down time, so they read as a single gesture. The
        // finger moves 200 px right and 100 px down.
        touch(icon, down, down, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, down, down + 100, MotionEvent.ACTION_MOVE, 210, 110);
        // x follows the finger's 200 px, and y moves by 100 from where it started.
        assertEquals(200, icon.layoutParams.x);
        assertEquals(startY + 100, icon.layoutParams.y);
        // Dropped past the bottom, right of the middle.
        touch(icon, down, down + 200, MotionEvent.ACTION_MOVE, 210, 2000);
        touch(icon, down, down + 300, MotionEvent.ACTION_UP, 210, 2000);
        // 3000 ms covers the snap to the edge and the two-second wait before the icon half hides.
        idle(3000);
        // It went to the right edge, inside the screen's height, and two seconds later half of it
        // slid past the edge, dimmed and turned.
        assertEquals(icon.screenWidth - width + width / 2, icon.layoutParams.x);
        // The drop at y = 2000 is clamped so the whole icon stays within the screen's height.
        assertEquals(icon.screenHeight - icon.getHeight(), icon.layoutParams.y);
        assertEquals(0.65f, icon.iconImage.getAlpha(), 0.01f);
        assertEquals(270f, icon.iconImage.getRotation(), 0.01f);
        // The reward label moved to the side away from the edge.
        assertEquals(Gravity.START, icon.labelLayoutParams.gravity);
        // A drag is not a tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theIconLeavesWithTheActivityItIsOn() {
        ActivityController<MainActivity> shell = loggedInShell();
        FloatIconView icon = icon();
        shell.pause().stop().destroy();
        // Runs the work posted by the destroy, which takes the icon off the window.
        idle(0);
        assertFalse(icon.isAttachedToWindow());
        // With its activity gone, the icon falls back to the application context.
        assertSame(RuntimeEnvironment.getApplication(), host(icon));
    }
}
