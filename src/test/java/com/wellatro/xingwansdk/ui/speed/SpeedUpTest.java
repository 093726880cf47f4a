package com.wellatro.xingwansdk.ui.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obrevex.speedlib.AiShouYou;
import com.qk.plugin.js.shell.MainActivity;
import com.wellatro.xingwansdk.flow.speed.FloatSpeedManager;
import com.wellatro.xingwansdk.flow.speed.FloatSpeedUpView;
import com.wellatro.xingwansdk.ui.main.FlowMainActivity;
import com.wellatro.xingwansdk.ui.mine.MineFragment;
import com.wellatro.xingwansdk.utils.speedup.SpeedBooster;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import testsupport.LoginDriver;
import testsupport.StandIn;
import testsupport.UserCentre;

/**
 * Game speed-up, offered when the server's sdk-init says hasAccelerator: the speed library starts
 * with the SDK, the user centre's Mine page shows the entry, the speed-up page starts the boost,
 * and a float over the game then toggles it. The library's native part is not in this project.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedUpTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Before
    public void freshInstall() {
        LoginDriver.freshInstall();
    }

    /** The boost and its float are process-wide: stop them as the speed-up page's stop does. */
    @After
    public void stopBoost() {
        LoginDriver.closeAll();
        SpeedBooster.setRunning(false);
        SpeedBooster.setEnabled(false);
        // The library keeps its init flag in a static field, so it is cleared before the next
        // test's start.
        AiShouYou.init = false;
        // 1 is the unboosted multiplier that the next test expects to start from.
        SpeedBooster.speedMultiplier = 1;
        FloatSpeedManager.getInstance().resetContext();
    }

    /**
     * The speed library logs under GGTAG. Its messages are the only record here of what its start
     * did.
     */
    private static List<String> libraryLog() {
        return ShadowLog.getLogsForTag("GGTAG").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The Mine page of the user centre opened over the logged-in shell. */
    private MineFragment mine(ActivityController<FlowMainActivity> panel) {
        tap(view(panel.get().contentView, "rbtn_mine"));
        MineFragment mine = UserCentre.awaitTop(panel.get(), MineFragment.class);
        StandIn.waitFor("the Mine page's data", () -> !standIn.server.calls("api/v1/user-vip-info").isEmpty());
        return mine;
    }

    /** A finger down and up on the float, a tenth of a second apart. */
    private static void tapFloat(FloatSpeedUpView bubble) {
        // Both events share one down time, so they form a single gesture at (5, 5) on the float.
        long down = SystemClock.uptimeMillis();
        UserCentre.touch(bubble, down, down, MotionEvent.ACTION_DOWN, 5, 5);
        UserCentre.touch(bubble, down, down + 100, MotionEvent.ACTION_UP, 5, 5);
    }

    @Test
    public void theMineEntryStartsTheBoostAndTheFloatOverTheGameTogglesIt() {
        // With speed-up on in sdk-init, the SDK starts the library during login.
        standIn.server.setSpeedUp(true);
        ActivityController<MainActivity> shell = UserCentre.loggedInShell();
        // The SDK's start handed the library the speed-up address and the game's params; the
        // library then skipped its native libraries, which are missing here, and tried its
        // native start once.
        List<String> log = libraryLog();
        assertEquals(List.of("http://127.0.0.1/api/jiasu/index?WANCMS_GAMEID=1001", "开始初始化"), log.subList(0, 2));
        assertEquals("mSpeedBean.clockTimeOpen=true", log.get(log.size() - 1));
        assertTrue(AiShouYou.init);

        ActivityController<FlowMainActivity> panel = UserCentre.openPanel();
        View entry = view(mine(panel), "tv_speed_up");
        assertEquals(View.VISIBLE, entry.getVisibility());
        tap(entry);
        SpeedUpFragment page = UserCentre.awaitTop(panel.get(), SpeedUpFragment.class);
        assertEquals("1.0倍", page.speedView.getText().toString());
        tap(view(page, "iv_add"));
        tap(view(page, "iv_add"));
        // Two steps take 1.0 to 1.5, so each step adds 0.25.
        assertEquals("1.5倍", page.speedView.getText().toString());
        tap(page.switchView);
        assertEquals("停止加速", page.switchView.getText().toString());
        assertTrue(SpeedBooster.getRunning() && SpeedBooster.getEnabled());
        // The multiplier handed to the booster is twice the shown value: 1.5 shown gives 3.
        assertEquals(3f, SpeedBooster.speedMultiplier, 0f);

        // Back to the game: the boost's float comes over it.
        panel.pause().stop().destroy();
        // Finishing the panel and resuming the shell puts the game back in front, where the float
        // attaches.
        shell.pause().resume();
        UserCentre.idle(0);
        FloatSpeedUpView bubble = FloatSpeedManager.getInstance().floatView;
        assertTrue(bubble.isAttachedToWindow());
        assertEquals("已加速", bubble.speedText.getText().toString());
        // Each tap toggles only whether the boost is enabled. The label follows that state.
        tapFloat(bubble);
        assertEquals("未加速", bubble.speedText.getText().toString());
        assertFalse(SpeedBooster.getEnabled());
        tapFloat(bubble);
        assertEquals("已加速", bubble.speedText.getText().toString());
        assertTrue(SpeedBooster.getEnabled());
    }

    @Test
    public void withoutTheServersSayTheEntryIsHiddenAndTheLibraryUntouched() {
        // setSpeedUp is not called here, so the entry stays gone and the library logs nothing.
        UserCentre.loggedInShell();
        assertEquals(View.GONE, view(mine(UserCentre.openPanel()), "tv_speed_up").getVisibility());
        assertTrue(libraryLog().isEmpty());
    }
}
