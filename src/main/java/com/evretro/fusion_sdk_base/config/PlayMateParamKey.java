/*
 * String constants naming configuration entries: four play_mate_channel_* keys that match the
 * PlayMateConfigEntity fields, one key for each PlayMateMetaDataEntity setting, and an environment
 * variable name with its test value. Interface fields are implicitly public static final, so any
 * class can read them as PlayMateParamKey.NAME.
 */
package com.evretro.fusion_sdk_base.config;

public interface PlayMateParamKey {
    String PLAY_MATE_CHANNEL_NAME = "play_mate_channel_name";
    String PLAY_MATE_CHANNEL_KEY_ID = "play_mate_channel_key_id";
    String PLAY_MATE_CHANNEL_KEY_SECRET = "play_mate_channel_key_secret";
    String PLAY_MATE_CHANNEL_CONFIG_MANAGE = "play_mate_channel_config_manage";
    /** 游戏id标识 Key */
    String PLAY_MATE_XW_GAME_ID = "xw_game_id";
    /**
     * Its value is xw_subpackage_id, which differs from the constant's name, so search by the
     * value when tracing a config entry.
     */
    String PLAY_MATE_XW_SUB_GAME_ID = "xw_subpackage_id";
    /** accessKeyId标识Key */
    String PLAY_MATE_XW_KEY_ID = "play_mate_xw_key_id";
    /** clientKeySecret标识Key */
    String PLAY_MATE_XW_KEY_SECRET = "play_mate_xw_key_secret";
    /** 是否显示用户协议和隐私政策 */
    String PLAY_MATE_SHOW_PRIVACY = "play_mate_show_privacy";
    /** 是否显示闪屏 */
    String PLAY_MATE_SHOW_SPLASH = "play_mate_show_splash";
    /** 用户协议地址 */
    String PLAY_MATE_USER_BROWSER_URL = "xw_user_browser_url";
    /** 隐私政策地址 */
    String PLAY_MATE_PRIVACY_BROWSER_URL = "xw_privacy_browser_url";
    /** 默认渠道名称 */
    String XW_AD_DEFAULT_CHANNEL_NAME = "xw_ad_default_channel_name";
    /** 渠道真实编号 */
    String PLAY_MATE_CHANNEL_VERSION_CODE = "play_mate_channel_version_code";
    /** 是否是竖屏 */
    String PLAY_MATE_IS_PORTRAIT = "play_mate_is_portrait";
    /** 主Activity Class名 */
    String PLAY_MATE_MAIN_ACTIVITY = "play_mate_main_activity";

    /** 正式，测试环境变量 */
    String SDK_ENVIRONMENT = "CORAL_ENVIRONMENT";
    /** 测试环境 */
    String SDK_ENVIRONMENT_OUTER_TEST = "outer_test";

}
