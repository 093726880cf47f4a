/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
