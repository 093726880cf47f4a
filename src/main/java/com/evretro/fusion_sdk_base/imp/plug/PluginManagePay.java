/*
 * Creates an order for the PAY step from the role info, order info and binding command found in
 * params. On the evretro channel it builds a local PlayMateSdkOrder holding only the amount and
 * runs the command at once. Other channels post the order and role details to create-order and let
 * PayApiCallback run the command or report failure.
 */
package com.evretro.fusion_sdk_base.imp.plug;

import com.evretro.fusion_sdk_base.command.PlayMateBindingCommand;
import com.evretro.fusion_sdk_base.config.PlayMateType;
import com.evretro.fusion_sdk_base.entity.PlayMateGameRoleInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateOrderInfo;
import com.evretro.fusion_sdk_base.entity.PlayMateSdkOrder;
import com.evretro.fusion_sdk_base.net.NativeHttpClient;
import com.evretro.fusion_sdk_base.net.NetConfig;
import com.evretro.fusion_sdk_base.utils.Base64Utils;
import com.evretro.fusion_sdk_base.utils.FusionLogUtils;
import com.evretro.fusion_sdk_base.utils.PlayMateAppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginManagePay extends BasePluginManage {
    @Override
    public void exectue(Object... params) {
        if (params == null || params.length < 1) {
            return;
        }
        PlayMateGameRoleInfo roleInfo = null;
        PlayMateOrderInfo orderInfo = null;
        PlayMateBindingCommand<PlayMateSdkOrder> callback = null;
        // Items are matched by instanceof in any order; a later item of the same type replaces an
        // earlier one.
        for (Object item : params) {
            if (item instanceof PlayMateGameRoleInfo) {
                roleInfo = (PlayMateGameRoleInfo) item;
            } else if (item instanceof PlayMateOrderInfo) {
                orderInfo = (PlayMateOrderInfo) item;
            } else if (item instanceof PlayMateBindingCommand) {
                callback = (PlayMateBindingCommand<PlayMateSdkOrder>) item;
            }
        }
        // All three are required. If any is missing, the call returns without calling a notifier
        // or the command.
        if (null == roleInfo || null == orderInfo || null == callback) {
            return;
        }
        FusionLogUtils.d("支付参数 " + roleInfo.toString() + "\n" + orderInfo.toString());
        if ("evretro".equals(PlayMateAppConfig.getInstance().getChannelType())) {
            //直接返回成功
            PlayMateSdkOrder order = new PlayMateSdkOrder();
            // Order id, notify URL and sign stay unset and only money carries over, so an amount
            // of 600 gives an order whose money is 600.
            order.setMoney(orderInfo.getAmount());
            callback.execute(order);
        } else {
            //走渠道服务端创建订单
            //确保网络配置实例已创建
            NetConfig.getInstance();
            // orderInfo goes to PayApiCallback so that a failure can be reported with its
            // cpOrderId.
            PayApiCallback apiCallback = new PayApiCallback(callback, orderInfo);
            NativeHttpClient client = NativeHttpClient.getInstance();
            String baseUrl = NetConfig.baseUrl;
            JSONObject object = new JSONObject();
            // A failed put skips the remaining keys, but the request is still sent with those
            // already set.
            try {
                object.put("money", orderInfo.getAmount());
                object.put("developerOrder", orderInfo.getCpOrderId());
                object.put("productId", orderInfo.getGoodsId());
                object.put("productName", orderInfo.getGoodName());
                object.put("roleId", roleInfo.getGameRoleId());
                object.put("roleName", roleInfo.getGameRoleName());
                object.put("roleLevel", roleInfo.getGameRoleLevel());
                object.put("zoneId", roleInfo.getServerId());
                object.put("zoneName", roleInfo.getServerName());
                // extrasParams must be non-null, because getBytes on null throws
                // NullPointerException, which the JSONException catch does not cover. The bytes
                // use the platform default charset, which is UTF-8 on Android.
                object.put("developerPayload", Base64Utils.encode(orderInfo.getExtrasParams().getBytes()));
                object.put("productDesc", orderInfo.getGoodsDesc());
                object.put("balance", roleInfo.getGameRoleBalance());
                object.put("vip", roleInfo.getVipLevel());
                object.put("party", roleInfo.getPartyName());
            } catch (JSONException e) {
            }
            client.request("api/v1/channel/create-order", baseUrl, object, apiCallback);
        }
    }

    @Override
    public PlayMateType getType() {
        return PlayMateType.PAY;
    }
}
