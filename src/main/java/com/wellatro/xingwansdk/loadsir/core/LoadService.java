package com.wellatro.xingwansdk.loadsir.core;

import android.os.Handler;
import android.os.Looper;

import com.wellatro.xingwansdk.loadsir.callback.Callback;
import com.wellatro.xingwansdk.loadsir.callback.SuccessCallback;
import com.wellatro.xingwansdk.loadsir.target.ITarget;

import java.util.List;

/**
 * <p>
 *     一次注册的结果：持有替换进去的 LoadLayout，用来切换状态
 * </p>
 */
public class LoadService<T> {
    public LoadLayout loadLayout;
    public Convertor<T> convertor;

    LoadService(Convertor<T> convertor, ITarget targetContext, Object target,
                Callback.OnReloadListener onReloadListener, LoadSir.Builder builder) {
        this.convertor = convertor;
        loadLayout = targetContext.replaceView(target, onReloadListener);
        initCallback(builder);
    }

    public final void initCallback(LoadSir.Builder builder) {
        List<Callback> callbacks = builder.getCallbacks();
        final Class<? extends Callback> defaultCallback = builder.getDefaultCallback();
        for (Callback callback : callbacks) {
            loadLayout.setupCallback(callback);
        }
        // 默认状态在下一轮主线程消息中显示，此前成功页保持隐藏
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (defaultCallback != null) {
                    loadLayout.showCallback(defaultCallback);
                }
            }
        });
    }

    public void showSuccess() {
        loadLayout.showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return loadLayout.getCurrentCallback();
    }

    public LoadService<T> setCallBack(Class<? extends Callback> callback, Transport transport) {
        loadLayout.setCallBack(callback, transport);
        return this;
    }
}
