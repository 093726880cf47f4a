package com.evretro.fusion_sdk_base.interfaces;

/**
 * Receives payment outcomes; onFailed takes the order id first and the code last.
 */
public interface PlayMatePayListener {

    void onSuccess(String orderId, String yzOrderId);

    void onCancel(String message);

    void onFailed(String yzOrderId, String message, String code);
}
