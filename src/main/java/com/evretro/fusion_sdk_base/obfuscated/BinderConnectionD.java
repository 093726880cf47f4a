/*
 * Hands the binder of a bound service to its SignatureHasher by putting it into that object's
 * binderQueue, where the thread that called bindService polls for it.
 */
package com.evretro.fusion_sdk_base.obfuscated;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class BinderConnectionD implements ServiceConnection {
    public final SignatureHasher owner;

    public BinderConnectionD(SignatureHasher signatureHasher) {
        this.owner = signatureHasher;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // put throws InterruptedException only if this thread is interrupted while it waits
            // for room in the queue.
            this.owner.binderQueue.put(iBinder);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, and the queue is not cleared on disconnect.
     */
    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
