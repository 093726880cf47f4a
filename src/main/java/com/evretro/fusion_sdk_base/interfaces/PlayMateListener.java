package com.evretro.fusion_sdk_base.interfaces;

/**
 * Receives the outcome of an operation, with a string code and a message on failure.
 */
public interface PlayMateListener {

    void onSuccess();

    void onFailed(String code, String message);
}
