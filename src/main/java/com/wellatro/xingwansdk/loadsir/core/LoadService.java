/*
 * Handle a page uses to switch states; each call forwards to the held LoadLayout, and showSuccess
 * is showCallback with SuccessCallback.class.
 */
package com.wellatro.xingwansdk.loadsir.core;

import com.wellatro.xingwansdk.loadsir.callback.Callback;
import com.wellatro.xingwansdk.loadsir.callback.SuccessCallback;

/**
 * <p>
 *     一次注册的结果：页面通过它切换状态
 * </p>
 */
public class LoadService {
    private final LoadLayout loadLayout;

    /**
     * Package-private, so only code in the core package creates one.
     */
    LoadService(LoadLayout loadLayout) {
        this.loadLayout = loadLayout;
    }

    public void showCallback(Class<? extends Callback> type) {
        loadLayout.showCallback(type);
    }

    public void showSuccess() {
        loadLayout.showCallback(SuccessCallback.class);
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
