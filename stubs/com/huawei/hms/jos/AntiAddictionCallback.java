/*
 * STAND-IN, not the real library (the second channel's outside mobile-services SDK, which no registry
 * serves here); only the members the project calls. The stand-in has no play-time limit, so it
 * never calls onExit.
 */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
