/*
 * Pairs the context used for binding with a connection that points back to this holder, so the
 * service's binder lands in binderQueue.
 */
package com.evretro.fusion_sdk_base.obfuscated;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderHolderC {
    public final Context context;
    public final BinderConnectionC connection;
    /**
     * Capacity one, so at most one binder waits here to be polled.
     */
    public final LinkedBlockingQueue binderQueue = new LinkedBlockingQueue(1);

    public BinderHolderC(Context context) {
        this.connection = new BinderConnectionC(this);
        this.context = context;
    }
}
