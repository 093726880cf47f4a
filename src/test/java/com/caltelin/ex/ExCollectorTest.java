/*
 * Checks the failing path of a pay: the framework's collector must log the pay adapter's exception
 * under BaseLib.ex, with the step and package it failed in, and must still call the game's
 * onFailed for the order. The shell's init is awaited first, and the notifier is set before paying
 * so that the callback has a receiver.
 */
package com.caltelin.ex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.caltelin.Platform;
import com.caltelin.entity.OrderInfo;
import com.caltelin.notifier.PayNotifier;
import com.caltelin.utility.AdapterFactoryProvider;
import com.qk.plugin.js.shell.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import testsupport.StandIn;

/**
 * The framework's exception collector, set up by the shell application: an adapter that fails
 * reports the exception with the step it failed at, and the game still gets its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ExCollectorTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aPayThatThrowsIsReportedAtThePayStep() {
        MainActivity main = StandIn.startShell().get();
        StandIn.waitFor("the game's init callback", () -> ShadowLog.getLogsForTag("jsShell.ma").stream()
                .anyMatch(log -> log.msg.equals("init success")));
        // Collects the cpOrderID of each failure callback, so a repeated or missing callback
        // changes the list.
        List<String> failures = new ArrayList<>();
        Platform.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
            }

            @Override
            public void onCancel(String cpOrderID) {
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                failures.add(cpOrderID);
            }
        });
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("8001");
        order.setAmount(6.0);
        // No role: the adapter throws while copying it.
        AdapterFactoryProvider.getAdapterFactory().adtPay().pay(main, "", "", order, null);

        // Exactly one entry means onFailed ran once, for order 8001.
        assertEquals(List.of("8001"), failures);
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("BaseLib.ex");
        // Only the last entry under the tag is checked, so reports from earlier steps do not
        // matter.
        ShadowLog.LogItem report = reports.get(reports.size() - 1);
        assertEquals(Log.ERROR, report.type);
        assertEquals("error at PAY in com.qk.plugin.js.shell", report.msg);
        // The cause kept on the report is the NullPointerException thrown during the pay.
        assertTrue(report.throwable instanceof NullPointerException);
    }
}
