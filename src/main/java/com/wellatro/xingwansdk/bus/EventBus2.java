/*
 * Registry from owner to its list of Subscription objects, held in an IdentityHashMap so owners
 * are told apart by reference and not by equals. Adding, removing and the matching scan all lock
 * on the instance, while callbacks run outside the lock on the main thread. dispatch delivers at
 * once when the caller is already on the main looper; otherwise it posts to mainHandler and
 * delivery happens later. The active flag lets unregister cancel subscriptions that a dispatch has
 * already picked up.
 */
package com.wellatro.xingwansdk.bus;

import android.os.Handler;
import android.os.Looper;

import com.wellatro.xingwansdk.base.command.BindingAction;
import com.wellatro.xingwansdk.base.command.BindingConsumer;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件订阅登记表
 *
 * EventBus 的全部订阅都记在这里，按订阅者（owner）分组：unregister(owner) 会移除该订阅者的全部订阅。
 * 带数据的事件按数据类型匹配订阅，无数据的事件按事件名匹配订阅；事件总是在主线程派发。
 */
public class EventBus2 {

    /**
     * Double-checked locking; volatile makes other threads see the fully built instance once the
     * reference is non-null.
     */
    public static volatile EventBus2 instance;

    /**
     * Identity keys: two owners that are equal by equals still keep separate lists.
     */
    public final Map<Object, List<Subscription>> subscriptions = new IdentityHashMap<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus2 getInstance() {
        if (instance == null) {
            synchronized (EventBus2.class) {
                if (instance == null) {
                    instance = new EventBus2();
                }
            }
        }
        return instance;
    }

    /**
     * 登记订阅者，之后由 EventBus 的订阅方法为它添加订阅；已登记的订阅者保持原有订阅
     */
    public synchronized void register(Object owner) {
        // Repeat calls keep the existing list; subscriptions are never deduplicated, so
        // subscribing the same callback twice delivers each event twice.
        if (!subscriptions.containsKey(owner)) {
            subscriptions.put(owner, new ArrayList<Subscription>());
        }
    }

    /**
     * 移除订阅者的全部订阅，已排队但尚未派发的事件也不再送达该订阅者
     */
    public synchronized void unregister(Object owner) {
        // Clearing active reaches subscriptions already copied into a deliver snapshot, including
        // one in progress on the main thread.
        List<Subscription> list = subscriptions.remove(owner);
        if (list != null) {
            for (Subscription subscription : list) {
                subscription.active = false;
            }
        }
    }

    /**
     * 订阅某一类型的数据事件
     */
    public <T> void subscribe(Object owner, Class<T> type, BindingConsumer<T> consumer) {
        // Not synchronized itself; add takes the lock.
        add(owner, new Subscription(type, consumer, null));
    }

    /**
     * 订阅某一名称的无数据事件
     */
    public void subscribe(Object owner, String event, BindingAction action) {
        add(owner, new Subscription(event, null, action));
    }

    public synchronized void add(Object owner, Subscription subscription) {
        register(owner);
        // get cannot return null here, because register just ran under the same (reentrant) lock.
        subscriptions.get(owner).add(subscription);
    }

    /**
     * 派发数据事件，送达类型与数据相符的订阅
     */
    public void send(Object message) {
        dispatch(message, null);
    }

    /**
     * 派发无数据事件，送达同名订阅
     */
    public void sendEvent(String event) {
        dispatch(null, event);
    }

    public void dispatch(final Object message, final String event) {
        // On the main thread the callbacks finish before send or sendEvent returns; from any other
        // thread they run in a later main-loop message.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(message, event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(message, event);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public void deliver(Object message, String event) {
        // 先取快照：回调中可能注销订阅者（例如关闭页面），快照外的改动不影响本次派发
        List<Subscription> matched = new ArrayList<>();
        synchronized (this) {
            for (List<Subscription> list : subscriptions.values()) {
                for (Subscription subscription : list) {
                    // A named event matches only String keys equal to it; a data event matches
                    // only Class keys that accept it. For example, sendEvent("tip_changed")
                    // ignores every Class key, and send(Boolean.TRUE) matches only Boolean.class
                    // keys. The map's iteration order decides the order between owners.
                    if (event != null ? event.equals(subscription.key)
                            : subscription.key instanceof Class && ((Class<?>) subscription.key).isInstance(message)) {
                        matched.add(subscription);
                    }
                }
            }
        }
        for (Subscription subscription : matched) {
            // Skips subscriptions whose owner was unregistered after the snapshot, even by an
            // earlier callback in this same loop.
            if (!subscription.active) {
                continue;
            }
            if (subscription.action != null) {
                subscription.action.call();
            } else {
                ((BindingConsumer<Object>) subscription.consumer).call(message);
            }
        }
    }

    /**
     * 一条订阅：key 为数据类型（Class）或事件名（String）
     */
    public static class Subscription {
        public final Object key;
        public final BindingConsumer<?> consumer;
        public final BindingAction action;
        /**
         * Written under the lock by unregister but read without it in deliver, hence volatile.
         */
        public volatile boolean active = true;

        public Subscription(Object key, BindingConsumer<?> consumer, BindingAction action) {
            this.key = key;
            this.consumer = consumer;
            this.action = action;
        }
    }
}
