package testsupport;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.LoginDriver.page;
import static testsupport.LoginDriver.tap;
import static testsupport.LoginDriver.type;
import static testsupport.LoginDriver.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evretro.fusion_sdk.PlayMateTestActivity;
import com.wellatro.xingwansdk.ui.login.LoginDialog2;
import com.wellatro.xingwansdk.ui.login.LoginHomeActivity;
import com.wellatro.xingwansdk.ui.login.password.PasswordLoginFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The demo game as its player uses it: started after a fresh install, its buttons pressed, its
 * message line read. Tests that use it run with FusionApplication.
 */
public final class DemoGame {
    public final PlayMateTestActivity activity;
    public final TextView message;

    private DemoGame(PlayMateTestActivity activity) {
        this.activity = activity;
        this.message = activity.findViewById(activity.getId(activity, "tv_play_mate_msg"));
    }

    /** A fresh install started: init runs at the demo's start and prints its result. */
    public static DemoGame start() {
        // The static session is cleared before the activity exists, so init sees no saved login.
        LoginDriver.freshInstall();
        // setup() runs create, start and resume, and init runs at start, so the test waits for its
        // printed result.
        DemoGame game = new DemoGame(Robolectric.buildActivity(PlayMateTestActivity.class).setup().get());
        StandIn.waitFor("the init result", () -> game.message.getText().length() > 0);
        return game;
    }

    /** Presses one of the demo's buttons by its id name. */
    public void press(String button) {
        activity.findViewById(activity.getId(activity, button)).performClick();
    }

    /** The game asks to log in; returns the SDK's login screen. */
    public LoginHomeActivity pressLogin() {
        return pressLogin(false);
    }

    /** As above, on a device with or without a carrier number for one-key sign-in. */
    public LoginHomeActivity pressLogin(boolean carrierNumber) {
        // Without this wait, a login within 700 ms of the previous one would be dropped as a
        // double tap.
        LoginDriver.waitOutLoginDebounce();
        press("bt_play_mate_login");
        return LoginDriver.openLogin(activity, carrierNumber);
    }

    public String message() {
        return message.getText().toString();
    }

    public void awaitMessage(String prefix) {
        StandIn.waitFor("the demo's message " + prefix, () -> message().startsWith(prefix));
    }

    /** The platform app the SDK hands some jobs to is installed on the device. */
    public static void installPlatformApp() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.evretro.wbhd";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /**
     * Lets the clock of the main thread run on, as while the player plays (the heartbeat posts its
     * request with a short delay), until the condition holds.
     */
    public static void playUntil(String what, BooleanSupplier condition) {
        // There are 200 rounds of 50 ms of main-thread time, up to 10 s in all. The real sleep
        // lets background threads answer between rounds.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * After a login the SDK's login screen closes itself shortly; the system then destroys it, which
     * Robolectric leaves to the test.
     */
    public static void loginScreenCloses(Activity home) {
        // One second of main-thread time covers the screen's delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!home.isFinishing()) {
            throw new AssertionError("the login screen stayed open");
        }
        // Robolectric leaves a finishing activity alive, so onDestroy is called here to run its
        // hooks.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(home);
    }

    /** The SDK's dialog of this type once it is showing (the last shown, if several). */
    public static <T extends Dialog> T awaitDialog(Class<T> type) {
        Object[] found = new Object[1];
        // This is a one-slot array so the lambda can store the dialog it finds.
        StandIn.waitFor(type.getSimpleName(), () -> (found[0] = showing(type)) != null);
        return type.cast(found[0]);
    }

    /** The last shown dialog of this type that is still showing, or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search runs newest first, so the last shown wins. Dismissed dialogs stay in the
        // list, hence the isShowing check.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** Signs in on the default dialog's password tab as the seed account. */
    public LoginHomeActivity passwordLogin() {
        LoginHomeActivity home = pressLogin();
        LoginDialog2 dialog = LoginDriver.await(home, LoginDialog2.class);
        tap(dialog.loginPasswordRadio);
        PasswordLoginFragment page = page(dialog, PasswordLoginFragment.class);
        type(page.accountEdit, LoginDriver.USER);
        type(page.passwordEdit, LoginDriver.PASSWORD);
        tap(page.agreementText);
        tap(view(page, "tv_login"));
        return home;
    }
}
