/*
 * Drives the demo's pay button through the channel's payment screen and checks what the server
 * records and what message the demo shows for each answer. A paid answer must lead to
 * purchase-data on the server and to consumption. A cancel, or a success answer carrying a
 * purchase the channel never made, must reach cancel with no purchase-data call. A pay before
 * login is refused by the server. A purchase whose answer never arrives must be sent and consumed
 * at the next login.
 */
package com.evretro.fusion_sdk_huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

import standin.channel.ChannelServices;
import testsupport.StandIn;

/**
 * Pay: a channel order on the server, the payment screen, its answer, purchase-data on the server,
 * consumption, the demo's pay callback; and the owned-purchase recovery after login.
 */
public class ChannelPayTest extends ChannelDemoTest {
    /**
     * The game's order id; each pay message asserted below must carry it as the cpOrderID.
     */
    static final String CP_ORDER = "20150917003200119310";

    /** Pays 1 from the demo; returns the payment screen opened for the server's order. */
    Intent payOne() {
        click("bt_play_mate_pay_divide");
        return screen(PAYMENT);
    }

    @Test
    public void paidAtTheScreenReachesSuccessAndIsConsumedAfterPurchaseData() throws Exception {
        start();
        login();
        Intent screen = payOne();
        String orderId = standIn.server.orderIds().get(0);
        // The server's first order id reaches the payment screen as the developer payload, which
        // is what ties the purchase back to that order.
        assertEquals(orderId, screen.getStringExtra(ChannelServices.EXTRA_DEVELOPER_PAYLOAD));

        answer(screen, Activity.RESULT_OK, ChannelServices.pay(screen));
        assertEquals("支付成功 \n sdkOrderID: " + orderId + "\n cpOrderID: " + CP_ORDER, message());
        // An empty owned list from the channel means the purchase was consumed.
        StandIn.waitFor("the purchase to be consumed", () -> ChannelServices.owned().isEmpty());
        JSONObject item = body("api/v1/channel/purchase-data", 0).getJSONArray("items").getJSONObject(0);
        assertEquals(orderId, new JSONObject(item.getString("purchaseData")).getString("developerPayload"));
    }

    @Test
    public void leftUnpaidOrAnsweredWithoutAPurchaseReachesCancel() {
        start();
        login();
        answer(payOne(), Activity.RESULT_CANCELED, new Intent());
        assertEquals("支付取消  cpOrderID: " + CP_ORDER, message());
        // An answer that says success but carries no purchase pay(...) made.
        click("bt_play_mate_logout");
        login();
        Intent screen = payOne();
        // A success answer whose payload matches the order but whose purchase ChannelServices.pay
        // never produced, with a signature of its own; it must end as a cancel, with nothing sent
        // to purchase-data.
        String forged = "{\"purchaseState\":0,\"developerPayload\":\""
                + screen.getStringExtra(ChannelServices.EXTRA_DEVELOPER_PAYLOAD) + "\"}";
        answer(screen, Activity.RESULT_OK, new Intent().putExtra(ChannelServices.EXTRA_RETURN_CODE, 0)
                .putExtra(ChannelServices.EXTRA_PURCHASE_DATA, forged)
                .putExtra(ChannelServices.EXTRA_PURCHASE_SIGNATURE, "Zm9yZ2Vk"));
        assertEquals("支付取消  cpOrderID: " + CP_ORDER, message());
        assertTrue(standIn.server.calls("api/v1/channel/purchase-data").isEmpty());
    }

    @Test
    public void anOrderTheServerRefusesReachesFailure() {
        start();
        // No login first, so the server refuses the order; the failure message carries the
        // server's code 30011 and its text.
        click("bt_play_mate_pay_divide");
        awaitMessage("支付失败");
        assertEquals("支付失败  cpOrderID: " + CP_ORDER + "\n code: 30011\n message: 未登录或登录已失效", message());
    }

    @Test
    public void aPurchaseWhoseAnswerNeverCameIsRecoveredAtTheNextLogin() throws Exception {
        start();
        login();
        // Pays at the screen but never answers it, so the purchase stays owned until the login
        // after logout recovers it.
        String data = ChannelServices.pay(payOne()).getStringExtra(ChannelServices.EXTRA_PURCHASE_DATA);
        click("bt_play_mate_logout");
        login();
        StandIn.waitFor("the owned purchase to be consumed", () -> ChannelServices.owned().isEmpty());
        JSONObject item = body("api/v1/channel/purchase-data", 0).getJSONArray("items").getJSONObject(0);
        // The recovered purchase-data must be exactly the data the channel returned for that
        // unanswered payment.
        assertEquals(data, item.getString("purchaseData"));
    }
}
