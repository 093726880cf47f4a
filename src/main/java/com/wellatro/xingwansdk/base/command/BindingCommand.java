/*
 * Holds exactly one callback, chosen by the constructor, while the other field stays null; each
 * execute overload runs only its own kind.
 */
package com.wellatro.xingwansdk.base.command;

/**
 * 包装一个无参数回调或一个单参数回调
 */
public class BindingCommand<T> {
    public BindingAction action;
    public BindingConsumer<T> consumer;

    public BindingCommand(BindingAction action) {
        this.action = action;
    }

    public BindingCommand(BindingConsumer<T> consumer) {
        this.consumer = consumer;
    }

    /**
     * 只给了单参数回调时不执行任何操作
     */
    public void execute() {
        if (action != null) {
            action.call();
        }
    }

    /**
     * 只给了无参数回调时不执行任何操作，须调用与之对应的 execute 重载
     */
    public void execute(T t) {
        if (consumer != null) {
            consumer.call(t);
        }
    }
}
