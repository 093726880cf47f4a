package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.caltelin.apiadapter.evretro.ChannelSplashActivity;
import com.qk.plugin.js.shell.MainActivity;
import com.qk.plugin.js.shell.SplashActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.PlatformServer;

/**
 * Runs the platform server stand-in where the manifest's platform_api_url points, with the
 * manifest's key pair, for one test; plus the waits the tests share.
 */
public class StandIn extends ExternalResource {
    /** The manifest's platform_api_url port; STANDIN_PORT lets parallel runs on one machine differ. */
    public static final int PORT = Integer.parseInt(System.getenv().getOrDefault("STANDIN_PORT", "18610"));
    public static final String KEY_ID = "demo_access_key";
    public static final String SECRET = "demo_access_secret";

    public PlatformServer server;
    private final String secret;

    public StandIn() {
        // The default secret matches the manifest's, so the SDK's signatures verify.
        this(SECRET);
    }

    /** A server that knows the key under another secret refuses every signature. */
    public StandIn(String secret) {
        this.secret = secret;
    }

    @Override
    protected void before() throws Throwable {
        // A new server for each test; a port still in use fails the test here.
        server = PlatformServer.start(PORT, KEY_ID, secret);
        // The manifest already points at the default port, so only another port needs the URL
        // rewritten.
        if (PORT != 18610) {
            setMetaData("platform_api_url", server.getBaseUrl());
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Idles the main looper until the condition holds; network answers come back on it. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // 200 rounds of 25 ms sleep give other threads about five seconds of real time.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep is real time, because answers come from other threads, which looper
                // idling does not advance.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Sets a manifest meta-data value for this run, as a differently configured build would. */
    public static void setMetaData(String key, String value) {
        // Changes the installed package's meta-data, so only reads after this call see it; the
        // manifest must have a meta-data bundle.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /**
     * Starts the shell as the launcher does: the splash screen, the channel's splash it opens for
     * three seconds, then the main screen.
     */
    public static ActivityController<MainActivity> startShell() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The channel's splash is built from the intent the splash screen started.
        Robolectric.buildActivity(ChannelSplashActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Three seconds of looper time run out the channel splash's timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent[] next = new Intent[1];
        waitFor("the splash to open the main screen", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }
}
