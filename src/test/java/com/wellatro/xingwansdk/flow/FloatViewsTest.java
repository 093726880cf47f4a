package com.wellatro.xingwansdk.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellatro.xingwansdk.base.command.BindingCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.StandIn;

/**
 * The float views the SDK offers but places nowhere, each used as a caller would: ConnectorView
 * over a game screen, and a BaseFloatView subclass in a layout.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatViewsTest {

    /** A game surface that notes each touch it gets (action and screen position). */
    static class GameSurface extends View {
        final List<String> touches = new ArrayList<>();

        GameSurface(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The masked action is 0 for down, 1 for up and 2 for move. Raw coordinates are noted,
            // so the test sees screen positions whatever view forwarded the touch.
            touches.add(event.getActionMasked() + "@" + (int) event.getRawX() + "," + (int) event.getRawY());
            return true;
        }
    }

    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Meta state 0, and the down time equals the event time. Each event is recycled after
        // dispatch, as obtain() requires.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks that fall due within the given time, moving the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void connectorRecordsForwardsReplaysAndStops() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameSurface surface = new GameSurface(game);
        game.setContentView(surface);
        // The connector sits in its own window over the game and hands touches on to it.
        ConnectorView connector = new ConnectorView(game);
        connector.activity = game;
        // A TYPE_APPLICATION window filling the screen, so every touch on the game first reaches
        // the connector.
        game.getWindowManager().addView(connector, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, 0, 0));
        idle(0);

        connector.startButton.performClick();
        assertTrue(connector.recording);
        touch(connector, MotionEvent.ACTION_DOWN, 100, 300);
        // The 40 ms and 5000 ms gaps are recorded with the events, and replay waits the same gaps.
        idle(40);
        touch(connector, MotionEvent.ACTION_MOVE, 120, 320);
        idle(5000);
        touch(connector, MotionEvent.ACTION_UP, 140, 340);
        // A touch on the button panel is neither recorded nor passed on.
        int[] panel = new int[2];
        connector.container.getLocationInWindow(panel);
        // 2 px inside the panel's top-left corner, so the touch lands on the panel and not the
        // area it forwards.
        touch(connector, MotionEvent.ACTION_DOWN, panel[0] + 2, panel[1] + 2);
        connector.startButton.performClick();
        assertFalse(connector.recording);
        assertEquals(View.VISIBLE, connector.executeButton.getVisibility());
        // Three events: the panel touch was left out of the recording.
        assertEquals(3, connector.events.size());
        assertEquals(List.of("0@100,300", "2@120,320", "1@140,340"), surface.touches);

        // Replay keeps the recorded gaps: the first two come at once, the last after five seconds,
        // so Stop cuts it off.
        surface.touches.clear();
        connector.executeButton.performClick();
        assertEquals(View.GONE, connector.startButton.getVisibility());
        assertEquals(View.VISIBLE, connector.stopButton.getVisibility());
        // Replay runs on its own thread, so poll. After two events the 5000 ms wait before the
        // third has begun.
        StandIn.waitFor("the first replayed touches", () -> surface.touches.size() == 2);
        connector.stopButton.performClick();
        // The 2 s bound makes a replay thread that ignores Stop fail the test instead of hanging
        // it.
        connector.replayThread.join(2000);
        assertFalse(connector.replayThread.isAlive());
        // Runs the button changes that stopping posts to the main thread.
        idle(0);
        assertEquals(List.of("0@100,300", "2@120,320"), surface.touches);
        assertEquals(View.VISIBLE, connector.startButton.getVisibility());
        assertEquals(View.GONE, connector.stopButton.getVisibility());
        assertEquals(View.GONE, connector.executeButton.getVisibility());
    }

    /** A caller's bubble: a labelled float view that snaps to the top or bottom edge. */
    static class Bubble extends BaseFloatView {
        Bubble(Context context) {
            super(context);
        }

        @Override
        public AdsorbType getAdsorbType() {
            return AdsorbType.ADSORB_VERTICAL;
        }

        @Override
        public boolean getIsCanDrag() {
            return true;
        }

        @Override
        public View getChildView() {
            TextView label = new TextView(getContext());
            label.setText("Help");
            label.setWidth(60);
            label.setHeight(60);
            return label;
        }
    }

    @Test
    public void floatViewClicksOrDragsAndSnapsToAnEdge() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(game);
        Bubble bubble = new Bubble(game);
        int[] clicks = {0};
        bubble.setClickCommand(new BindingCommand(() -> clicks[0]++));
        parent.addView(bubble);
        game.setContentView(parent);
        idle(0);
        int parentHeight = parent.getHeight();
        // The long drag below ends at y = 260, which must still lie inside the parent.
        assertTrue(parentHeight > 300);

        // (20, 20) lies inside the 60 x 60 label at the parent's top-left, and a down then up with
        // no move counts as a click.
        touch(parent, MotionEvent.ACTION_DOWN, 20, 20);
        touch(parent, MotionEvent.ACTION_UP, 20, 20);
        assertEquals(1, clicks[0]);

        // A short drag from the top half goes back to the top; a long one crosses to the bottom.
        touch(parent, MotionEvent.ACTION_DOWN, 20, 20);
        // A 50 px drag leaves the bubble in the top half, so it snaps back to y = 0.
        touch(parent, MotionEvent.ACTION_MOVE, 20, 70);
        touch(parent, MotionEvent.ACTION_UP, 20, 70);
        // 400 ms lets the snap animation finish before the position is read.
        idle(400);
        assertEquals(0f, bubble.getY(), 0.5f);
        touch(parent, MotionEvent.ACTION_DOWN, 20, 20);
        touch(parent, MotionEvent.ACTION_MOVE, 20, 260);
        touch(parent, MotionEvent.ACTION_UP, 20, 260);
        idle(400);
        assertEquals(parentHeight - bubble.getHeight(), bubble.getY(), 0.5f);
        // Neither drag counted as a click.
        assertEquals(1, clicks[0]);
    }
}
