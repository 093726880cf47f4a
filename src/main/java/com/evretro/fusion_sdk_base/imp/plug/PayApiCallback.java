/*
 * Handles the create-order reply. It parses the data object into a PlayMateSdkOrder and passes it
 * to the binding command, or on failure reports the order's cpOrderId, the message and the code to
 * the pay notifier.
 */
package com.evretro.fusion_sdk_base.imp.plug;

import com.evretro.fusion_sdk_base.command.PlayMateBindingCommand;
import com.evretro.fusion_sdk_base.entity.PlayMateOrderInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateSdkOrder;
import com.evretro.fusion_sdk_base.manage.PlayMateFunctionSdk;
import com.evretro.fusion_sdk_base.net.ApiCallback;
import com.evretro.fusion_sdk_base.net.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

class PayApiCallback extends ApiCallback<PlayMateSdkOrder> {

    public final PlayMateBindingCommand<PlayMateSdkOrder> command;

    public final PlayMateOrderInfo orderInfo;

    public PayApiCallback(PlayMateBindingCommand<PlayMateSdkOrder> command, PlayMateOrderInfo orderInfo) {
        this.command = command;
        this.orderInfo = orderInfo;
    }

    @Override
    public final PlayMateSdkOrder handlerDataParse(String json) throws JSONException {
        PlayMateSdkOrder sdkOrder;
        JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
        sdkOrder = new PlayMateSdkOrder();
        sdkOrder.setOrderId(jsonObject.optString("orderId"));
        sdkOrder.setServerCallBackUrl(jsonObject.optString("notifyUrl"));
        sdkOrder.setMoney(jsonObject.optLong("money"));
        sdkOrder.setSign(jsonObject.optString("sign"));
        return sdkOrder;
    }

    @Override
    public final void onApiRequestSuccessed(PlayMateSdkOrder data) {
        command.execute(data);
    }

    @Override
    public void onApiRequestFail(ApiResult result) {
        // The numeric code becomes a string by concatenation, so a code of 500 is passed as "500".
        PlayMateFunctionSdk.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderId(), result.message, result.code + "");
    }
}
