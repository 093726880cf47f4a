/*
 * STAND-IN, not the real library. Stands in for a listener of the outside one-key sign-in SDK
 * (not served by any registry here).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
