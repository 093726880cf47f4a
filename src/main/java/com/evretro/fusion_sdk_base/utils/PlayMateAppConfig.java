/*
 * Process-wide holder of channel and app settings. init fills a PlayMateConfigEntity and a
 * PlayMateMetaDataEntity from string values looked up by key through PlayMateAppUtils. If both a
 * channel name and a class name are set, init then builds that class by reflection and keeps it as
 * the channel config object. The getters return whatever init left, so before init they give null,
 * or "" for getChannelType. userInfo is set separately through setUserInfo.
 */
package com.evretro.fusion_sdk_base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.evretro.fusion_sdk_base.config.PlayMateConfigEntity;
import com.evretro.fusion_sdk_base.config.PlayMateMetaDataEntity;
import com.evretro.fusion_sdk_base.config.PlayMateUserInfo;

public class PlayMateAppConfig {
    public Object channelConfig;
    public PlayMateConfigEntity configEntity;
    public PlayMateMetaDataEntity metaDataEntity;
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public static volatile PlayMateAppConfig instance = null;
    public PlayMateUserInfo userInfo = null;

    public static PlayMateAppConfig getInstance() {
        PlayMateAppConfig playMateAppConfig;
        if (instance == null) {
            synchronized (PlayMateAppConfig.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new PlayMateAppConfig();
                }
            }
        }
        playMateAppConfig = instance;
        return playMateAppConfig;
    }

    /**
     * Returns the object built by reflection in init, typed as Object. Callers cast it to the
     * class named by play_mate_channel_config_manage, and it is null if that step never ran or
     * failed.
     */
    public Object getChannelConfigImp() {
        return this.channelConfig;
    }

    /**
     * Returns "" rather than null before init has created configEntity; after init it returns the
     * channel name as stored.
     */
    public String getChannelType() {
        String str;
        PlayMateConfigEntity playMateConfigEntity = this.configEntity;
        if (playMateConfigEntity != null) {
            str = playMateConfigEntity.getChannelName();
        } else {
            str = "";
        }
        return str;
    }

    public PlayMateConfigEntity getConfigEntity() {
        return this.configEntity;
    }

    public PlayMateMetaDataEntity getMetaDataEntity() {
        return this.metaDataEntity;
    }

    public PlayMateUserInfo getUserInfo() {
        return this.userInfo;
    }

    public void init() {
        // Existing entities are reused and their fields overwritten, so a repeated init refreshes
        // values in place.
        if (this.configEntity == null) {
            this.configEntity = new PlayMateConfigEntity();
        }
        if (this.metaDataEntity == null) {
            this.metaDataEntity = new PlayMateMetaDataEntity();
        }
        String stringValue = PlayMateAppUtils.getStringValue("play_mate_channel_key_id");
        String stringValue2 = PlayMateAppUtils.getStringValue("play_mate_channel_key_secret");
        String stringValue3 = PlayMateAppUtils.getStringValue("play_mate_channel_name");
        String stringValue4 = PlayMateAppUtils.getStringValue("play_mate_channel_config_manage");
        this.configEntity.setAccessKeyId(stringValue);
        this.configEntity.setClientKeySecret(stringValue2);
        this.configEntity.setChannelName(stringValue3);
        this.configEntity.setChannelConfigManage(stringValue4);
        String stringValue5 = PlayMateAppUtils.getStringValue("xw_ad_default_channel_name");
        String stringValue6 = PlayMateAppUtils.getStringValue("xw_user_browser_url");
        String stringValue7 = PlayMateAppUtils.getStringValue("xw_privacy_browser_url");
        String stringValue8 = PlayMateAppUtils.getStringValue("xw_game_id");
        String stringValue9 = PlayMateAppUtils.getStringValue("xw_subpackage_id");
        String stringValue10 = PlayMateAppUtils.getStringValue("play_mate_show_privacy");
        String stringValue11 = PlayMateAppUtils.getStringValue("play_mate_show_splash");
        String stringValue12 = PlayMateAppUtils.getStringValue("play_mate_channel_version_code");
        this.metaDataEntity.setUserBrowserUrl(stringValue6);
        this.metaDataEntity.setPrivacyBrowserUrl(stringValue7);
        this.metaDataEntity.setDefaultChannelName(stringValue5);
        this.metaDataEntity.setXwGameId(stringValue8);
        this.metaDataEntity.setXwSubGameId(stringValue9);
        // Only the text "true", in any case, turns a flag on. Any other value, null included,
        // leaves it false.
        this.metaDataEntity.setShowPrivacy("true".equalsIgnoreCase(stringValue10));
        this.metaDataEntity.setShowSplash("true".equalsIgnoreCase(stringValue11));
        this.metaDataEntity.setChannelVersionCode(stringValue12);
        String stringValue13 = PlayMateAppUtils.getStringValue("play_mate_xw_key_id");
        String stringValue14 = PlayMateAppUtils.getStringValue("play_mate_xw_key_secret");
        String stringValue15 = PlayMateAppUtils.getStringValue("play_mate_is_portrait");
        String stringValue16 = PlayMateAppUtils.getStringValue("play_mate_main_activity");
        if (this.metaDataEntity == null) {
            this.metaDataEntity = new PlayMateMetaDataEntity();
        }
        if (this.configEntity == null) {
            this.configEntity = new PlayMateConfigEntity();
        }
        this.metaDataEntity.setXwAccessKeyId(stringValue13);
        this.metaDataEntity.setXwClientKeySecret(stringValue14);
        this.metaDataEntity.setMainActivityClass(stringValue16);
        this.metaDataEntity.setPortrait("true".equalsIgnoreCase(stringValue15));
        PlayMateConfigEntity configEntity = getConfigEntity();
        try {
            // Reflection runs only when both the channel name and the class name are non-empty.
            // TextUtils.isEmpty counts null as empty.
            if (!TextUtils.isEmpty(configEntity.getChannelName())) {
                Log.e("fusionSdk", "渠道 " + configEntity.getChannelName());
                if (!TextUtils.isEmpty(configEntity.getChannelConfigManage())) {
                    // The named class needs a no-argument constructor. A missing class, access
                    // failure or constructor failure lands in the catch below and leaves
                    // channelConfig unchanged.
                    this.channelConfig = Class.forName(configEntity.getChannelConfigManage()).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                }
            } else {
                // The log text means "no config file". channelConfig keeps its previous value.
                Log.e("fusionSdk", "无配置文件");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The log prefix means "file parse error", followed by the exception message.
            Log.e("fusionSdk", "文件解析错误 " + e.getMessage());
        }
    }

    public void setUserInfo(PlayMateUserInfo playMateUserInfo) {
        this.userInfo = playMateUserInfo;
    }
}
