/*
 * Holds a context and a one-slot binder queue that its OaidServiceBridgeConnection fills when a
 * service connects. Nothing in this class binds or reads.
 */
package com.evretro.fusion_sdk_base.obfuscated;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;

public final class OaidServiceBridge {
    public final Context context;
    public final LinkedBlockingQueue<Object> binderQueue = new LinkedBlockingQueue<>(1);
    public final OaidServiceBridgeConnection connection = new OaidServiceBridgeConnection(this);

    public OaidServiceBridge(Context context) {
        this.context = context;
    }
}
