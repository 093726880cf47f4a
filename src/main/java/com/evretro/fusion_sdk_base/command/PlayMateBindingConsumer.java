/*
 * Callback taking one value of type T, run by PlayMateBindingCommand.execute(T).
 */
package com.evretro.fusion_sdk_base.command;

public interface PlayMateBindingConsumer<T> {
    void call(T t);
}
