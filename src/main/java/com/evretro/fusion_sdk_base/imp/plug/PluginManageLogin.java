/*
 * Picks the user info and binding command out of untyped params by instanceof, then completes the
 * LOGIN step with them. The command is typically one like PlayMateLoginNotifier builds, whose
 * consumer sets the token and notifies login listeners.
 */
package com.evretro.fusion_sdk_base.imp.plug;

import com.evretro.fusion_sdk_base.command.PlayMateBindingCommand;
import com.evretro.fusion_sdk_base.config.PlayMateType;
import com.evretro.fusion_sdk_base.config.PlayMateUserInfo;
import com.evretro.fusion_sdk_base.net.NativeHttpClient;
import com.evretro.fusion_sdk_base.net.NetConfig;
import com.evretro.fusion_sdk_base.utils.PlayMateAppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LOGIN plugin. The evretro channel confirms locally, and other channels verify the token with the
 * server.
 */
public class PluginManageLogin extends BasePluginManage {


    @Override
    public PlayMateType getType() {
        return PlayMateType.LOGIN;
    }

    @Override
    public void exectue(Object... params) {
        if (params == null || params.length < 1) {
            return;
        }
        PlayMateBindingCommand<PlayMateUserInfo> bindingCommand = null;
        PlayMateUserInfo userInfo = null;
        // The order of items in params does not matter; a later item of the same type replaces an
        // earlier one.
        for (Object item : params) {
            if (item instanceof PlayMateUserInfo) {
                userInfo = (PlayMateUserInfo) item;
            } else if (item instanceof PlayMateBindingCommand) {
                // The cast is unchecked, so a command with any type argument is accepted here.
                bindingCommand = (PlayMateBindingCommand<PlayMateUserInfo>) item;
            }
        }
        // A missing command is not checked here, so the evretro branch will throw if no command
        // was passed.
        if (null == userInfo) {
            // Without user info the step stops silently and the command never runs.
            return;
        }
        if ("evretro".equals(PlayMateAppConfig.getInstance().getChannelType())) {
            //直接返回成功
            bindingCommand.execute(userInfo);
        } else {
            //走渠道服务端
            //验证登录
            //确保网络配置实例已创建
            NetConfig.getInstance();
            PlayMateBindingCallback callback = new PlayMateBindingCallback(bindingCommand);
            NativeHttpClient client = NativeHttpClient.getInstance();
            String baseUrl = NetConfig.baseUrl;
            JSONObject object = new JSONObject();
            // A failed put is ignored, and the request still goes out with the keys set so far.
            try {
                object.put("authToken", userInfo.getToken());
                object.put("guid", userInfo.getUid());
                object.put("username", userInfo.getUserName());
            } catch (JSONException e) {
            }
            client.request("api/v1/open/channel/check-login", baseUrl, object, callback);
        }
    }
}
