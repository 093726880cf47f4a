package com.wellatro.xingwansdk.base.command;

/**
 * 单参数回调，由 BindingCommand.execute(T) 执行
 */
public interface BindingConsumer<T> {
    /**
     * Receives the value posted for the subscribed type.
     */
    void call(T t);
}
