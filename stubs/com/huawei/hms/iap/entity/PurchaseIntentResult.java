/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls.
 */
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status status;
    private final int returnCode;
    private final String errMsg;

    public PurchaseIntentResult(Status status, int returnCode, String errMsg) {
        this.status = status;
        this.returnCode = returnCode;
        this.errMsg = errMsg;
    }

    public Status getStatus() {
        return status;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
