/*
 * Logs payment success, failure and cancel and forwards each to the listener set through the
 * public field or setListener. Without one, only the log line is written.
 */
package com.evretro.fusion_sdk_base.imp;

import android.util.Log;

import com.evretro.fusion_sdk_base.interfaces.PlayMatePayListener;

public class PlayMatePayNotifier implements PlayMatePayListener {

    public PlayMatePayListener listener;


    @Override
    public void onSuccess(String orderId, String cpOrderId) {
        Log.d("fusionSdk", "支付成功 " + orderId + "   " + cpOrderId);
        if (listener != null) {
            listener.onSuccess(orderId, cpOrderId);
        }
    }

    @Override
    public void onFailed(String cpOrderId, String message, String code) {
        // Parameters arrive as cpOrderId, message, code, but the log prints code before message.
        // PayApiCallback fills them in that parameter order.
        Log.d("fusionSdk", "支付失败 " + cpOrderId + "   " + code + "   " + message);
        if (listener != null) {
            listener.onFailed(cpOrderId, message, code);
        }
    }

    @Override
    public void onCancel(String orderId) {
        Log.d("fusionSdk", "支付取消 " + orderId);
        if (listener != null) {
            listener.onCancel(orderId);
        }
    }


    public void setListener(PlayMatePayListener listener) {
        this.listener = listener;
    }
}
