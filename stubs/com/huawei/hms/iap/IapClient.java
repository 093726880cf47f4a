/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls.
 * Billing answers unpaid: the purchase intent opens the payment screen (an intent nothing runs),
 * and its answer reads as cancelled unless it carries a purchase made by a test's own
 * standin.channel.ChannelServices.pay(...). Owned purchases are those paid and not yet consumed.
 */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

import standin.channel.BillingKey;
import standin.channel.ChannelServices;

public class IapClient {

    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent screen = new Intent(ChannelServices.PAYMENT_SCREEN)
                .putExtra(ChannelServices.EXTRA_PRODUCT_ID, req.getProductId())
                .putExtra(ChannelServices.EXTRA_DEVELOPER_PAYLOAD, req.getDeveloperPayload());
        return Task.forResult(new PurchaseIntentResult(new Status(0, "success", screen), 0, "success"));
    }

    /**
     * The price type in req is ignored here, so every owned purchase is listed; the real SDK lists
     * only purchases of the requested type.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        for (String[] p : ChannelServices.owned()) {
            data.add(p[0]);
            signatures.add(p[1]);
        }
        return Task.forResult(new OwnedPurchasesResult(data, signatures, ChannelServices.SIGNATURE_ALGORITHM));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        if (!ChannelServices.consume(req.getPurchaseToken())) {
            // 60052: the product is not owned (already consumed, or never paid).
            return Task.forError(new IapApiException(new Status(60052, "product not owned")));
        }
        return Task.forResult(new ConsumeOwnedPurchaseResult());
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        String purchase = data == null ? null : data.getStringExtra(ChannelServices.EXTRA_PURCHASE_DATA);
        String signature = data == null ? null : data.getStringExtra(ChannelServices.EXTRA_PURCHASE_SIGNATURE);
        if (!BillingKey.verify(purchase, signature)) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_CANCEL, "cancelled", null, null, null);
        }
        return new PurchaseResultInfo(
                data.getIntExtra(ChannelServices.EXTRA_RETURN_CODE, OrderStatusCode.ORDER_STATE_CANCEL),
                data.getStringExtra(ChannelServices.EXTRA_ERR_MSG), purchase, signature,
                data.getStringExtra(ChannelServices.EXTRA_SIGNATURE_ALGORITHM));
    }
}
