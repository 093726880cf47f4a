/*
 * Logs the result of exiting the game and passes it on to the callback set through the public
 * field or setCallBack. With no callback set, only the log line is written.
 */
package com.evretro.fusion_sdk_base.imp;

import android.util.Log;

import com.evretro.fusion_sdk_base.interfaces.PlayMateResultCallBack;

public class PlayMateExitNotifier implements PlayMateResultCallBack {
    public PlayMateResultCallBack callBack;

    @Override
    public void onSuccess() {
        Log.d("fusionSdk", "退出游戏成功");
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    @Override
    public void onFail(int code, String message) {
        Log.d("fusionSdk", "退出游戏失败  " + code + "   " + message);
        if (callBack != null) {
            callBack.onFail(code, message);
        }
    }

    public void setCallBack(PlayMateResultCallBack callBack) {
        this.callBack = callBack;
    }
}
