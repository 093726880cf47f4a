/*
 * STAND-IN, not the real service. The state behind the stand-ins for the second channel's outside
 * mobile-services SDK (com.huawei.*: sign-in, games, billing, app store), which no registry serves
 * here, kept in memory for the application handed to HuaweiMobileServicesUtil.setApplication (a
 * new application starts with nobody signed in and nothing owned).
 *
 * Its screens (sign-in, payment) are intents the code starts for a result; nothing runs them. A
 * test plays the person on them with signIn(...) and pay(...) and hands the returned data back as
 * the screen's result. Billing answers unpaid: a payment-screen answer without a purchase in it
 * (any data but pay's) reads as cancelled, and only a test's own pay(...) makes a purchase.
 */
package standin.channel;

import android.app.Application;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ChannelServices {
    /** Actions of the intents that stand for the service's own screens. */
    public static final String SIGN_IN_SCREEN = "standin.channel.action.SIGN_IN";
    public static final String PAYMENT_SCREEN = "standin.channel.action.PAY";
    /** The purchase request the payment screen is opened with. */
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    /** The payment screen's answer, as parsePurchaseResultInfoFromIntent reads it. */
    public static final String EXTRA_RETURN_CODE = "returnCode";
    public static final String EXTRA_ERR_MSG = "errMsg";
    public static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";
    public static final String EXTRA_PURCHASE_SIGNATURE = "inAppDataSignature";
    public static final String EXTRA_SIGNATURE_ALGORITHM = "signatureAlgorithm";
    /** The sign-in screen's answer, as the channel function reads it. */
    public static final String EXTRA_SIGN_IN_RESULT = "HUAWEIID_SIGNIN_RESULT";

    /** The stand-in's one account. */
    public static final String DISPLAY_NAME = "standin_player";
    public static final String OPEN_ID = "standin-open-1001";
    public static final String UNION_ID = "standin-union-1001";
    public static final String SIGNATURE_ALGORITHM = "SHA256WithRSA/PSS";

    private static Application application;
    private static String accessToken;
    /** Paid, not yet consumed purchases: {purchase data, signature}. */
    private static final List<String[]> owned = new ArrayList<>();

    private ChannelServices() {
    }

    /** A new application starts with nobody signed in and nothing owned. */
    public static synchronized void attach(Application app) {
        if (app != application) {
            application = app;
            accessToken = null;
            owned.clear();
        }
    }

    /** The signed-in account's access token, or null when nobody is signed in. */
    public static synchronized String accessToken() {
        return accessToken;
    }

    public static synchronized void signOut() {
        accessToken = null;
    }

    public static synchronized List<String[]> owned() {
        return new ArrayList<>(owned);
    }

    /** Consumes the owned purchase with this token; false when none is owned under it. */
    public static synchronized boolean consume(String purchaseToken) {
        for (String[] p : owned) {
            try {
                if (new JSONObject(p[0]).optString("purchaseToken").equals(purchaseToken)) {
                    owned.remove(p);
                    return true;
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    // ---- test hooks: the person on the service's screens ----

    /** Signs in with the stand-in's account on the sign-in screen; returns the screen's result data. */
    public static synchronized Intent signIn(Intent signInScreen) {
        require(signInScreen, SIGN_IN_SCREEN);
        accessToken = "at-" + UUID.randomUUID();
        JSONObject result = new JSONObject();
        try {
            result.put("status", new JSONObject().put("statusCode", 0));
            result.put("account", new JSONObject().put("authorizationCode", "ac-" + UUID.randomUUID())
                    .put("displayName", DISPLAY_NAME));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Intent().putExtra(EXTRA_SIGN_IN_RESULT, result.toString());
    }

    /**
     * Pays on the payment screen: the purchase is then owned (paid, not consumed) whether or not
     * its answer reaches the app. Returns the screen's result data.
     */
    public static synchronized Intent pay(Intent paymentScreen) {
        require(paymentScreen, PAYMENT_SCREEN);
        JSONObject data = new JSONObject();
        try {
            data.put("orderId", "standin-" + System.nanoTime());
            data.put("packageName", application == null ? "" : application.getPackageName());
            data.put("productId", paymentScreen.getStringExtra(EXTRA_PRODUCT_ID));
            data.put("purchaseTime", System.currentTimeMillis());
            data.put("purchaseState", 0);
            data.put("purchaseToken", "pt-" + UUID.randomUUID());
            data.put("developerPayload", paymentScreen.getStringExtra(EXTRA_DEVELOPER_PAYLOAD));
            data.put("kind", 0);
            data.put("consumptionState", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String text = data.toString();
        String signature = BillingKey.sign(text);
        owned.add(new String[] {text, signature});
        return new Intent().putExtra(EXTRA_RETURN_CODE, 0).putExtra(EXTRA_ERR_MSG, "success")
                .putExtra(EXTRA_PURCHASE_DATA, text).putExtra(EXTRA_PURCHASE_SIGNATURE, signature)
                .putExtra(EXTRA_SIGNATURE_ALGORITHM, SIGNATURE_ALGORITHM);
    }

    private static void require(Intent screen, String action) {
        if (screen == null || !action.equals(screen.getAction())) {
            throw new IllegalArgumentException("not the " + action + " screen: " + screen);
        }
    }
}
