/*
 * Base of one status page: a subclass supplies a layout id, and may keep the original content
 * visible or consume clicks before the reload listener runs.
 */
package com.wellatro.xingwansdk.loadsir.callback;

import android.content.Context;
import android.view.View;

/**
 * <p>
 *     一种状态页（加载中、空数据等）：子类给出布局，LoadLayout 负责加载和显示
 * </p>
 */
public abstract class Callback {

    /**
     * @return 状态页布局 id
     */
    public abstract int onCreateView();

    /**
     * 显示本状态页时，原内容是否仍然可见
     */
    public boolean getSuccessVisible() {
        return false;
    }

    /**
     * 点击状态页时调用，返回 true 表示已处理、不再重新加载
     */
    public boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
