package com.evretro.fusion_sdk_huawei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evretro.fusion_sdk.FusionApplication;
import com.evretro.fusion_sdk.PlayMateTestActivity;
import com.evretro.fusion_sdk_base.app.PlayMateApplicationUtils;
import com.evretro.fusion_sdk_base.manage.PlayMateFunctionSdk;
import com.evretro.fusion_sdk_base.manage.PlayMateManage;
import com.evretro.fusion_sdk_base.manage.PlayMateSdk;
import com.evretro.fusion_sdk_base.net.CommonParams;
import com.evretro.fusion_sdk_base.utils.PlayMateAppConfig;
import com.huawei.hms.jos.games.BuoyClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import standin.channel.ChannelServices;
import testsupport.StandIn;

/**
 * The fusion demo (FusionApplication → PlayMateTestActivity) run with the second channel's
 * function named in the config, as a build whose manifest names it would run, against the
 * platform server stand-in and the channel's service stand-ins (stubs/com/huawei, standin.channel).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FusionApplication.class)
public abstract class ChannelDemoTest {
    /**
     * Must match the function class the channel module provides, since the config names it by this
     * string.
     */
    static final String FUNCTION = "com.evretro.fusion_sdk_huawei.imp.HuaWeiPlayMateFunction";
    /** Any name but "evretro", which the fusion plugins answer locally instead of asking the server. */
    static final String CHANNEL = "store_channel";
    /**
     * Request code of the channel's sign-in screen; screen() checks it.
     */
    static final int SIGN_IN = 1008622;
    /**
     * Request code of the channel's payment screen.
     */
    static final int PAYMENT = 6666;

    @Rule
    public StandIn standIn = new StandIn();

    ActivityController<PlayMateTestActivity> controller;
    PlayMateTestActivity activity;

    /**
     * Names the function for this run. The config is read at the application's attach, and
     * PlayMateFunctionSdk and PlayMateSdk take the channel object once, when first built; so the
     * singletons the application start builds are dropped and its PlayMate start runs again with
     * this config, as a process started with it would.
     */
    static void nameFunction() {
        // Both values must be set before the attach below reads the config.
        StandIn.setMetaData("play_mate_channel_name", CHANNEL);
        StandIn.setMetaData("play_mate_channel_config_manage", FUNCTION);
        // Dropped before the start, or it would reuse the singletons built with the old config.
        dropSingletons();
        Application app = RuntimeEnvironment.getApplication();
        PlayMateApplicationUtils.attachBaseContext(app);
        PlayMateApplicationUtils.onCreate(app);
    }

    /** Lets the next application start build them from its own config (they outlive a test). */
    static void dropSingletons() {
        PlayMateFunctionSdk.instance = null;
        PlayMateFunctionSdk.functionListener = null;
        PlayMateSdk.instance = null;
        PlayMateManage.instance = null;
        // Static state outlives a test, so parameters added by one run are removed here.
        CommonParams.extraParams.clear();
        PlayMateAppConfig.getInstance().setUserInfo(null);
    }

    @After
    public void restoreSingletons() {
        // Dropped again so later tests start from the application's own config.
        dropSingletons();
    }

    /** Opens the demo screen with the function named; init runs from its onCreate. */
    void open() {
        nameFunction();
        controller = Robolectric.buildActivity(PlayMateTestActivity.class).setup();
        activity = controller.get();
    }

    /** Opens the demo and waits for init to reach its callback. */
    void start() {
        open();
        awaitMessage("初始化回调成功");
    }

    String message() {
        TextView tv = activity.findViewById(activity.getId(activity, "tv_play_mate_msg"));
        return tv.getText().toString();
    }

    void awaitMessage(String prefix) {
        StandIn.waitFor("the message " + prefix, () -> message().startsWith(prefix));
    }

    void click(String id) {
        activity.findViewById(activity.getId(activity, id)).performClick();
    }

    /** The service screen the code opened for this request code. */
    Intent screen(int requestCode) {
        // The array lets the lambda keep the intent; getNextStartedActivityForResult consumes it.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        StandIn.waitFor("a screen for request " + requestCode,
                () -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        // A different request code means the wrong screen was opened.
        assertEquals(requestCode, next[0].requestCode);
        return next[0].intent;
    }

    /** The screen closes with this result; the demo forwards it through PlayMateSdk. */
    void answer(Intent screen, int resultCode, Intent data) {
        // Delivers the result to the demo's onActivityResult as if the screen had closed.
        shadowOf(activity).receiveResult(screen, resultCode, data);
    }

    /** Login through the sign-in screen, signing in with the stand-in's account. */
    void login() {
        click("bt_play_mate_login");
        Intent screen = screen(SIGN_IN);
        answer(screen, Activity.RESULT_OK, ChannelServices.signIn(screen));
        awaitMessage("登录成功");
    }

    View buoy() {
        // Null while the buoy is not shown.
        return activity.getWindow().getDecorView().findViewWithTag(BuoyClient.TAG);
    }

    JSONObject body(String path, int index) throws JSONException {
        // The request body of the index-th call to that path, in call order.
        return new JSONObject(standIn.server.calls(path).get(index).body());
    }
}
