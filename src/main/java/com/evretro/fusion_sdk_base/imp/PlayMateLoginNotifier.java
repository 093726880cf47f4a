/*
 * Fans login, logout, failure and cancel events out to one listener set by setListener and to a
 * list kept by addListener and removeListener. Each event goes first to the single listener, then
 * to the list entries in the order they were added. Login success differs from the rest: the user
 * info is stored in PlayMateAppConfig at once, but the token is copied to AppInfo and listeners
 * are told only when the LOGIN step run through PlayMateManage calls the consumer. Logout clears
 * the stored user info and, for channels other than evretro, also posts a log-out request.
 */
package com.evretro.fusion_sdk_base.imp;

import android.util.Log;

import com.evretro.fusion_sdk_base.command.PlayMateBindingCommand;
import com.evretro.fusion_sdk_base.command.PlayMateBindingConsumer;
import com.evretro.fusion_sdk_base.config.PlayMateType;
import com.evretro.fusion_sdk_base.config.PlayMateUserInfo;
import com.evretro.fusion_sdk_base.interfaces.PlayMateLoginListener;
import com.evretro.fusion_sdk_base.manage.PlayMateManage;
import com.evretro.fusion_sdk_base.model.AppInfo;
import com.evretro.fusion_sdk_base.net.NativeHttpClient;
import com.evretro.fusion_sdk_base.net.NetConfig;
import com.evretro.fusion_sdk_base.utils.PlayMateAppConfig;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlayMateLoginNotifier implements PlayMateLoginListener {

    public PlayMateLoginListener listener;

    /**
     * Duplicates are allowed, so a listener added twice is notified twice per event.
     */
    public final ArrayList<PlayMateLoginListener> listeners = new ArrayList<>();


    public void addListener(PlayMateLoginListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }


    @Override
    public void onSuccess(final PlayMateUserInfo info) {
        // info must not be null, since toString on null throws NullPointerException before
        // anything is stored or any listener runs.
        Log.d("fusionSdk", "登录成功 " + info.toString());
        //保存用户信息
        PlayMateAppConfig.getInstance().setUserInfo(info);
        // PluginManageLogin, whose type is LOGIN, runs this command straight away on the evretro
        // channel. Otherwise it hands it to PlayMateBindingCallback with the check-login request,
        // so listener delivery depends on that step.
        PlayMateManage.getInstance().execute(PlayMateType.LOGIN, info, new PlayMateBindingCommand<PlayMateUserInfo>(new PlayMateBindingConsumer<PlayMateUserInfo>() {
            @Override
            public void call(PlayMateUserInfo info) {
                // This reads the consumer's own info argument, which shadows the outer info, so
                // the token comes from whatever object the LOGIN step passes in.
                AppInfo.token = info.getToken();
                if (listener != null) {
                    listener.onSuccess(info);
                }
                if (listeners != null && listeners.size() > 0) {
                    // Iterating a copy lets a listener add or remove listeners during this
                    // callback; such changes take effect from the next event.
                    for (PlayMateLoginListener listener : new ArrayList<>(listeners)) {
                        if (null != listener) {
                            listener.onSuccess(info);
                        }
                    }
                }
            }
        }));
    }

    @Override
    public void onLogoutSuccess() {
        Log.d("fusionSdk", "退出登录成功 ");
        // The stored user info is cleared before any listener is called, on every channel.
        PlayMateAppConfig.getInstance().setUserInfo(null);
        // Only non-evretro channels tell the server about the logout; the request has no callback,
        // so its outcome is never reported.
        if (!"evretro".equals(PlayMateAppConfig.getInstance().getChannelType())) {
            //其他渠道需要通知服务端退出登录
            //确保网络配置实例已创建
            NetConfig.getInstance();
            NativeHttpClient.getInstance().request("api/v1/log-out", NetConfig.baseUrl, new JSONObject(), null);
        }
        // Listeners are called whatever happens to the log-out request above.
        if (listener != null) {
            listener.onLogoutSuccess();
        }
        if (listeners != null && listeners.size() > 0) {
            for (PlayMateLoginListener listener : new ArrayList<>(listeners)) {
                if (listener != null) {
                    listener.onLogoutSuccess();
                }
            }
        }
    }

    @Override
    public void onFailed(String code, String message) {
        // Failure and cancel leave the stored user info and AppInfo.token untouched and only
        // forward the event.
        Log.d("fusionSdk", "登录失败 " + code + "  " + message);
        if (listener != null) {
            listener.onFailed(code, message);
        }
        if (listeners != null && listeners.size() > 0) {
            for (PlayMateLoginListener listener : new ArrayList<>(listeners)) {
                if (null != listener) {
                    listener.onFailed(code, message);
                }
            }

        }
    }

    @Override
    public void onCancel(String message) {
        Log.d("fusionSdk", "登录取消 " + message);
        if (listener != null) {
            listener.onCancel(message);
        }
        if (listeners != null && listeners.size() > 0) {
            for (PlayMateLoginListener listener : new ArrayList<>(listeners)) {
                if (null != listener) {
                    listener.onCancel(message);
                }
            }
        }
    }

    /**
     * Only the first matching entry is removed, so a listener added twice needs two removals to
     * stop all its calls.
     */
    public void removeListener(PlayMateLoginListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }

    }

    public void setListener(PlayMateLoginListener listener) {
        this.listener = listener;
    }
}
