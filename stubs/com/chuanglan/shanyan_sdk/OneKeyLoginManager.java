/*
 * STAND-IN, not the real library. Stands in for the outside one-key sign-in SDK (not served by any
 * registry here); only the members the project calls are given, plus the user's tap on the auth
 * page. No carrier is asked and no page is drawn: init and the number prefetch succeed (code 1022),
 * and opening the auth page succeeds (code 1000) and leaves the page open. The page hands back a
 * result only when the user taps its sign-in button (tapSignIn), with the token the carrier gives
 * for the number: on this machine a test takes it from the platform server stand-in
 * (issueOneKeyToken), which exchanges it for an account as the platform's server would. Results
 * arrive on the main thread, as from the real SDK.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String appId;
    public boolean initialized;
    public ShanYanUIConfig portraitConfig;
    public ShanYanUIConfig landscapeConfig;
    /** The open auth page's result listener, or null when no page is open. */
    public OneKeyLoginListener authPage;
    private boolean finishOnSignIn;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitListener listener) {
        this.appId = appId;
        this.initialized = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(1022, "init success");
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final boolean ok = initialized;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.getPhoneInfoStatus(1022, "prefetch success");
                } else {
                    listener.getPhoneInfoStatus(1023, "not initialized");
                }
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        this.portraitConfig = portrait;
        this.landscapeConfig = landscape;
    }

    public void openLoginAuth(final boolean finishOnSuccess, final OpenLoginAuthListener openListener,
                              final OneKeyLoginListener loginListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                authPage = loginListener;
                finishOnSignIn = finishOnSuccess;
                openListener.getOpenLoginAuthStatus(1000, "open success");
            }
        });
    }

    /** The user taps the open auth page's sign-in button; the carrier answers with this token. */
    public void tapSignIn(String carrierToken) {
        final OneKeyLoginListener page = authPage;
        if (page == null) {
            throw new IllegalStateException("no auth page is open");
        }
        if (finishOnSignIn) {
            authPage = null;
        }
        final JSONObject result = new JSONObject();
        try {
            result.put("token", carrierToken);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                page.getOneKeyLoginStatus(1000, result.toString());
            }
        });
    }

    public void finishAuthActivity() {
        authPage = null;
    }
}
