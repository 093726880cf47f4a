package com.wellatro.xingwansdk.scheme;

/**
 * 定义scheme scheme://xxxx.assr
 */
public abstract class SchemeConstants {
    /**
     * 固定头
     */
    public static String BASE_URL = "webmall://com.evretro.wbhd/xxm";


    /**
     * 标识参数名
     */
    public static String PARAMS_KEY = "params";//scheme?params=evreTro
    /**
     * 数据参数名
     */
    public static String DATA_KEY = "data";//data=xxxx
}
