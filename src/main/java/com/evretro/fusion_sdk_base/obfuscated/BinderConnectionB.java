/*
 * Hands the binder of a bound service to its BinderHolderB by putting it into the holder's
 * one-slot queue, where the thread that called bindService polls for it.
 */
package com.evretro.fusion_sdk_base.obfuscated;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class BinderConnectionB implements ServiceConnection {
    public final BinderHolderB owner;

    public BinderConnectionB(BinderHolderB owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // If the slot already holds a binder, put waits here until that binder is taken.
            this.owner.binderQueue.put(iBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, and the holder's queue is not cleared on disconnect.
     */
    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
