/*
 * Runs the INIT step. It picks the server base URL and debug flag from manifest config and the
 * channel name, fills CommonParams for later requests, then confirms init. The evretro channel
 * calls the given action at once. Other channels first obtain an OAID through OaidHelper and then
 * post to sdk-init, where InitApiCallback calls the action on success or reports failure. The base
 * URL and debug flags live in static fields of NetConfig and NativeHttpClient, so they are set
 * here before the requests that read them.
 */
package com.evretro.fusion_sdk_base.imp.plug;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.evretro.fusion_sdk_base.command.PlayMateBindingAction;
import com.evretro.fusion_sdk_base.config.PlayMateType;
import com.evretro.fusion_sdk_base.model.AppInfo;
import com.evretro.fusion_sdk_base.net.CommonParams;
import com.evretro.fusion_sdk_base.net.NativeHttpClient;
import com.evretro.fusion_sdk_base.net.NetConfig;
import com.evretro.fusion_sdk_base.obfuscated.OaidCallback;
import com.evretro.fusion_sdk_base.obfuscated.OaidHelper;
import com.evretro.fusion_sdk_base.utils.AppContextHolder;
import com.evretro.fusion_sdk_base.utils.DeviceIdUtils;
import com.evretro.fusion_sdk_base.utils.FusionLogUtils;
import com.evretro.fusion_sdk_base.utils.PlayMateAppConfig;

import org.json.JSONObject;

public class PluginManageInit extends BasePluginManage {

    /**
     * Time in ms of the last accepted OAID callback. It starts at 0, so the first callback always
     * passes the one-second check in OnOAIDValid.
     */
    public long lastOaidTime = 0;

    @Override
    public void exectue(Object... params) {
        // Null or empty params end the call with nothing done and no callback fired.
        if (params == null || params.length < 1) {
            return;
        }
        PlayMateBindingAction action = null;
        // The action may sit at any position in params; if several are present, the last one wins.
        for (Object item : params) {
            if (item instanceof PlayMateBindingAction) {
                action = (PlayMateBindingAction) item;
            }
        }
        if (null == action) {
            return;
        }
        // CORAL_ENVIRONMENT equal to outer_test in any letter case selects the QA server with
        // debug on. Any other value, or none, selects production with debug off.
        if ("outer_test".equalsIgnoreCase(AppContextHolder.getConfigValue("CORAL_ENVIRONMENT"))) {
            //使用测试服
            NetConfig.baseUrl = "https://api-qa.game-platform.example/";
            NetConfig.debug = true;
        } else {
            NetConfig.baseUrl = "https://api.game-platform.example/";
            NetConfig.debug = false;
        }
        // A base URL set in the manifest (e.g. the local server stand-in) takes precedence.
        if (!TextUtils.isEmpty(AppContextHolder.getConfigValue("platform_api_url"))) {
            NetConfig.baseUrl = AppContextHolder.getConfigValue("platform_api_url");
        }
        Context context = AppContextHolder.context;
        String chanel = "";
        // Reading the Walle channel can throw, for example with no context, or return null. Either
        // way chanel stays empty and the xxm check below is skipped.
        try {
            final ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context.getApplicationContext());
            if (channelInfo != null) {
                chanel = channelInfo.getChannel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("fusionSdk", "超级无敌渠道 " + chanel);
        // A channel name containing xxm turns debug on even against production; for example, a
        // channel of xxm_test gives debug true.
        if (!TextUtils.isEmpty(chanel) && chanel.contains("xxm")) {
            NetConfig.debug = true;
        }

        // Logging and the HTTP client take the final debug value, so these lines must follow every
        // change to NetConfig.debug above.
        FusionLogUtils.init(NetConfig.debug);
        //初始化网络
        NativeHttpClient.getInstance().debugEnabled = NetConfig.debug;

        /**
         * 初始化网络公共参数
         */
        {
            // These values are copied once per init, so changes made to the AppInfo fields after
            // this point do not reach CommonParams.
            CommonParams.appKey = AppInfo.accessKeyId;
            CommonParams.signSecret = AppInfo.clientKeySecret;
            CommonParams.subpackageId = AppInfo.subGameId;
            CommonParams.uuid = getDeviceId();
            CommonParams.androidId = DeviceIdUtils.getAndroidId();
            CommonParams.channelId = getLauncherAppIcon();
            CommonParams.defaultChannelName = AppInfo.defaultChannelName;
            CommonParams.channelVersionCode = AppInfo.channelVersionCode;
        }
        //初始化网络结束
        //初始化完成 打印游戏参数
        FusionLogUtils.d("游戏参数 :" + PlayMateAppConfig.getInstance().getMetaDataEntity().toString() + "\n" + PlayMateAppConfig.getInstance().getConfigEntity().toString());
        // evretro needs no server round trip, so init succeeds here without an OAID.
        if ("evretro".equals(PlayMateAppConfig.getInstance().getChannelType())) {
            //直接返回成功
            action.call();
        } else {
            //走渠道服务端
            try {
                Context context1 = AppContextHolder.context;
                final PlayMateBindingAction callback = action;
                // Each OAID received is stored, but initApi starts only when at least 1000 ms have
                // passed since the last accepted call. For example, calls at 0, 400 and 1500 ms
                // update the oaid three times and start initApi twice, at 0 and 1500.
                OaidCallback backk = new OaidCallback() {
                    @Override
                    public void OnOAIDValid(String oaid) {
                        {
                            CommonParams.oaid = oaid;
                        }
                        //防止三方回调多次
                        if (System.currentTimeMillis() - lastOaidTime < 1000) {
                            return;
                        }
                        lastOaidTime = System.currentTimeMillis();
                        FusionLogUtils.d("获取到了oaid " + oaid);
                        initApi(callback);
                    }
                };
                // With no context, neither the OAID lookup nor initApi runs, so the action is not
                // called.
                if (context1 != null) {
                    Context applicationContext = context1.getApplicationContext();
                    //注册oaid回调
                    OaidHelper.callback = backk;
                    // A cached OAID is fed straight to the callback, which still applies the
                    // one-second check; anything it throws, including from initApi, is only
                    // printed.
                    if (!TextUtils.isEmpty(OaidHelper.oaid)) {
                        //oaid已经获取到了 直接返回
                        try {
                            if (OaidHelper.callback != null) {
                                OaidHelper.callback.OnOAIDValid(OaidHelper.oaid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //获取oaid
                        OaidHelper.requestOaid(applicationContext);
                    }
                }
            } catch (Exception e) {
                // If the OAID setup throws, init goes on to sdk-init with whatever oaid
                // CommonParams already holds.
                FusionLogUtils.d("获取oaid 出现异常了 " + e.getMessage());
                initApi(action);
            }
        }


    }

    @Override
    public PlayMateType getType() {
        return PlayMateType.INIT;
    }

    //读取缓存的设备标识，没有时生成一个
    private String getDeviceId() {
        // This is double-checked under the DeviceIdUtils class lock. A cached id is returned at
        // once; otherwise a saved KEY_UDID preference is loaded into DeviceIdUtils.deviceId.
        // Failing both, createDeviceId is given 2 and the Android ID, or 9 and an empty string
        // when that ID is empty or reading it throws. A created id is returned without being
        // assigned here.
        if (DeviceIdUtils.deviceId == null) {
            synchronized (DeviceIdUtils.class) {
                if (DeviceIdUtils.deviceId == null) {
                    String saved = AppContextHolder.getStorage().preferences.getString("KEY_UDID", null);
                    if (saved != null) {
                        DeviceIdUtils.deviceId = saved;
                        return DeviceIdUtils.deviceId;
                    }
                    try {
                        String androidId = DeviceIdUtils.getAndroidId();
                        if (!TextUtils.isEmpty(androidId)) {
                            return DeviceIdUtils.createDeviceId("2", androidId);
                        }
                    } catch (Exception e) {
                    }
                    return DeviceIdUtils.createDeviceId("9", "");
                }
            }
        }
        return DeviceIdUtils.deviceId;
    }

    /**
     * With no application context this returns an empty string. Since name is always empty, the
     * result is AppInfo.defaultChannelName, or "0" when that is empty. For example, a default of
     * abc gives abc, and an empty default gives "0".
     */
    private String getLauncherAppIcon() {
        Application application = AppContextHolder.context;
        if (application == null) {
            return "";
        }
        String name = "";
        String defName = AppInfo.defaultChannelName;
        if (!TextUtils.isEmpty(name) || TextUtils.isEmpty(defName)) {
            defName = name;
        }
        if (TextUtils.isEmpty(defName)) {
            defName = "0";
        }
        return defName;
    }

    private void initApi(PlayMateBindingAction callback) {
        //渠道服务端初始化
        //确保网络配置实例已创建
        NetConfig.getInstance();
        // Posts an empty JSON body to sdk-init on the current base URL. InitApiCallback turns the
        // reply into either the action call or an init failure.
        NativeHttpClient.getInstance().request("api/v1/open/sdk-init", NetConfig.baseUrl, new JSONObject(), new InitApiCallback(callback));
    }

}
