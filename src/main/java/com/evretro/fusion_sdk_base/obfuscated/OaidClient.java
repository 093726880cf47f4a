/*
 * Fetches an id string from another app's bound service in one blocking call. fetchOaid binds with
 * connection, and that connection's onServiceConnected puts the binder into binderQueue. The
 * calling thread takes the binder from the queue, sends one transaction carrying the interface
 * token, reads one string from the reply and then unbinds. ServiceConnection callbacks arrive on
 * the main thread, so calling fetchOaid on that thread leaves the queue empty until the wait times
 * out.
 */
package com.evretro.fusion_sdk_base.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class OaidClient {
    public final OaidClientConnection connection = new OaidClientConnection(this);
    public final Context context;
    /**
     * Capacity 1: it carries the single binder from the connection callback to the waiting poll.
     */
    public final LinkedBlockingQueue<Object> binderQueue = new LinkedBlockingQueue<>(1);

    public OaidClient(Context context) {
        this.context = context;
    }

    // Binds the MSA id service and reads the id string over its binder; null if the call itself fails.
    public String fetchOaid() {
        // The result is "" if binding is refused or the wait itself throws, and null if the inner
        // catch fires. Otherwise it is the string read from the reply.
        String str = "";
        try {
            Intent intent = new Intent();
            intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
            intent.setAction("com.bun.msa.action.bindto.service");
            intent.putExtra("com.bun.msa.param.pkgname", this.context.getPackageName());
            // Flag 1 is BIND_AUTO_CREATE. A false return means no bind took place, so the method
            // returns without unbinding.
            if (!this.context.bindService(intent, this.connection, 1)) {
                return str;
            }
            try {
                // Waits up to 3 seconds for onServiceConnected to deliver the binder; without one
                // the read below fails and the id is null.
                IBinder iBinder = (IBinder) this.binderQueue.poll(3, TimeUnit.SECONDS);
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    iBinder.transact(1, obtain, obtain2, 0);
                    // The reply starts with the exception header written by the service, so it
                    // must be read before the string. A remote exception is rethrown here and
                    // makes the result null.
                    obtain2.readException();
                    str = obtain2.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    str = null;
                } finally {
                    obtain.recycle();
                    obtain2.recycle();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                str = "";
            } finally {
                // This runs after every bind that succeeded, whatever happened to the transaction.
                this.context.unbindService(this.connection);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return str;
    }
}
