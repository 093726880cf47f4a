/*
 * Callback returning a T; PlayMateBindingCommand uses it as its Boolean condition.
 */
package com.evretro.fusion_sdk_base.command;

public interface PlayMateBindingFunction<T> {
    T call();
}
