/*
 * Drives the debug toolbar overlay of the shell's main screen through one long sequence: it waits
 * for init, finds the single overlay window and drags it, then opens the menu for items 0 to 3 in
 * turn and checks what each does, ending with pause, resume and destroy. overlays, touch and
 * tapMenuItem are the helpers each step uses. The steps share one toolbar, menu and Platform
 * singleton, so their order matters, above all for item 3, where each tap flips a setting that the
 * next tap flips back.
 */
package com.caltelin.apiadapter.channel.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.caltelin.Platform;
import com.caltelin.entity.GameRoleInfo;
import com.caltelin.notifier.LogoutNotifier;
import com.caltelin.utility.AdapterFactoryProvider;
import com.qk.plugin.js.shell.MainActivity;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;
import com.wellatro.xingwansdk.ui.privacy.PrivacyDialog;
import com.wellatro.xingwansdk.utils.AccountCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.stream.Collectors;

import testsupport.StandIn;

/**
 * The channel test toolbar the shell's main screen shows with the manifest's debug=true: the
 * overlay button, its menu and each menu item, hidden while the screen is paused.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatToolBarTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Keeps only the window manager's views of TYPE_APPLICATION_OVERLAY, so the activity's own
     * window and any dialogs are not counted; each call builds a new list, so counts are read
     * fresh after each step.
     */
    private static List<View> overlays() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        return shadow.getViews().stream()
                .filter(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type
                        == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                .collect(Collectors.toList());
    }

    /**
     * Dispatches one touch with the same down and event time and no meta state, then recycles the
     * event, since MotionEvent.obtain hands out pooled objects.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Opens the menu with a click, builds the row at position from the list's adapter and clicks
     * it, passing position also as the row id; the menu must be showing before the click and
     * closed after it. Any dialog the item opens is then read by the caller through
     * ShadowDialog.getLatestDialog.
     */
    private static Dialog tapMenuItem(Button floatButton, int position) {
        floatButton.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof ToolMenuDialog);
        assertTrue(menu.isShowing());
        ListView list = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        assertFalse(menu.isShowing());
        return menu;
    }

    @Test
    public void toolbarOverlayOpensTheMenuAndEachItemActs() {
        // Resets the stored privacy code so that item 2 below meets the privacy dialog again
        // instead of going straight on.
        AccountCache.getInstance().savePrivacyCode(-1);
        // A toolbar an earlier test's screen left in this sandbox goes, as with a new process.
        FloatToolBar.destroy();
        ActivityController<MainActivity> shell = StandIn.startShell();
        MainActivity main = shell.get();
        StandIn.waitFor("the game's init callback", () -> ShadowLog.getLogsForTag("jsShell.ma").stream()
                .anyMatch(log -> log.msg.equals("init success")));
        // Exactly one overlay holds only because of the destroy above; the bar's first child is
        // the floating button.
        assertEquals(1, overlays().size());
        ViewGroup bar = (ViewGroup) overlays().get(0);
        Button floatButton = (Button) bar.getChildAt(0);
        assertEquals("Test", floatButton.getText().toString());

        // Dragging the button moves the overlay window: raw y less the 25 px shift and the press point.
        touch(floatButton, MotionEvent.ACTION_DOWN, 10, 10);
        touch(floatButton, MotionEvent.ACTION_MOVE, 110, 310);
        touch(floatButton, MotionEvent.ACTION_UP, 110, 310);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bar.getLayoutParams();
        // Worked case: pressed at (10, 10) and moved to (110, 310), x is 110 − 10 = 100 and y is
        // 310 − 25 − 10 = 275.
        assertEquals(100, params.x);
        assertEquals(275, params.y);

        // Item 0: the test record shows the role the game reported.
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setServerName("s1");
        role.setGameRoleID("1121121");
        role.setGameRoleName("stone");
        role.setGameRoleLevel("12");
        AdapterFactoryProvider.getAdapterFactory().adtUser().setGameRoleInfo(main, role, true);
        // The role is set before the tap so that the record built for item 0 has it to show.
        tapMenuItem(floatButton, 0);
        Dialog record = ShadowDialog.getLatestDialog();
        assertTrue(record instanceof AlertDialog);
        String text = ((TextView) record.findViewById(android.R.id.message)).getText().toString();
        // The text is passed as the failure message, so a mismatch prints what the record really
        // held.
        assertTrue(text, text.contains("server: 1 s1\nrole: 1121121 stone\nlevel: 12"));

        // Item 1: logout reaches the game's logout notifier.
        boolean[] loggedOut = {false};
        Platform.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                loggedOut[0] = true;
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        });
        tapMenuItem(floatButton, 1);
        StandIn.waitFor("the logout notifier", () -> loggedOut[0]);

        // Item 2: switching account starts the channel's login again: privacy consent, the
        // server's sdk-init, then the login screen.
        Dialog shownBefore = ShadowDialog.getLatestDialog();
        tapMenuItem(floatButton, 2);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        // Compared by identity: the latest dialog could still be the item 0 record, so a new
        // PrivacyDialog must have been opened.
        assertTrue(privacy != shownBefore);
        ((PrivacyDialog) privacy).confirmView.performClick();
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in this
        // slot the moment it appears.
        Intent[] next = new Intent[1];
        StandIn.waitFor("the login screen", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(LoginHomeActivity.class.getName(), next[0].getComponent().getClassName());

        // Item 3: the exit-dialog setting flips, with a toast each way.
        assertTrue(Platform.getInstance().isShowExitDialog());
        tapMenuItem(floatButton, 3);
        assertFalse(Platform.getInstance().isShowExitDialog());
        assertEquals("设置为渠道没有退出框", ShadowToast.getTextOfLatestToast());
        tapMenuItem(floatButton, 3);
        assertTrue(Platform.getInstance().isShowExitDialog());
        assertEquals("设置为渠道有退出框", ShadowToast.getTextOfLatestToast());

        shell.pause();
        assertTrue(overlays().isEmpty());
        shell.resume();
        assertEquals(1, overlays().size());
        shell.pause().stop().destroy();
        assertTrue(overlays().isEmpty());
        // Calling show after destroy must add nothing, so destroy has to leave no state that show
        // can reuse.
        FloatToolBar.show();
        assertTrue(overlays().isEmpty());
    }
}
