/*
 * Finds the distribution channel name, trying sources in order until one gives a non-empty value.
 * The order is the ad manager, the channel in the session's app config, Walle channel info in the
 * installed package, then ChannelReaderUtil. "0" stands for no channel, both here and in
 * getDefaultChannel.
 */
package com.wellatro.xingwansdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.wellatro.xingwansdk.ad.AdManager;
import com.wellatro.xingwansdk.net.entity.base.AppConfig2;
import com.wellatro.xingwansdk.net.model.SessionState;

public abstract class ChannelUtils {
    public  static String getDefaultChannel(){
        String channel = AdManager.getChannelName();
        if (TextUtils.isEmpty(channel)) {
            channel = "0";
        }
        return channel;
    }
    public static String getChannel(Context context) {
        // A null context gives "" rather than "0".
        if (context == null) return "";
        String channel = "";
        try {
            channel = AdManager.getChannel(context);
            if (!TextUtils.isEmpty(channel)) return channel;

            AppConfig2 appConfig = SessionState.getAppConfig();
            if (appConfig != null && !TextUtils.isEmpty(appConfig.getChannel())) {
                channel = appConfig.getChannel();
            }
            if (!TextUtils.isEmpty(channel)) return channel;

            ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(context.getApplicationContext());
            if (channelInfo != null) {
                channel = channelInfo.getChannel();

            }else{
                channel= ChannelReaderUtil.getChannel(context.getApplicationContext());

            }
        } catch (Exception e) {
            // Any exception ends the search and falls through to the "0" default below.
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "0";
        }
        return channel;
    }
}
