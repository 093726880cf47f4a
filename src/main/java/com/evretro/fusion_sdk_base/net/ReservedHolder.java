/*
 * Declares an empty final class with no members or behavior.
 */
package com.evretro.fusion_sdk_base.net;

public final class ReservedHolder {
}
