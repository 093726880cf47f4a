/*
 * Turns a binding API response into a user-info object and passes it to a binding command. The
 * network layer calls handlerDataParse with the raw response text and then hands the returned
 * object to onApiRequestSuccessed. That method forwards the object to the command given at
 * construction. On failure, the shared login notifier receives the error code and message instead.
 */
package com.evretro.fusion_sdk_base.imp.plug;

import com.evretro.fusion_sdk_base.command.PlayMateBindingCommand;
import com.evretro.fusion_sdk_base.config.PlayMateUserInfo;
import com.evretro.fusion_sdk_base.manage.PlayMateFunctionSdk;
import com.evretro.fusion_sdk_base.net.ApiCallback;
import com.evretro.fusion_sdk_base.net.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明
 * 回调接口
 */
public final class PlayMateBindingCallback extends ApiCallback {

    public final PlayMateBindingCommand bindingCommand;

    public PlayMateBindingCallback(PlayMateBindingCommand bindingCommand) {
        this.bindingCommand = bindingCommand;
    }

    @Override
    public final Object handlerDataParse(String response) throws JSONException {

        JSONObject jsonObject = new JSONObject(response);
        // getJSONObject throws JSONException when "data" is missing or not an object, while the
        // optString reads below return an empty string for missing keys.
        JSONObject data = jsonObject.getJSONObject("data");
        PlayMateUserInfo playMateUserInfo = new PlayMateUserInfo();
        playMateUserInfo.setUserName(data.optString("username"));
        playMateUserInfo.setToken(data.optString("token"));
        playMateUserInfo.setUid(data.optString("uid"));
        // Both uid and userId are filled from the same "uid" field.
        playMateUserInfo.setUserId(data.optString("uid"));
        return playMateUserInfo;
    }

    @Override
    public final void onApiRequestSuccessed(Object result) {
        PlayMateUserInfo playMateUserInfo = (PlayMateUserInfo) result;
        if (bindingCommand != null) {
            bindingCommand.execute(playMateUserInfo);
        }
    }

    @Override
    public void onApiRequestFail(ApiResult result) {
        // The int code becomes a String by concatenation, so code 401 is reported as "401".
        PlayMateFunctionSdk.getInstance().getLoginNotifier().onFailed(result.code + "", result.message);
    }
}
