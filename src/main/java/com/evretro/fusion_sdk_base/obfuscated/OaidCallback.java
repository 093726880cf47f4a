/*
 * Receives the fetched OAID string, which may be empty or null.
 */
package com.evretro.fusion_sdk_base.obfuscated;

public interface OaidCallback {
    void OnOAIDValid(String oaid);
}
