package com.evretro.fusion_sdk_base.interfaces;

/**
 * @类名说明：成功或失败回调方法
 */
public interface PlayMateResultCallBack {
    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败
     */
    void onFail(int code, String msg);
}
