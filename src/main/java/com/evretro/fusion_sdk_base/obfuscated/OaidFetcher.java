/*
 * Looks up the device's OAID once. It picks a method from the upper-cased build manufacturer: it
 * binds a device service and reads a string through a raw Binder transaction, queries a content
 * provider, calls a class by reflection, or hands off to OaidClient. Each branch stores its result
 * in the static OaidHelper.oaid, except the default branch when neither system property matches.
 * An empty result then sets OaidHelper.empty, and a non-empty one is saved to shared preferences.
 * After that OaidHelper.callback is notified and OaidHelper.busy is cleared. Exceptions are
 * printed and swallowed, so a failed lookup leaves an empty or null id and never throws.
 */
package com.evretro.fusion_sdk_base.obfuscated;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

public final class OaidFetcher implements Runnable {
    public final Context context;

    public OaidFetcher(Context context) {
        this.context = context;
    }

    /**
     * Do not call this on the main thread. Service connection callbacks arrive there, so a poll
     * blocked on the main thread would wait out its timeout without ever getting the binder.
     */
    @Override
    public final void run() {
        System.currentTimeMillis();
        // Upper-casing makes the case labels match no matter how the build reports its
        // manufacturer; a value that matches no label goes to the default branch.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        // Starts as an empty string, so a branch that fails before assigning stores "". A branch
        // whose transaction fails assigns null, because value is still null when it is copied.
        String result = "";

        switch (manufacturer) {
            case "LENOVO":
            case "MOTOLORA": {
                // Every service branch follows the same steps: bind, poll for the binder,
                // transact, recycle the parcels, unbind. Only the intent, interface token,
                // arguments and transaction code change.
                BinderHolderC holderC = new BinderHolderC(this.context);
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
                    // bindService returns false when no matching service is installed or the bind
                    // is not allowed; nothing is transacted then and result stays empty.
                    if (holderC.context.bindService(intent, holderC.connection, Context.BIND_AUTO_CREATE)) {
                        try {
                            // Waits up to 3 seconds; if the service never connects, the read
                            // below fails and the id stays empty.
                            IBinder binder = (IBinder) holderC.binderQueue.poll(3, TimeUnit.SECONDS);
                            // Parcels come from a shared pool, so both are recycled in finally
                            // whether or not the call succeeds.
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            String value = null;
                            try {
                                // The token has to match the one the remote side checks, otherwise
                                // the remote side rejects the call and readException rethrows the
                                // error into the catch below.
                                data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                                binder.transact(1, data, reply, 0);
                                // readException consumes the status the reply carries before its
                                // payload and rethrows a remote error, so it has to come before
                                // readString.
                                reply.readException();
                                value = reply.readString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                reply.recycle();
                                data.recycle();
                            }
                            result = value;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Unbinding in finally releases the connection even after a timed-out
                            // poll or a failed transaction.
                            holderC.context.unbindService(holderC.connection);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OaidHelper.oaid = result;
                break;
            }
            case "SAMSUNG": {
                // Same bind-and-transact steps, using the connection and queue held by
                // OaidServiceBridge.
                OaidServiceBridge holder = new OaidServiceBridge(this.context);
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
                    if (holder.context.bindService(intent, holder.connection, Context.BIND_AUTO_CREATE)) {
                        try {
                            IBinder binder = (IBinder) holder.binderQueue.poll(3, TimeUnit.SECONDS);
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            String value = null;
                            try {
                                data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                                binder.transact(1, data, reply, 0);
                                reply.readException();
                                value = reply.readString();
                            } catch (Throwable th) {
                                reply.recycle();
                                data.recycle();
                                th.printStackTrace();
                            }
                            reply.recycle();
                            data.recycle();
                            result = value;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            holder.context.unbindService(holder.connection);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OaidHelper.oaid = result;
                break;
            }
            case "XIAOMI":
            case "BLACKSHARK": {
                // The context goes in an Object array because Method.invoke takes the target
                // method's arguments as an array.
                Object[] args = {this.context};
                try {
                    // The class is looked up at runtime; where it is absent, forName throws, the
                    // catch prints the error, and result stays empty.
                    Class<?> cls = Class.forName("com.android.id.impl.IdProviderImpl");
                    Object provider = cls.newInstance();
                    result = (String) cls.getMethod("getOAID", Context.class).invoke(provider, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OaidHelper.oaid = result;
                break;
            }
            case "ONEPLUS":
            case "OPPO": {
                // SignatureHasher acts as the connection holder here, and it also computes the
                // signature hash that goes into the request next to this app's package name.
                SignatureHasher signatureHasher = new SignatureHasher(this.context);
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
                    intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
                    if (signatureHasher.context.bindService(intent, signatureHasher.binderConnection, Context.BIND_AUTO_CREATE)) {
                        try {
                            IBinder binder = (IBinder) signatureHasher.binderQueue.poll(3, TimeUnit.SECONDS);
                            String packageName = signatureHasher.context.getPackageName();
                            String signatureHash = signatureHasher.computeSignatureHash();
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            String value = null;
                            try {
                                // Parcel fields are read back by position, so the order after the
                                // token (package name, signature hash, identifier type string) has
                                // to match what the remote interface reads.
                                data.writeInterfaceToken("com.heytap.openid.IOpenID");
                                data.writeString(packageName);
                                data.writeString(signatureHash);
                                data.writeString("OUID");
                                binder.transact(1, data, reply, 0);
                                reply.readException();
                                value = reply.readString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                data.recycle();
                                reply.recycle();
                            }
                            result = value;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            signatureHasher.context.unbindService(signatureHasher.binderConnection);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OaidHelper.oaid = result;
                break;
            }
            case "ZTE":
            case "SSUI":
            case "FERRMEOS":
                // The id comes straight from OaidClient.fetchOaid and is stored as returned,
                // without going through the empty default in result.
                OaidHelper.oaid = new OaidClient(this.context).fetchOaid();
                break;
            case "ASUS": {
                BinderHolderA holderA = new BinderHolderA(this.context);
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.asus.msa.action.ACCESS_DID");
                    intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
                    if (holderA.context.bindService(intent, holderA.connection, Context.BIND_AUTO_CREATE)) {
                        try {
                            IBinder binder = (IBinder) holderA.binderQueue.poll(3, TimeUnit.SECONDS);
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            String value = null;
                            try {
                                data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                                // This interface is called with transaction code 3, not the 1 used
                                // by the other service branches.
                                binder.transact(3, data, reply, 0);
                                reply.readException();
                                value = reply.readString();
                            } catch (Throwable th) {
                                data.recycle();
                                reply.recycle();
                                th.printStackTrace();
                            }
                            data.recycle();
                            reply.recycle();
                            result = value;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            holderA.context.unbindService(holderA.connection);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OaidHelper.oaid = result;
                break;
            }
            case "VIVO": {
                Context context = this.context;
                Cursor cursor = null;
                try {
                    Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                    // Only the first row's "value" column is read; a null cursor or an empty
                    // result leaves result empty.
                    cursor = context.getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToNext()) {
                        result = cursor.getString(cursor.getColumnIndex("value"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed in finally so it is released even when reading the
                    // column throws.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                OaidHelper.oaid = result;
                break;
            }
            case "HONOR":
            case "HUAWEI": {
                BinderHolderB holderB = new BinderHolderB(this.context);
                try {
                    // The intent names an action and a package instead of a class; a service
                    // intent on Android needs at least a package or component, or bindService
                    // throws.
                    Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                    intent.setPackage("com.huawei.hwid");
                    if (holderB.context.bindService(intent, holderB.connection, Context.BIND_AUTO_CREATE)) {
                        try {
                            IBinder binder = (IBinder) holderB.binderQueue.poll(3, TimeUnit.SECONDS);
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            String value = null;
                            try {
                                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                                binder.transact(1, data, reply, 0);
                                reply.readException();
                                value = reply.readString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                data.recycle();
                                reply.recycle();
                            }
                            result = value;
                            // A second call goes to the same binder with the same token and code
                            // before unbinding, and result already holds the string from the first
                            // call.
                            Parcel secondData = Parcel.obtain();
                            Parcel secondReply = Parcel.obtain();
                            try {
                                secondData.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                                binder.transact(1, secondData, secondReply, 0);
                                secondReply.readException();
                                secondReply.readInt();
                            } catch (Throwable th) {
                                secondData.recycle();
                                secondReply.recycle();
                            }
                            secondData.recycle();
                            secondReply.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            holderB.context.unbindService(holderB.connection);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OaidHelper.oaid = result;
                break;
            }
            case "MEIZU": {
                Context context = this.context;
                Cursor cursor = null;
                try {
                    Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
                    // The identifier name is passed as a selection argument, and only the first
                    // row of the returned cursor is read.
                    cursor = context.getContentResolver().query(uri, null, null, new String[]{"oaid"}, null);
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex("value");
                        String value = columnIndex > 0 ? cursor.getString(columnIndex) : "";
                        int columnIndex2 = cursor.getColumnIndex("code");
                        if (columnIndex2 > 0) {
                            cursor.getInt(columnIndex2);
                        }
                        int columnIndex3 = cursor.getColumnIndex("expired");
                        if (columnIndex3 > 0) {
                            cursor.getLong(columnIndex3);
                        }
                        result = value;
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                        }
                    }
                }
                OaidHelper.oaid = result;
                break;
            }
            case "NUBIA": {
                Context context = this.context;
                try {
                    Uri uri = Uri.parse("content://cn.nubia.identity/identity");  // 对应提供方的 uri
                    // call runs the provider's named method and returns a Bundle, or throws if
                    // acquiring the client failed; the catch below leaves result empty in that
                    // case.
                    ContentProviderClient contentProviderClient = context.getContentResolver().acquireContentProviderClient(uri);  // 获取 ContentProviderClient 对象
                    Bundle callResult = contentProviderClient.call("getOAID", null, null);  // 调用 call 方法
                    contentProviderClient.close();
                    if (callResult != null) {
                        // The id is taken only when the bundle's code is 0; -1 is the default when
                        // the key is missing, so a bundle without a code is ignored.
                        if (callResult.getInt("code", -1) == 0) {
                            result = callResult.getString("id");
                        }
                        callResult.getString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OaidHelper.oaid = result;
                break;
            }
            default: {
                // FreemeOS and SSUI builds are served by the same client as ZTE devices
                String label = null;
                try {
                    Class cls = Class.forName("android.os.SystemProperties");
                    // android.os.SystemProperties is a hidden platform class, so get is reached by
                    // reflection with "unknown" as the default; a failure leaves label null.
                    label = (String) cls.getMethod("get", String.class, String.class).invoke(cls, "ro.build.freeme.label", "unknown");
                } catch (Exception e) {
                }
                // For example, label "freemeos" matches when case is ignored, so the product check
                // is skipped and OaidClient is used; label "unknown" goes on to the product check.
                if (!(!TextUtils.isEmpty(label) && label.equalsIgnoreCase("FREEMEOS"))) {
                    String product = null;
                    try {
                        Class cls = Class.forName("android.os.SystemProperties");
                        product = (String) cls.getMethod("get", String.class, String.class).invoke(cls, "ro.ssui.product", "unknown");
                    } catch (Exception e) {
                    }
                    // Only a non-empty product other than "unknown" reaches OaidClient. Otherwise
                    // the branch exits and OaidHelper.oaid keeps whatever it held before this run.
                    if (!(!TextUtils.isEmpty(product) && !product.equalsIgnoreCase("unknown"))) {
                        break;
                    }
                }
                OaidHelper.oaid = new OaidClient(this.context).fetchOaid();
                break;
            }
        }
        System.currentTimeMillis();
        // TextUtils.isEmpty is true for both null and "", and either one sets the shared empty
        // flag without writing preferences.
        if (TextUtils.isEmpty(OaidHelper.oaid)) {
            OaidHelper.empty = true;
        } else {
            Context context = this.context;
            String oaid = OaidHelper.oaid;
            if (!TextUtils.isEmpty(oaid)) {
                // The static preferences instance is created here only if it is still null and a
                // context exists; mode 0 is MODE_PRIVATE.
                if (PreferenceUtils.preferences == null && context != null) {
                    PreferenceUtils.preferences = context.getSharedPreferences("ks_turbo_sdk_pref", 0);
                }
                SharedPreferences preferences = PreferenceUtils.preferences;
                if (preferences != null) {
                    // apply writes to disk in the background, so the value may not be on disk yet
                    // when the callback below runs.
                    preferences.edit().putString("ks_oaid", oaid).apply();
                }
            }
        }

        try {
            // The callback runs on this thread after the id is stored, and gets the value even
            // when it is empty or null.
            OaidCallback callback = OaidHelper.callback;
            if (callback != null) {
                callback.OnOAIDValid(OaidHelper.oaid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared last, so busy stays set through the whole lookup, callback included.
        OaidHelper.busy = false;
    }
}
