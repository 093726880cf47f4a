/*
 * Declares starting a payment from an activity with SDKParams, and adding or removing a payment
 * result listener as the boolean chooses.
 */
package com.wellatro.xingwansdk.sdk.pay;

import android.app.Activity;

import com.wellatro.xingwansdk.open.callback.XwPayResultListener;
import com.wellatro.xingwansdk.open.entity.SDKParams;

public interface PayHandler {

    void startPay(Activity activity, SDKParams params);

    void setPayResultListener(boolean add, XwPayResultListener listener);

}
