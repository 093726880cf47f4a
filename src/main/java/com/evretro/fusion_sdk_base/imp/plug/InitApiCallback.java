/*
 * Handles the sdk-init reply. On success it calls the stored init action, and on failure it
 * reports the result code, turned into a string, and the message to the init notifier.
 */
package com.evretro.fusion_sdk_base.imp.plug;

import com.evretro.fusion_sdk_base.command.PlayMateBindingAction;
import com.evretro.fusion_sdk_base.manage.PlayMateFunctionSdk;
import com.evretro.fusion_sdk_base.net.ApiCallback;
import com.evretro.fusion_sdk_base.net.ApiResult;
import com.evretro.fusion_sdk_base.net.ReservedHolder;

import org.json.JSONException;
import org.json.JSONObject;

class InitApiCallback extends ApiCallback<ReservedHolder> {

    public final PlayMateBindingAction action;

    public InitApiCallback(PlayMateBindingAction action) {
        this.action = action;
    }

    @Override
    public final ReservedHolder handlerDataParse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json).getJSONObject("data");
        ReservedHolder holder = new ReservedHolder();
        jsonObject.optInt("heartInterval", 0);
        jsonObject.getInt("timeSwitch");
        jsonObject.optString("shutdownServerPrompt");
        return holder;
    }

    @Override
    public final void onApiRequestSuccessed(ReservedHolder data) {
        action.call();
    }

    @Override
    public void onApiRequestFail(ApiResult result) {
        PlayMateFunctionSdk.getInstance().getInitNotifier().onFailed(result.code + "", result.message);
    }
}
