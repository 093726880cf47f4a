/*
 * Exposes channel extension data through a lazily created singleton. The channel id and OAID come
 * from shared static parameters, and the channel type comes from the app config. Any application
 * meta-data value can also be read by key.
 */
package com.evretro.fusion_sdk_base.manage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evretro.fusion_sdk_base.net.CommonParams;
import com.evretro.fusion_sdk_base.utils.PlayMateAppConfig;

/**
 * 渠道扩展功能
 */

public class PlayMateExt {

    public static volatile PlayMateExt instance;

    public static PlayMateExt getInstance() {
        // Double-checked locking on the volatile field creates only one instance, even when
        // threads race on the first call.
        if(instance==null){
            synchronized (PlayMateExt.class){
                if(instance==null){
                    instance=new PlayMateExt();
                }
            }
        }
        return instance;
    }

    public String getChannelId(){
        return CommonParams.channelId;
    }

    public String getChannelType(){
        return PlayMateAppConfig.getInstance().getChannelType();
    }

    public String getOaid(){
        return CommonParams.oaid;
    }


    public String getMetaDataInApp(Context context,String key)
    {
        // The result stays "" only when the lookup throws: a null meta-data bundle throws
        // NullPointerException, which is caught below. An absent key instead yields "null",
        // because String.valueOf on a null object returns "null".
        String result="";
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object value=applicationInfo.metaData.get(key);
            result=String.valueOf(value);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

}
