/*
 * Wraps either a no-argument action or a one-argument consumer, plus an optional Boolean
 * condition. execute() runs the action and execute(T) runs the consumer, each only when the
 * condition is null or returns true. Calling the form whose callback is null does nothing.
 */
package com.evretro.fusion_sdk_base.command;

public class PlayMateBindingCommand<T> {
    public PlayMateBindingAction action;
    public PlayMateBindingConsumer<T> consumer;
    /**
     * 为 null 或返回 true 时才执行回调
     */
    public PlayMateBindingFunction<Boolean> condition;

    public PlayMateBindingCommand(PlayMateBindingAction action) {
        this.action = action;
    }

    public PlayMateBindingCommand(PlayMateBindingConsumer<T> consumer) {
        this.consumer = consumer;
    }

    public PlayMateBindingCommand(PlayMateBindingAction action, PlayMateBindingFunction<Boolean> condition) {
        this.action = action;
        this.condition = condition;
    }

    public PlayMateBindingCommand(PlayMateBindingConsumer<T> consumer, PlayMateBindingFunction<Boolean> condition) {
        this.consumer = consumer;
        this.condition = condition;
    }

    public void execute() {
        if (action != null) {
            // The condition is checked on every call, not once at construction. A null Boolean
            // returned from it would throw when unboxed in this test.
            if (condition != null ? condition.call() : true) {
                action.call();
            }
        }
    }

    public void execute(T t) {
        if (consumer != null) {
            if (condition != null ? condition.call() : true) {
                consumer.call(t);
            }
        }
    }

}
