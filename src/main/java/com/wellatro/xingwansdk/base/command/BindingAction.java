package com.wellatro.xingwansdk.base.command;

/**
 * 无参数回调，由 BindingCommand.execute() 执行
 */
public interface BindingAction {
    /**
     * Takes no data; callbacks needing a value use BindingConsumer.
     */
    void call();
}
