/*
 * Turns an Activity or View into a LoadLayout that can switch between status pages, using one
 * process-wide configuration. A Builder collects callbacks and a default status, and commit makes
 * it the configuration that DEFAULT reads. Each later register call adds those callbacks to the
 * new layout, shows the default status and wraps the layout in a LoadService.
 */
package com.wellatro.xingwansdk.loadsir.core;

import android.os.Handler;
import android.os.Looper;

import com.wellatro.xingwansdk.loadsir.LoadSirUtil;
import com.wellatro.xingwansdk.loadsir.callback.Callback;
import com.wellatro.xingwansdk.loadsir.callback.SuccessCallback;
import com.wellatro.xingwansdk.loadsir.target.ActivityTarget;
import com.wellatro.xingwansdk.loadsir.target.ITarget;
import com.wellatro.xingwansdk.loadsir.target.ViewTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 *     状态页入口：beginBuilder()...commit() 设置全局的状态页，
 *     getDefault().register(Activity 或 View) 把目标换成可切换状态的 LoadLayout
 * </p>
 */
public class LoadSir {
    private static final LoadSir DEFAULT = new LoadSir();
    private static final List<ITarget> TARGETS = Arrays.asList(new ActivityTarget(), new ViewTarget());
    /**
     * Until some Builder is committed, this empty one is used: no callbacks, with SuccessCallback
     * as the default.
     */
    private Builder builder = new Builder();

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        // LoadSirUtil.getTargetContext gets the target and TARGETS, and its result does the
        // replacement. Callbacks are copied from the builder at each register, so callbacks added
        // to the committed builder later reach only layouts registered after that.
        final LoadLayout layout = LoadSirUtil.getTargetContext(target, TARGETS).replaceView(target, onReloadListener);
        for (Callback callback : builder.callbacks) {
            layout.addCallback(callback);
        }
        final Class<? extends Callback> defaultCallback = builder.defaultCallback;
        // A null default, set through setDefaultCallback, means no status is shown here at all.
        if (defaultCallback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // 在主线程时默认状态立即显示
                layout.showCallback(defaultCallback);
            } else {
                // 否则默认状态在主线程的下一轮消息里显示，之前原内容保持隐藏
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        layout.showCallback(defaultCallback);
                    }
                });
            }
        }
        return new LoadService(layout);
    }

    public static class Builder {
        private final List<Callback> callbacks = new ArrayList<>();
        // Without a default of its own, the original content shows at once.
        private Class<? extends Callback> defaultCallback = SuccessCallback.class;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        /**
         * 设为全局配置
         */
        public void commit() {
            // The builder object itself is stored, not a copy of its state, so calls on it after
            // commit still change what register uses.
            DEFAULT.builder = this;
        }
    }
}
