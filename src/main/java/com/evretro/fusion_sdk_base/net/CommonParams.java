/*
 * Holds static request fields that NativeHttpClient.request writes into a JSON body before the
 * body is signed and sent. Callers assign the fields and register extras with addExtraParam ahead
 * of requests.
 */
package com.evretro.fusion_sdk_base.net;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.evretro.fusion_sdk_base.utils.AppContextHolder;
import com.evretro.fusion_sdk_base.utils.FusionLogUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide request parameters, set once and then merged into every JSON body sent by request.
 */
public abstract class CommonParams {
    public static String appKey;
    public static String channelId = "0";
    public static String androidId = "";
    public static String oaid = "";
    public static String uuid = "";
    public static String subpackageId = "";
    public static String signSecret;
    public static String defaultChannelName;
    public static String channelVersionCode = "";
    public static ArrayMap<String, Object> extraParams = new ArrayMap<String, Object>();

    public static void fillCommonParams(JSONObject jsonObject) {
        try {
            // Seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000);
            jsonObject.put("androidId", androidId);
            jsonObject.put("oaid", oaid);
            jsonObject.put("channelId", channelId);
            // Needs AppContextHolder.context to be set first; otherwise the exception is caught
            // below and only the keys already put stay in the object.
            String pNAme = AppContextHolder.context.getPackageName();
            jsonObject.put("packageName", pNAme);
            jsonObject.put("uuid", uuid);
            if(!TextUtils.isEmpty(subpackageId)){
                jsonObject.put("subpackageId", subpackageId);
            }
            // org.json drops a key whose value is null, so an unset defaultChannelName is left out
            // of the body.
            jsonObject.put("defaultChannelName", defaultChannelName);
            jsonObject.put("channelVersionCode", channelVersionCode);
            ArrayMap<String, Object> params = extraParams;
            if (params != null && !params.isEmpty()) {
                // Extras go in last, so an extra with the same name as a standard field, such as
                // channelId, replaces that field's value.
                for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && value != null) {
                        jsonObject.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty keys and null values are ignored, and a repeated key replaces the earlier value.
     */
    public static void addExtraParam(String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null) return;
        if (extraParams == null) {
            extraParams = new ArrayMap<String, Object>();
        }
        extraParams.put(key, value);
        FusionLogUtils.d("添加了额外扩展公共参数 key:" + key + "    value:" + value);
    }
}
