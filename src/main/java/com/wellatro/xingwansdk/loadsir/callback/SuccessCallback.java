/*
 * Wraps the original content view so it can be registered as a state; LoadLayout shows that view
 * directly instead of inflating a layout.
 */
package com.wellatro.xingwansdk.loadsir.callback;

import android.content.Context;
import android.view.View;

/**
 * <p>
 *     成功页，即被替换下来的原内容 View
 * </p>
 */
public class SuccessCallback extends Callback {
    public final View view;

    // 参数列表沿用 target 里的调用，成功页只用到 view
    public SuccessCallback(View view, Context context, OnReloadListener onReloadListener) {
        this.view = view;
    }

    @Override
    public int onCreateView() {
        return 0;
    }
}
