package com.evretro.fusion_sdk_huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.evretro.fusion_sdk_base.utils.AppContextHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import standin.channel.MarketProvider;
import testsupport.StandIn;

/**
 * Init with the second channel's function: the privacy dialog, then the channel's init with the
 * app store's attribution, then sdk-init on the server, then the demo's init callback.
 * Also starts the demo with this function: mvn -q test -Dtest=ChannelInitTest
 */
public class ChannelInitTest extends ChannelDemoTest {

    @Test
    public void privacyThenChannelInitWithStoreAttributionThenServerInit() throws Exception {
        StandIn.setMetaData("play_mate_show_privacy", "true");
        // As on a fresh install: the SDK's store outlives one test in this sandbox.
        AppContextHolder.getInstance().kv.edit().remove("mmkv_privacy_code").commit();
        Robolectric.setupContentProvider(MarketProvider.class, MarketProvider.AUTHORITY);
        open();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户协议和隐私政策", shadowOf(privacy).getTitle().toString());
        assertEquals("", message());

        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitMessage("初始化回调成功");
        JSONObject init = body("api/v1/open/sdk-init", 0);
        assertEquals(MarketProvider.TRACK_CHANNEL, init.getString("channelId"));
        assertEquals(MarketProvider.TRACK_ID, init.getString("trackParam"));
        assertNotNull(buoy());
        System.out.println("Demo with the second channel: " + message() + ", buoy " + ((TextView) buoy()).getText());
    }

    @Test
    public void initGoesOnWhenTheDevicesIdServiceNeverConnects() throws Exception {
        // On this maker's devices the id is read from a service; here it binds but never connects.
        ShadowBuild.setManufacturer("ZTE");
        open();
        // The time the SDK gives the service.
        Thread.sleep(3000);
        awaitMessage("初始化回调成功");
    }
}
