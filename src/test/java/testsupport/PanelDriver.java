package testsupport;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.PASSWORD;
import static testsupport.LoginDriver.USER;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.plugin.js.shell.MainActivity;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.main.FlowMainActivity;
import com.wellatro.xingwansdk.ui.tab.TabContainerFragment;
import com.wellatro.xingwansdk.utils.account.AlarmSoundUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drives the user centre's pages as a person does, on top of UserCentre (login from the shell's
 * start, the float icon): opens the panel over the paused game, switches its bottom tabs, finds
 * pages, rows, dialogs and floats, and ends the screens a test opened.
 */
public final class PanelDriver {

    /**
     * These are every screen a test opened, shell and panels, ended newest first.
     */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private PanelDriver() {
    }

    /**
     * Ends the screens a test opened, panels first, as the system does when the game is closed.
     * The SDK takes its floats off them through its own lifecycle hooks; its float views are
     * singletons, and a view left on the window of one test could not be shown in the next.
     */
    public static void closeAll() {
        // Frames are unpaused before the destroys, so the work they post can run.
        ShadowChoreographer.setPaused(false);
        // Reverse order: panels, opened later, end before the shell under them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Only screens not yet destroyed are ended, since a test may have ended one itself.
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).destroy();
            }
        }
        opened.clear();
        // 100 ms lets delayed posts from the destroys run.
        idle(100);
        // The SDK writes its marker files (the gift guide seen) on threads of its own; they finish
        // here rather than in the next test, whose crash handler would end the run.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : t.getValue()) {
                // Any thread with a frame in AlarmSoundUtils is joined, for up to 5 s each.
                if (frame.getClassName().startsWith(AlarmSoundUtils.class.getName())) {
                    try {
                        t.getKey().join(5000);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    // One matching frame is enough, so each thread is joined once.
                    break;
                }
            }
        }
    }

    /**
     * The shell from its start, logged in as `username` on its first sub-account, the game in
     * front with the float icon (UserCentre drives the login).
     */
    public static ActivityController<MainActivity> loginFromShell(String username) {
        // A new process holds no list for the quick-receive float; the flag lives in memory,
        // which this sandbox keeps from the last test.
        SessionState.setSdkReady(false);
        ActivityController<MainActivity> shell = UserCentre.loggedInShell(username, PASSWORD);
        opened.add(shell);
        return shell;
    }

    public static ActivityController<MainActivity> loginFromShell() {
        return loginFromShell(USER);
    }

    /**
     * Taps the float icon over the game and opens the panel it starts; the game is paused under
     * it, as under any screen on top.
     */
    public static FlowMainActivity openPanel(ActivityController<? extends Activity> game) {
        // The icon must be on its window before it can be tapped.
        StandIn.waitFor("the float icon over the game", () -> UserCentre.icon().isAttachedToWindow());
        UserCentre.tapIcon();
        Intent[] next = new Intent[1];
        StandIn.waitFor("the panel to be started", () -> (next[0] = shadowOf(game.get()).getNextStartedActivity()) != null);
        // Robolectric does not pause the game when another activity starts, so it is paused by
        // hand and its onPause hooks run as on a device.
        game.pause();
        ActivityController<FlowMainActivity> panel = Robolectric.buildActivity(FlowMainActivity.class, next[0]).setup();
        opened.add(panel);
        // This runs the work already posted without advancing the clock.
        idle(0);
        return panel.get();
    }

    /** Taps a bottom tab of the panel by its view name. */
    public static void tab(FlowMainActivity panel, String name) {
        LoginDriver.tap(LoginDriver.view(panel.getWindow().getDecorView(), name));
        idle(0);
    }

    /** The page on top in the panel's current tab, once it is of this type. */
    public static <T extends Fragment> T top(FlowMainActivity panel, Class<T> type) {
        Object[] found = new Object[1];
        StandIn.waitFor(type.getSimpleName() + " on top", () -> {
            // The panel's current tab holds its pages in a child manager; the last one added is on
            // top.
            Fragment tab = panel.getSupportFragmentManager().findFragmentById(panel.fragmentContainerId);
            if (!(tab instanceof TabContainerFragment) || tab.getView() == null) {
                return false;
            }
            List<Fragment> pages = tab.getChildFragmentManager().getFragments();
            Fragment last = pages.isEmpty() ? null : pages.get(pages.size() - 1);
            // The page's view must exist, so callers can read views at once.
            return type.isInstance(found[0] = last) && last.getView() != null;
        });
        return type.cast(found[0]);
    }

    /** A child page of a page (the welfare pages sit in a pager), once its view is made. */
    public static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        Object[] found = new Object[1];
        StandIn.waitFor(type.getSimpleName(), () -> {
            for (Fragment f : parent.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /** A dialog fragment of this type shown from this manager. */
    public static <T extends DialogFragment> T dialog(FragmentManager manager, Class<T> type) {
        Object[] found = new Object[1];
        StandIn.waitFor(type.getSimpleName(), () -> {
            for (Fragment f : manager.getFragments()) {
                // A dialog fragment counts only once its dialog has been made.
                if (type.isInstance(f) && f.isAdded() && ((DialogFragment) f).getDialog() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /** The plain dialog shown last, once it shows. */
    public static Dialog shownDialog() {
        StandIn.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The row at `position` of a list once it is in, scrolled into view as a person would. */
    public static View row(RecyclerView list, int position) {
        Object[] found = new Object[1];
        StandIn.waitFor("row " + position, () -> {
            // The adapter must hold the position before a holder can exist.
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
                return false;
            }
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                // Only laid-out rows have holders, so the list scrolls and the next poll looks
                // again.
                list.scrollToPosition(position);
                return false;
            }
            found[0] = holder.itemView;
            return true;
        });
        return (View) found[0];
    }

    /** Taps and returns the next toast, which may come once a request is answered. */
    public static String tapForLaterToast(View v) {
        int before = ShadowToast.shownToastCount();
        LoginDriver.tap(v);
        StandIn.waitFor("a toast", () -> ShadowToast.shownToastCount() > before);
        return LoginDriver.toast();
    }

    /** The platform app is on the device, as its app store would install it. */
    public static void installPlatformApp() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.evretro.wbhd";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // The app is marked enabled, so package queries that skip disabled apps still find it.
        app.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** What a link into the platform app carries: its data, base64 JSON, read back. */
    public static JSONObject appLink(Intent intent) throws JSONException {
        Uri uri = intent.getData();
        // This must be a view intent carrying the platform app's link prefix; otherwise it fails
        // showing the intent.
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || !uri.toString().startsWith("webmall://com.evretro.wbhd/xxm?params=evreTro&")) {
            throw new AssertionError("not a link into the platform app: " + intent);
        }
        // The data parameter holds base64 of UTF-8 JSON.
        return new JSONObject(new String(Base64.decode(uri.getQueryParameter("data"), Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    public static String text(View root, String name) {
        return ((TextView) LoginDriver.view(root, name)).getText().toString();
    }

    /** Views added to windows of the app's own screens (floats, masks), newest last. */
    public static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        // This is a copy, so views added or removed later do not change the caller's list.
        return new ArrayList<>(shadow.getViews());
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
