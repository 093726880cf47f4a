/*
 * Logs in from the shell on an 800 x 480 dp mdpi screen, claims the first gift in the panel and
 * taps copy-all in my gifts, which finishes the panel. Once the game resumes, the float view held
 * by FloatQuickReceiveGiftManager must be attached with the game activity as its base context. One
 * test checks the three-step guide mask shown when SessionState's game-started flag is true; the
 * other checks copying, dragging, resizing within limits and closing. drag and send build touches
 * whose raw coordinates are screen positions and whose local coordinates are window positions,
 * because the float sits in its own window.
 */
package com.wellatro.xingwansdk.flow.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.tapForToast;
import static testsupport.LoginDriver.view;
import static testsupport.PanelDriver.child;
import static testsupport.PanelDriver.dialog;
import static testsupport.PanelDriver.row;
import static testsupport.PanelDriver.text;
import static testsupport.PanelDriver.top;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.qk.plugin.js.shell.MainActivity;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.gift.GiftHomeFragment;
import com.wellatro.xingwansdk.ui.gift.GiftObtainDialog;
import com.wellatro.xingwansdk.ui.main.FlowMainActivity;
import com.wellatro.xingwansdk.ui.mine.gift.GiftMineFragment;
import com.wellatro.xingwansdk.ui.welfare.WelfareHomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.FreshInstall;
import testsupport.LoginDriver;
import testsupport.PanelDriver;
import testsupport.StandIn;

/**
 * The quick-receive gift float over the game: after a gift is claimed and "copy all" is tapped in
 * my gifts, the panel closes and the float lists the code over the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class QuickReceiveGiftFloatTest {

    @Rule
    public FreshInstall standIn = new FreshInstall();

    /**
     * Set by copyAllOverTheGame; the second test pauses and resumes it after closing the float.
     */
    private ActivityController<MainActivity> game;
    /**
     * The claimed code without its display prefix, compared later with the float's rows and the
     * clipboard.
     */
    private String code;

    /** Claims the first gift, copies all of my gifts, and brings the game back. */
    private FloatQuickReceiveGiftView copyAllOverTheGame() {
        game = PanelDriver.loginFromShell();
        FlowMainActivity panel = PanelDriver.openPanel(game);
        PanelDriver.tab(panel, "rbtn_gift");
        GiftHomeFragment gifts = child(top(panel, WelfareHomeFragment.class), GiftHomeFragment.class);
        tap(view(row(gifts.rvGift, 0), "tv_receive"));
        GiftObtainDialog obtained = dialog(gifts.getChildFragmentManager(), GiftObtainDialog.class);
        // The dialog shows the code after a fixed prefix; cutting off the prefix's length leaves
        // only the code.
        code = text(obtained.getView(), "tv_code").substring("礼包码：".length());
        tap(view(obtained.getView(), "tv_copy"));
        // tv_right on the gift page leads to my gifts, which opens as the panel's top fragment.
        tap(view(gifts.getView(), "tv_right"));
        GiftMineFragment mine = top(panel, GiftMineFragment.class);
        row(view(mine.getView(), "recyclerview"), 0);
        tap(view(mine.getView(), "tv_copy"));
        // Copy-all finishes the panel, returning the player to the game.
        assertTrue(panel.isFinishing());
        // The float can only attach to the game once it resumes; the wait also checks the base
        // context is the game activity and not the finished panel.
        game.resume();
        // Read into a local before the wait, because the lambda needs an effectively final
        // reference.
        FloatQuickReceiveGiftView float_ = FloatQuickReceiveGiftManager.getInstance().floatView;
        StandIn.waitFor("the float over the game", () -> float_.isAttachedToWindow()
                && ((MutableContextWrapper) float_.getContext()).getBaseContext() == game.get());
        return float_;
    }

    private static FloatQuickReceiveGiftMaskView guide() {
        // Scans the views PanelDriver finds in windows for an attached mask; returns null when
        // there is none, which the second test expects.
        for (View v : PanelDriver.windows()) {
            if (v instanceof FloatQuickReceiveGiftMaskView && v.isAttachedToWindow()) {
                return (FloatQuickReceiveGiftMaskView) v;
            }
        }
        return null;
    }

    /** A finger drags `handle` of the float by (dx, dy). */
    private static void drag(View float_, View handle, int dx, int dy) {
        int[] screen = new int[2];
        int[] window = new int[2];
        handle.getLocationOnScreen(screen);
        handle.getLocationInWindow(window);
        // The finger starts at the handle's centre on screen; a 40 px wide handle at screen x 500
        // gives x 520.
        float x = screen[0] + handle.getWidth() / 2f;
        float y = screen[1] + handle.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The window-minus-screen offset is added to the local position only, so getRawX/getRawY
        // stay on screen while getX/getY become window coordinates.
        send(float_, down, MotionEvent.ACTION_DOWN, x, y, window[0] - screen[0], window[1] - screen[1]);
        // A move to the halfway point and then to the end gives the view an intermediate step, as
        // a real drag would.
        send(float_, down, MotionEvent.ACTION_MOVE, x + dx / 2f, y + dy / 2f, window[0] - screen[0], window[1] - screen[1]);
        send(float_, down, MotionEvent.ACTION_MOVE, x + dx, y + dy, window[0] - screen[0], window[1] - screen[1]);
        // Lets posted layout updates run before the finger lifts, and again afterwards before the
        // caller reads the window.
        PanelDriver.idle(20);
        send(float_, down, MotionEvent.ACTION_UP, x + dx, y + dy, window[0] - screen[0], window[1] - screen[1]);
        PanelDriver.idle(20);
    }

    private static void send(View root, long down, int action, float rawX, float rawY, float offX, float offY) {
        // Every event gets the same down time and an event time 100 ms later, with no meta state.
        MotionEvent e = MotionEvent.obtain(down, down + 100, action, rawX, rawY, 0);
        e.offsetLocation(offX, offY);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The float lives in its own window, so its x, y, width and height are read from the window's
     * layout params.
     */
    private static WindowManager.LayoutParams window(View float_) {
        return (WindowManager.LayoutParams) float_.getLayoutParams();
    }

    @Test
    public void theFirstTimeAThreeStepGuideShowsOverTheFloat() {
        // A fresh install: the guide was never shown, as the login manager finds at start.
        SessionState.setGameStarted(true);
        // The flag set just above is what makes the guide show here.
        FloatQuickReceiveGiftView float_ = copyAllOverTheGame();
        FloatQuickReceiveGiftMaskView mask = guide();
        assertNotNull(mask);
        assertEquals("可再次便捷复制验证码", mask.tipText.getText().toString());
        assertEquals("礼包码：" + code, text(row(mask.recyclerView, 0), "tv_code"));
        // The float does not move while the guide shows.
        int x = window(float_).x;
        // The position is taken while the guide is up, so the drag below must leave it unchanged.
        int y = window(float_).y;
        drag(float_, float_.dragView, -100, 60);
        assertEquals(x, window(float_).x);
        assertEquals(y, window(float_).y);

        // Each tap on next moves the guide one step; the third tap removes the mask and clears the
        // game-started flag.
        tap(mask.nextText);
        assertEquals("拖动边缘可缩放小窗", mask.tipText.getText().toString());
        assertEquals(View.VISIBLE, mask.zoomImage.getVisibility());
        tap(mask.nextText);
        assertEquals("可拖拽浮窗至任意位置", mask.tipText.getText().toString());
        assertEquals(View.VISIBLE, mask.dragImage.getVisibility());
        tap(mask.nextText);
        assertFalse(mask.isAttachedToWindow());
        assertFalse(SessionState.isGameStarted());
        // With the guide gone the float moves: x counts from the right edge, so a 100 px drag to
        // the left raises x by 100.
        drag(float_, float_.dragView, -100, 0);
        assertEquals(x + 100, window(float_).x);
    }

    @Test
    public void theFloatCopiesACodeMovesResizesAndCloses() {
        // The guide was seen on an earlier run, as the login manager finds at start.
        SessionState.setGameStarted(false);
        FloatQuickReceiveGiftView float_ = copyAllOverTheGame();
        // With the flag cleared the guide never shows.
        assertSame(null, guide());
        View first = row(float_.recyclerView, 0);
        assertEquals("新手礼包", text(first, "tv_title"));
        assertEquals("礼包码：" + code, text(first, "tv_code"));

        // tapForToast returns the toast's text; the clipboard must then hold just the code,
        // without the prefix.
        assertEquals("复制成功", tapForToast(view(first, "tv_copy")));
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());

        // The float keeps its place and size while the app runs. Its left-bottom corner resizes
        // it, down to 250 x 160 and up to 400 x 360.
        drag(float_, float_.zoomView, 500, -500);
        // Dragging the corner right and up shrinks the float; 500 px is far past the limit, so it
        // stops at the minimum of 250 x 160.
        assertEquals(250, window(float_).width);
        assertEquals(160, window(float_).height);
        // It is held at the top right: dragging left and down moves it away from both edges.
        int x = window(float_).x;
        int y = window(float_).y;
        drag(float_, float_.dragView, -100, 60);
        assertEquals(x + 100, window(float_).x);
        assertEquals(y + 60, window(float_).y);
        // From 250 x 160, moving the corner 60 left and 40 down grows it to 310 x 200.
        drag(float_, float_.zoomView, -60, 40);
        assertEquals(310, window(float_).width);
        assertEquals(200, window(float_).height);
        // A further (-300, 300) would give 610 x 500, so both sides stop at the maximum of 400 x
        // 360.
        drag(float_, float_.zoomView, -300, 300);
        assertEquals(400, window(float_).width);
        assertEquals(360, window(float_).height);

        // Closing detaches the float and clears the SDK-ready flag; pausing and resuming the game
        // must not bring it back.
        tap(float_.closeView);
        assertFalse(float_.isAttachedToWindow());
        assertFalse(SessionState.isSdkReady());
        game.pause().resume();
        PanelDriver.idle(100);
        assertFalse(float_.isAttachedToWindow());
    }
}
