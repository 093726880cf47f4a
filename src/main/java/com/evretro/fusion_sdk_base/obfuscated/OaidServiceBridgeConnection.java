/*
 * Delivers a connected service's binder into the owning OaidServiceBridge's capacity-1 queue for a
 * thread waiting on it, and ignores disconnection.
 */
package com.evretro.fusion_sdk_base.obfuscated;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class OaidServiceBridgeConnection implements ServiceConnection {
    public final OaidServiceBridge bridge;

    public OaidServiceBridgeConnection(OaidServiceBridge oaidServiceBridge) {
        this.bridge = oaidServiceBridge;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // put waits for the slot to free up if an earlier binder was never taken. An interrupt
            // there is printed and the binder is dropped.
            this.bridge.binderQueue.put(iBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
