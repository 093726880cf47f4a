package com.wellatro.xingwansdk.loadsir.core;

import com.wellatro.xingwansdk.loadsir.LoadSirUtil;
import com.wellatro.xingwansdk.loadsir.callback.Callback;
import com.wellatro.xingwansdk.loadsir.target.ActivityTarget;
import com.wellatro.xingwansdk.loadsir.target.ITarget;
import com.wellatro.xingwansdk.loadsir.target.ViewTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     状态页管理入口：beginBuilder()...commit() 设置全局的状态页，
 *     getDefault().register(Activity 或 View) 把目标替换为可切换状态的 LoadLayout
 * </p>
 */
public class LoadSir {
    public static volatile LoadSir loadSir;
    public Builder builder;

    public static LoadSir getDefault() {
        if (loadSir == null) {
            synchronized (LoadSir.class) {
                if (loadSir == null) {
                    loadSir = new LoadSir();
                }
            }
        }
        return loadSir;
    }

    private LoadSir() {
        this.builder = new Builder();
    }

    public final void setBuilder(Builder builder) {
        this.builder = builder;
    }

    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        return register(target, onReloadListener, null);
    }

    public <T> LoadService register(Object target, Callback.OnReloadListener onReloadListener, Convertor<T> convertor) {
        ITarget targetContext = LoadSirUtil.getTargetContext(target, builder.getTargetContextList());
        return new LoadService<>(convertor, targetContext, target, onReloadListener, builder);
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public static class Builder {
        public List<Callback> callbacks = new ArrayList<>();
        public List<ITarget> targetContextList = new ArrayList<>();
        public Class<? extends Callback> defaultCallback;

        {
            targetContextList.add(new ActivityTarget());
            targetContextList.add(new ViewTarget());
        }

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        public List<ITarget> getTargetContextList() {
            return targetContextList;
        }

        List<Callback> getCallbacks() {
            return callbacks;
        }

        Class<? extends Callback> getDefaultCallback() {
            return defaultCallback;
        }

        /**
         * 设为全局默认配置
         */
        public void commit() {
            getDefault().setBuilder(this);
        }
    }
}
