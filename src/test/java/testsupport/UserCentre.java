package testsupport;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.PASSWORD;
import static testsupport.LoginDriver.USER;
import static testsupport.LoginDriver.await;
import static testsupport.LoginDriver.chooseSubAccount;
import static testsupport.LoginDriver.page;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.type;
import static testsupport.LoginDriver.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qk.plugin.js.shell.MainActivity;
import com.wellatro.xingwansdk.flow.FloatIconManager;
import com.wellatro.xingwansdk.flow.FloatIconView;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.login.LoginDialog2;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;
import com.wellatro.xingwansdk.ui.login.password.PasswordLoginFragment;
import com.wellatro.xingwansdk.ui.main.FlowMainActivity;
import com.wellatro.xingwansdk.ui.tab.TabContainerFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Reaches the user centre as a player does: the shell starts and logs in with a password, the game
 * comes back to the front with the SDK's float icon over it, and a tap on the icon opens the panel.
 */
public final class UserCentre {

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private UserCentre() {
    }

    /** Ends the screens opened here, the panels first, as the system does when the game closes. */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).destroy();
            }
        }
        opened.clear();
        idle(100);
    }

    /** The shell from its start, logged in on the first small account, its game in front. */
    public static ActivityController<MainActivity> loggedInShell() {
        return loggedInShell(USER, PASSWORD);
    }

    public static ActivityController<MainActivity> loggedInShell(String user, String password) {
        // A program's start has chosen no reward label (chosen once in a process) and knows no
        // prompts or chat status yet; the sandbox keeps the last test's.
        SessionState.rewardState = -1;
        SessionState.setTableInfo(null);
        SessionState.setTipInfo(null);
        opened.removeIf(screen -> screen.get().isDestroyed());
        // A person starting the game again takes longer than the SDK's login debounce.
        LoginDriver.waitOutLoginDebounce();
        ActivityController<MainActivity> shell = StandIn.startShell();
        opened.add(shell);
        LoginHomeActivity home = LoginDriver.openLogin(shell.get());
        LoginDialog2 dialog = await(home, LoginDialog2.class);
        tap(dialog.loginPasswordRadio);
        PasswordLoginFragment form = page(dialog, PasswordLoginFragment.class);
        type(form.accountEdit, user);
        type(form.passwordEdit, password);
        tap(form.agreementText);
        tap(view(form, "tv_login"));
        chooseSubAccount(home, 0);
        StandIn.waitFor("the shell's login notifier", () -> ShadowLog.getLogsForTag("jsShell.ma").stream()
                .anyMatch(log -> log.msg.startsWith("login success")));
        // The login screen closes itself a moment after its last dialog; then the game's activity
        // is resumed again.
        for (int i = 0; i < 20 && !home.isFinishing(); i++) {
            idle(100);
        }
        if (!home.isFinishing()) {
            throw new AssertionError("the login screen stayed open");
        }
        StandIn.waitFor("the prompts and chat status the SDK asks for after login",
                () -> SessionState.getTableInfo() != null && SessionState.getTipInfo() != null);
        shell.pause().resume();
        idle(300);
        return shell;
    }

    public static FloatIconView icon() {
        return FloatIconManager.getInstance().floatIconView;
    }

    /**
     * A finger down and up on the icon, a tenth of a second apart, more than a second after the
     * last tap the icon took (its manager is a process singleton and keeps that time).
     */
    public static void tapIcon() {
        long since = SystemClock.elapsedRealtime() - FloatIconManager.getInstance().lastClickTime;
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, 1100 - since)));
        FloatIconView icon = icon();
        long down = SystemClock.uptimeMillis();
        touch(icon, down, down, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, down, down + 100, MotionEvent.ACTION_UP, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void touch(View target, long downTime, long eventTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the icon over the game and starts the activity the tap asked for. */
    public static ActivityController<FlowMainActivity> openPanel() {
        tapIcon();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !FlowMainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("the icon opened " + intent);
        }
        ActivityController<FlowMainActivity> panel = Robolectric.buildActivity(FlowMainActivity.class, intent).setup();
        opened.add(panel);
        idle(0);
        return panel;
    }

    /** The tab's page in front: the last page opened in the shown tab, or its root page. */
    public static Fragment top(FlowMainActivity panel) {
        Fragment tab = panel.getSupportFragmentManager().findFragmentById(panel.fragmentContainerId);
        if (!(tab instanceof TabContainerFragment)) {
            throw new AssertionError("no tab shown: " + tab);
        }
        FragmentManager pages = tab.getChildFragmentManager();
        pages.executePendingTransactions();
        List<Fragment> shown = pages.getFragments();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Waits until the page in front is of this type. */
    public static <T extends Fragment> T awaitTop(FlowMainActivity panel, Class<T> type) {
        Fragment[] found = new Fragment[1];
        StandIn.waitFor(type.getSimpleName(), () -> type.isInstance(found[0] = top(panel)) && found[0].getView() != null);
        return type.cast(found[0]);
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
