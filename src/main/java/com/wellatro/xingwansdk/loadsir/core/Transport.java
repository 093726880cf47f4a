package com.wellatro.xingwansdk.loadsir.core;

import android.content.Context;
import android.view.View;

/**
 * <p>
 *      回调被点击事件的处理器接口
 * </p>
 */

public interface Transport {

    /**
     * @param context 上下文
     * @param view  view
     */
    void order(Context context, View view);
}
