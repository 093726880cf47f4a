package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.wellatro.xingwansdk.js.JsBridge;
import com.wellatro.xingwansdk.js.config.PageConfig;
import com.wellatro.xingwansdk.js.dialog.XwWebViewActivity;
import com.wellatro.xingwansdk.js.fragment.WebDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.server.PlatformServer;

/**
 * The platform's pay page the SDK opens over the game, as the page itself acts: it finds the
 * order by the order token it was handed, and tells the SDK the outcome through the bridge the
 * SDK gave it (window.wbhdPostMessage.postMessage). Paying is the page's business; a test that
 * lets the page take the money marks the order paid itself.
 */
public final class PayPage {
    public final XwWebViewActivity activity;
    public final PageConfig config;
    private final ActivityController<XwWebViewActivity> controller;

    private PayPage(ActivityController<XwWebViewActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        // The page's settings come from the first fragment of the activity, which must be the
        // WebDialogFragment. An activity with no fragments, or another fragment first, fails here.
        this.config = ((WebDialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).config;
    }

    /** The pay page the SDK started from the game once the server made the order. */
    public static PayPage openedFrom(Activity game) {
        // A one-element array lets the lambda keep the intent it read.
        Intent[] next = new Intent[1];
        // Each read takes the intent off the queue, so a started activity of another class is
        // dropped and the wait goes on.
        StandIn.waitFor("the pay page", () -> (next[0] = shadowOf(game).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(XwWebViewActivity.class.getName()));
        // Built from the SDK's own intent, so the page sees the extras the SDK passed.
        return new PayPage(Robolectric.buildActivity(XwWebViewActivity.class, next[0]).setup());
    }

    /** The server's order this page was handed (by its order token). */
    public JSONObject order(PlatformServer server) throws JSONException {
        // The order token sits in the page's ext JSON; a missing key throws JSONException.
        String token = new JSONObject(config.getExt()).getString("orderToken");
        // The first order whose token matches wins; no match fails the test.
        for (String id : server.orderIds()) {
            if (server.order(id).getString("orderToken").equals(token)) {
                return server.order(id);
            }
        }
        throw new AssertionError("no order with the page's token " + token);
    }

    /** The page's script posts its result: {"success": paid, "orderId": the order's id}. */
    public void reports(boolean paid, String orderId) throws JSONException {
        WebDialogFragment web = (WebDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The same interface name the page's script posts through.
        JsBridge bridge = (JsBridge) shadowOf(web.webView).getJavascriptInterface("wbhdPostMessage");
        bridge.postMessage(new JSONObject().put("success", paid).put("orderId", orderId).toString());
        // Runs the work the bridge posted before checking whether the page finished.
        shadowOf(Looper.getMainLooper()).idle();
        closed();
    }

    /** The player leaves the page with Back before it reports anything. */
    public void back() {
        // Goes through the dispatcher so the back callbacks the SDK registered run.
        activity.getOnBackPressedDispatcher().onBackPressed();
        closed();
    }

    /** The system ends the page once it finished. */
    private void closed() {
        // A page that did not finish is left open, so a test can assert it stayed.
        if (activity.isFinishing()) {
            controller.pause().stop().destroy();
        }
    }
}
