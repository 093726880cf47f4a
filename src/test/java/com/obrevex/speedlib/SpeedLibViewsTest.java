/*
 * Exercises two view bases from the speed library the way a caller would. Panel subclasses
 * CustomLinearLayout and records its four hooks. That lets the test check that constructing it
 * runs prepare, data, events and layout in that order, and fills shortSide, longSide and landscape
 * from the display before initLayout reads shortSide. The drag test sends raw MotionEvents to an
 * IconLayout and checks its moving flag against the system touch slop.
 */
package com.obrevex.speedlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The speed library's view bases, each used as a caller would: a panel built on
 * CustomLinearLayout, and an IconLayout dragged by the finger.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedLibViewsTest {

    /** A caller's panel: one label sized from the screen's short side. */
    static class Panel extends CustomLinearLayout {
        /**
         * Created in prepare, not at its declaration: the superclass constructor runs the hooks
         * before this subclass's field initializers, so an initializer would replace the list
         * after the hooks had filled it.
         */
        List<String> steps;

        Panel(Context context) {
            super(context);
        }

        @Override
        public void prepare(Context context) {
            steps = new ArrayList<>();
            steps.add("prepare");
        }

        @Override
        public void initData(Context context) {
            steps.add("data");
        }

        @Override
        public void initEvents(Context context) {
            steps.add("events");
        }

        @Override
        public void initLayout(Context context) {
            steps.add("layout");
            TextView label = new TextView(context);
            // On a 1080 by 1920 display shortSide is 1080, so the label would be 540 wide.
            label.setWidth(shortSide / 2);
            addView(label);
        }
    }

    @Test
    public void panelMeasuresTheScreenThenRunsItsHooksInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Panel panel = new Panel(activity);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(List.of("prepare", "data", "events", "layout"), panel.steps);
        // shortSide and longSide are the smaller and larger display sides, whichever of width and
        // height each one is.
        assertEquals(Math.min(width, height), panel.shortSide);
        assertEquals(Math.max(width, height), panel.longSide);
        assertFalse(panel.landscape);
        assertEquals(1, panel.getChildCount());

        // Adds the landscape qualifier; a new activity is built so the second panel reads the
        // changed configuration.
        RuntimeEnvironment.setQualifiers("+land");
        Activity turned = Robolectric.buildActivity(Activity.class).setup().get();
        Panel landscapePanel = new Panel(turned);
        assertTrue(landscapePanel.landscape);
        // Turning the screen swaps width and height, so the short side stays the same.
        assertEquals(panel.shortSide, landscapePanel.shortSide);
    }

    /**
     * Each event must be consumed by the icon itself, or the assertion fails; the event is
     * recycled once dispatched.
     */
    private static void touch(IconLayout icon, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        assertTrue(icon.dispatchTouchEvent(event));
        event.recycle();
    }

    @Test
    public void iconTakesEveryTouchAndMovesOnlyPastTheTouchSlop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IconLayout icon = new IconLayout(activity);
        Button inner = new Button(activity);
        int[] clicks = {0};
        inner.setOnClickListener(v -> clicks[0]++);
        icon.addView(inner);
        activity.setContentView(icon);
        int slop = ViewConfiguration.get(activity).getScaledTouchSlop();

        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        // A move exactly slop pixels away still counts as a tap; only a distance greater than the
        // slop starts a drag.
        touch(icon, MotionEvent.ACTION_MOVE, 10 + slop, 10);
        assertFalse(icon.moving);
        touch(icon, MotionEvent.ACTION_MOVE, 10 + slop + 1, 10);
        assertTrue(icon.moving);
        // Once moving, coming back within the slop of the start keeps the drag going until the
        // gesture ends.
        touch(icon, MotionEvent.ACTION_MOVE, 11, 10);
        assertTrue(icon.moving);
        touch(icon, MotionEvent.ACTION_UP, 11, 10);
        // A new DOWN starts a fresh gesture, which clears moving.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        assertFalse(icon.moving);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        // Touches never reach the icon's children.
        assertEquals(0, clicks[0]);
    }
}
