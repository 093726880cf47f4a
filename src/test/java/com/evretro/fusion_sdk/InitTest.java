package com.evretro.fusion_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.wellatro.xingwansdk.ui.privacy.PrivacyDialog;
import com.wellatro.xingwansdk.utils.AccountCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.server.PlatformServer;
import testsupport.StandIn;

/**
 * Init with eager privacy (manifest xw_lazy_privacy=false): the privacy dialog first, then
 * sdk-init on the server, then the demo's init callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FusionApplication.class)
public class InitTest {

    @Rule
    public StandIn standIn = new StandIn();

    private TextView startAndAgree() throws Exception {
        StandIn.setMetaData("xw_lazy_privacy", "false");
        // As on a fresh install: the SDK's store outlives one test in this sandbox.
        AccountCache.getInstance().savePrivacyCode(-1);
        PlayMateTestActivity activity = Robolectric.buildActivity(PlayMateTestActivity.class).setup().get();
        TextView message = activity.findViewById(activity.getId(activity, "tv_play_mate_msg"));
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        assertEquals("", message.getText().toString());
        ((PrivacyDialog) privacy).confirmView.performClick();
        StandIn.waitFor("the init result", () -> message.getText().length() > 0);
        return message;
    }

    @Test
    public void agreeingToPrivacyContinuesInitAgainstTheServer() throws Exception {
        assertEquals("初始化回调成功", startAndAgree().getText().toString());
        assertEquals(PlatformServer.OK, standIn.server.calls("api/v1/open/sdk-init").get(0).code());
    }

    @Test
    public void aServerRefusalReachesTheInitFailureCallback() throws Exception {
        standIn.server.failNextSdkInit(20002, "服务器维护");
        assertEquals("初始化回调失败  20002   服务器维护", startAndAgree().getText().toString());
    }
}
