/*
 * Builds one key=value query fragment for the speed-up request, taking the value from the app's
 * manifest meta-data under the same key.
 */
package com.wellatro.xingwansdk.obfuscated;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public abstract class GameParamsBuilder {

    /**
     * 拼出加速接口的查询参数 key=value，value 取自清单中同名的 meta-data，
     * 例如 "WANCMS_GAMEID=1001"；没有该 meta-data 时 value 为空
     */
    public static String buildGameParams(Context context, String key) {
        String value = "";
        try {
            // GET_META_DATA is required for appInfo.metaData to be filled. Without that flag
            // metaData would be null and the value would stay empty.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // Both the bundle and the entry are checked, since an app with no meta-data at all has
            // a null bundle.
            if (metaData != null && metaData.get(key) != null) {
                // 数字形式的值会被解析成 Integer，toString 后去掉两端空白
                value = metaData.get(key).toString().trim();
            }
        } catch (Exception e) {
            // Any failure is logged and the empty value is kept, so the call still returns "key="
            // and does not throw.
            e.printStackTrace();
        }
        return key + "=" + value;
    }
}
