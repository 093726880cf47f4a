/*
 * setValue raises the pending flag, and the first wrapped observer to see the value lowers it with
 * compareAndSet. The flag is shared, so with several observers only one of them receives each
 * value and the rest skip it.
 */
package com.wellatro.xingwansdk.bus;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 一次性事件：每次 setValue/call 只送达一次，页面重建后重新观察不会再收到旧事件
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // Also stops a fresh observe from replaying the stored value once it has been
                // consumed.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        pending.set(true);
        super.setValue(t);
    }

    /**
     * 发送一次无数据事件
     */
    @MainThread
    public void call() {
        // Observers receive null as the data.
        setValue(null);
    }
}
