/*
 * Relays init results to one optional listener. Success is not passed on at once. It goes to
 * PlayMateManage as an INIT step, and the listener hears it only when that step calls the action.
 * Failure is logged and forwarded directly.
 */
package com.evretro.fusion_sdk_base.imp;

import android.util.Log;

import com.evretro.fusion_sdk_base.command.PlayMateBindingAction;
import com.evretro.fusion_sdk_base.config.PlayMateType;
import com.evretro.fusion_sdk_base.interfaces.PlayMateListener;
import com.evretro.fusion_sdk_base.manage.PlayMateManage;

public class PlayMateInitNotifier implements PlayMateListener {

    public PlayMateListener listener;


    @Override
    public void onSuccess() {
        // PluginManageInit reports INIT as its type and calls the action it receives. For channels
        // other than evretro, it does so only after a server round trip, so the listener's
        // onSuccess may come later or not at all.
        PlayMateManage.getInstance().execute(PlayMateType.INIT, new PlayMateBindingAction() {
            @Override
            public void call() {
                Log.d("fusionSdk", "初始化成功");
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    @Override
    public void onFailed(String code, String message) {
        Log.d("fusionSdk", "初始化失败 " + code + "  " + message);
        if (listener != null) {
            listener.onFailed(code, message);
        }
    }

    public void setListener(PlayMateListener listener) {
        this.listener = listener;
    }
}
