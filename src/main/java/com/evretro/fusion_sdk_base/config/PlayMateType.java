/*
 * Five constants naming init, login, logout, role and pay.
 */
package com.evretro.fusion_sdk_base.config;

public enum PlayMateType {
    INIT,
    LOGIN,
    LOGOUT,
    ROLE,
    PAY
}
