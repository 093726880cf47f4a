package com.caltelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.provider.Settings;

import com.caltelin.entity.GameRoleInfo;
import com.caltelin.entity.OrderInfo;
import com.caltelin.notifier.PayNotifier;
import com.caltelin.utility.AdapterFactoryProvider;
import com.qk.plugin.qkfx.SetGameRolePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's jobs as the shell application sets them up from its manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkJobsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void setGameRoleReachesTheRegisteredPlugin() {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setGameRoleID("1121121");
        role.setGameRoleName("stone");
        AdapterFactoryProvider.getAdapterFactory().adtUser().setGameRoleInfo(activity, role, true);
        assertSame(role, SetGameRolePlugin.getLastRoleInfo());
    }

    @Test
    public void extendAnswersConfigAndDeviceQueries() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Extend extend = Extend.getInstance();
        assertEquals(8, extend.getChannelType());
        // parent_channelcode is empty, so the own channel type stands in.
        assertEquals(8, extend.getParentChannelType());
        assertEquals("evretro", extend.getExtrasConfig("quicksdk_channel_name"));
        assertEquals("", extend.getExtrasConfig("no_such_key"));
        assertEquals("a1b2c3d4e5f60718", extend.getDeviceID(activity));
        assertEquals(true, extend.isFunctionSupported(FuncType.REAL_NAME_REGISTER));
    }

    @Test
    public void payRefusesAnOrderIdWithoutTheChannelPrefix() {
        final List<String> failures = new ArrayList<>();
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
            }

            @Override
            public void onCancel(String cpOrderID) {
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                failures.add(cpOrderID + ":" + message);
            }
        });
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("9001");
        order.setAmount(6.0);
        order.setExtrasParams("extra");
        GameRoleInfo role = new GameRoleInfo();
        AdapterFactoryProvider.getAdapterFactory().adtPay().pay(activity, "", "", order, role);
        assertEquals(1, failures.size());
        assertEquals("9001:订单生成失败", failures.get(0));

        order.setCpOrderID("8001");
        AdapterFactoryProvider.getAdapterFactory().adtPay().pay(activity, "", "", order, role);
        assertEquals(1, failures.size());

        AdapterFactoryProvider.getAdapterFactory().adtPay().pay(activity, "", "", null, role);
        assertEquals("null order", 2, failures.size());
    }
}
