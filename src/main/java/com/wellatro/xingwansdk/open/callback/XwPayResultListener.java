/*
 * Three payment outcomes, each keyed by an order number string; failure adds a message and a code,
 * both strings.
 */
package com.wellatro.xingwansdk.open.callback;

public interface XwPayResultListener {

    void onSuccess(String orderNo);

    void onFailed(String orderNo, String errorMsg, String errorCode);

    void onCancel(String orderNo);

}
