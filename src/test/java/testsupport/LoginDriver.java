package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.wellatro.xingwansdk.imp.LoginManager;
import com.wellatro.xingwansdk.net.model.SessionState;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;
import com.wellatro.xingwansdk.ui.login.small.AccountListDialog;
import com.wellatro.xingwansdk.ui.privacy.PrivacyDialog;
import com.wellatro.xingwansdk.utils.AccountCache;
import com.wellatro.xingwansdk.utils.AppUtils;
import com.wellatro.xingwansdk.utils.ToastUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the login screens as a person would: taps the views the code binds and types in its fields. */
public final class LoginDriver {
    public static final String USER = "player01";
    public static final String PASSWORD = "pass1234";
    public static final String PHONE = "13800000001";

    /**
     * These are the login screens openLogin built, kept so closeAll can dismiss their dialogs.
     */
    private static final List<LoginHomeActivity> opened = new ArrayList<>();

    private LoginDriver() {
    }

    /**
     * The SDK keeps its session and saved accounts in statics and its store, which outlive one
     * test in this sandbox; clear them through its own calls, as a fresh install would be.
     */
    public static void freshInstall() {
        SessionState.logout();
        SessionState.setAccountList(new ArrayList<>());
        AccountCache.getInstance().saveLoginCodeCache(null);
        // This also waits out a login made by the previous test less than 700 ms ago.
        waitOutLoginDebounce();
    }

    /**
     * The SDK drops a login call within 700 ms (wall clock) of the last one, as a double tap: the
     * saved-token login and the login screen each keep their own time.
     */
    public static void waitOutLoginDebounce() {
        LoginManager login = LoginManager.getInstance();
        // Either path can drop the next login, so the later of the two times governs.
        long last = Math.max(login.lastResumeLoginTime, login.lastAutoLoginTime);
        // The loop sleeps in real time until the interval has passed since that login.
        while (System.currentTimeMillis() - last < login.clickIntervalMs) {
            pause();
        }
    }

    /**
     * After the game asked to log in: agrees to the privacy dialog if the SDK shows it, then opens
     * the login screen the SDK started from the game's activity.
     */
    public static LoginHomeActivity openLogin(Activity game) {
        return openLogin(game, false);
    }

    /**
     * As above, on a device with (carrierNumber) or without a carrier number for one-key sign-in.
     */
    public static LoginHomeActivity openLogin(Activity game, boolean carrierNumber) {
        // The privacy dialog shows only when the SDK asks for consent; either outcome is accepted.
        StandIn.waitFor("the login screen or the privacy dialog", () -> peekStarted(game) != null
                || ShadowDialog.getLatestDialog() instanceof PrivacyDialog && ShadowDialog.getLatestDialog().isShowing());
        // If nothing was started yet, the privacy dialog is what showed. Confirming it lets the
        // SDK start the login screen.
        if (peekStarted(game) == null) {
            tap(((PrivacyDialog) ShadowDialog.getLatestDialog()).confirmView);
        }
        Intent[] next = new Intent[1];
        StandIn.waitFor("the login screen", () -> (next[0] = shadowOf(game).getNextStartedActivity()) != null);
        // Without a carrier number the prefetch fails and the dialogs keep the one-key tab
        // hidden, as on such a device.
        OneKeyLoginManager.getInstance().initialized = carrierNumber;
        // The screen is built after the one-key flag is set, so its dialogs read the flag when
        // they are made.
        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class, next[0]).setup().get();
        opened.add(home);
        // This runs the work the screen posted, so its first dialog is in place on return.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Closes the login dialogs a test left open. The SDK's bus is static, so a dialog left from
     * one test would still answer the events of the next one (the one-key init of its login).
     */
    public static void closeAll() {
        for (LoginHomeActivity home : opened) {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment) {
                    ((DialogFragment) f).dismissAllowingStateLoss();
                }
            }
        }
        // The list is emptied so the next test does not touch screens of this one.
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent peekStarted(Activity game) {
        return shadowOf(game).peekNextStartedActivity();
    }

    /** The dialog or page of this type once it is shown in the activity or the dialog. */
    public static <T extends Fragment> T await(FragmentActivity host, Class<T> type) {
        Object[] found = new Object[1];
        StandIn.waitFor(type.getSimpleName(), () -> (found[0] = find(host.getSupportFragmentManager().getFragments(), type)) != null);
        return type.cast(found[0]);
    }

    public static <T extends Fragment> T page(Fragment dialog, Class<T> type) {
        return find(dialog.getChildFragmentManager().getFragments(), type);
    }

    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // Fragments being removed, or not yet added, are skipped, so a page leaving during a
            // switch is never returned.
            if (type.isInstance(f) && !f.isRemoving() && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    public static boolean shown(FragmentActivity host, Class<? extends Fragment> type) {
        return find(host.getSupportFragmentManager().getFragments(), type) != null;
    }

    public static <T extends View> T view(View root, String name) {
        T v = AppUtils.findViewByName(root, name);
        // This fails with the view's name here instead of a NullPointerException later.
        if (v == null) {
            throw new AssertionError("no view " + name);
        }
        return v;
    }

    public static <T extends View> T view(Fragment fragment, String name) {
        return view(fragment.getView(), name);
    }

    public static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /**
     * A tap, a second after the last one (the SDK drops taps within a second of each other), once
     * a toast it may show would not be dropped (the SDK drops a toast within 700 ms, wall clock,
     * of the last one).
     */
    public static void tap(View v) {
        // The toast guard uses wall-clock time, so this sleeps for real; advancing the SDK clock
        // below does not satisfy it.
        while (System.currentTimeMillis() - ToastUtils.lastToastTime < 700) {
            pause();
        }
        // Advancing 1100 ms clears the SDK's one-second tap guard without passing real time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        v.performClick();
        // This runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps and returns the toast the tap shows at once, or null. */
    public static String tapForToast(View v) {
        int before = ShadowToast.shownToastCount();
        tap(v);
        // Comparing counts ignores toasts shown before the tap; null means the tap showed none.
        return ShadowToast.shownToastCount() > before ? toast() : null;
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Text of the last toast, which the SDK draws in its own layout. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The SDK's toast draws its text in its own layout, so it is read from tv_toast.
        return t == null ? null : ((TextView) view(t.getView(), "tv_toast")).getText().toString();
    }

    /** Taps row `index` of the sub-account chooser once its rows are in. */
    public static void chooseSubAccount(FragmentActivity home, int index) {
        AccountListDialog chooser = await(home, AccountListDialog.class);
        RecyclerView rows = chooser.recyclerView;
        // The test waits until the row at index exists, which needs more than index children.
        StandIn.waitFor("the sub-account rows", () -> rows.getChildCount() > index);
        tap(rows.getChildAt(index));
    }
}
