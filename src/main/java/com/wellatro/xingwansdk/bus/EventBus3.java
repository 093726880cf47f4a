/*
 * A MutableLiveData that adds no behaviour; the second constructor starts it with an initial
 * value.
 */
package com.wellatro.xingwansdk.bus;

import androidx.lifecycle.MutableLiveData;

/**
 * 页面间共享的可观察值：每个处于活跃状态的观察者都会收到最新值，新观察者会先收到当前值
 */
public class EventBus3<T> extends MutableLiveData<T> {

    public EventBus3() {
        super();
    }

    public EventBus3(T value) {
        super(value);
    }
}
