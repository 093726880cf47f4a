/*
 * Implements the identifier listener interface and declares no members of its own.
 */
package com.evretro.fusion_sdk_base.obfuscated;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class OaidListenerD implements IIdentifierListener {
}
