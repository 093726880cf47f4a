/*
 * Callback with no argument and no result, run by PlayMateBindingCommand.execute().
 */
package com.evretro.fusion_sdk_base.command;

public interface PlayMateBindingAction {
    void call();
}
