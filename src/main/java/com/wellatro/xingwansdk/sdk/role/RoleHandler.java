/*
 * Declares submitting role information as SDKParams, with the outcome delivered to a result
 * callback.
 */
package com.wellatro.xingwansdk.sdk.role;

import com.wellatro.xingwansdk.open.callback.XwResultCallBack;
import com.wellatro.xingwansdk.open.entity.SDKParams;

public interface RoleHandler {

    void submitRoleInfo(SDKParams params, XwResultCallBack submitCallBack);
}
