/*
 * Contract for one plugin step: getType names the PlayMateType it handles and exectue runs it with
 * loosely typed params.
 */
package com.evretro.fusion_sdk_base.imp.plug;

import com.evretro.fusion_sdk_base.config.PlayMateType;

public abstract class BasePluginManage {

    public abstract PlayMateType getType();

    public abstract void exectue(Object... params);
}
