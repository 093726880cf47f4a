/*
 * Application subclass with no members of its own, so all its behavior comes from
 * PlayMateApplication.
 */
package com.evretro.fusion_sdk;

import com.evretro.fusion_sdk_base.app.PlayMateApplication;

public class FusionApplication extends PlayMateApplication {

}
