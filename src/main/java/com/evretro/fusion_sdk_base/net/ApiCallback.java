/*
 * Turns a raw response body into a typed result and routes it to subclass hooks. onSuccess parses
 * the body with handlerDataParse and passes the value to onApiRequestSuccessed, while parse errors
 * and transport errors end in onApiRequestFail.
 */
package com.evretro.fusion_sdk_base.net;

import com.evretro.fusion_sdk_base.utils.FusionLogUtils;
import com.evretro.fusion_sdk_base.utils.PlayMateAppManager;
import com.evretro.fusion_sdk_base.utils.open.FusionToastUtils;

import org.json.JSONException;

public abstract class ApiCallback<T> {

    public abstract void onApiRequestSuccessed(T result);

    public void onApiRequestFail(ApiResult err) {
        FusionLogUtils.e(",,,,,,,,   请求错误的 数据  " + err.code + "   " + err.message);
        PlayMateAppManager.getInstance().currentResumeActivity();
        // Code -1 is what the HTTP client uses for thrown exceptions, so that case shows a fixed
        // network-error toast instead of the exception text.
        if (err.code != -1) {
            FusionToastUtils.showShort(err.message);
        } else {
            FusionToastUtils.showShort("网络异常");
        }
    }

    public abstract T handlerDataParse(String responseBodyString) throws JSONException;

    public final void onSuccess(String responseBodyString) {
        try {
            T result = handlerDataParse(responseBodyString);
            // Kept in its own try so an exception from the success handler is only printed and is
            // not reported again as a parse failure.
            try {
                onApiRequestSuccessed(result);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof JSONException) {
                onFailure(new ApiResult(-2, "解析错误"));
            } else {
                onFailure(new ApiResult(-3, "未知错误"));
            }
        }
    }

    public final void onFailure(ApiResult apiResult) {
        onApiRequestFail(apiResult);
    }
}
