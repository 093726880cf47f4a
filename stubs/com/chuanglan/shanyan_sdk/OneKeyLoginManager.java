/*
 * STAND-IN, not the real library. Stands in for the outside one-key sign-in SDK (not served by any
 * registry here); only the members the project calls are given. No carrier is asked and no page
 * is shown: init and the number prefetch succeed (code 1022), and opening the auth page succeeds
 * (code 1000) and hands back at once a JSON result {"token": ...} with a fresh token, as a tap on
 * the sign-in button would. Results arrive on the main thread, as from the real SDK.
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

import java.util.UUID;

public final class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String appId;
    public boolean initialized;
    public ShanYanUIConfig portraitConfig;
    public ShanYanUIConfig landscapeConfig;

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

    public void openLoginAuth(boolean finishOnSuccess, final OpenLoginAuthListener openListener,
                              final OneKeyLoginListener loginListener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(1000, "open success");
                JSONObject result = new JSONObject();
                try {
                    result.put("token", UUID.randomUUID().toString().replace("-", ""));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                loginListener.getOneKeyLoginStatus(1000, result.toString());
            }
        });
    }

    /** No auth page is ever shown here, so there is nothing to close. */
    public void finishAuthActivity() {
    }
}
