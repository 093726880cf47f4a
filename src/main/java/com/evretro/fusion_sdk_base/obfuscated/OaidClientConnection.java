/*
 * Callback half of OaidClient: it hands the connected service's binder to the client's one-slot
 * queue, where fetchOaid is waiting for it.
 */
package com.evretro.fusion_sdk_base.obfuscated;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class OaidClientConnection implements ServiceConnection {
    public final OaidClient client;

    public OaidClientConnection(OaidClient oaidClient) {
        this.client = oaidClient;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // put blocks while the slot is still full. An interrupt is only printed, which drops
            // the binder and lets the waiting poll time out.
            this.client.binderQueue.put(iBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
