/*
 * Computes a hex digest of the app's own signing certificate through the package manager. The
 * binder queue and connection fields are only created here, and the connection is given this
 * instance.
 */
package com.evretro.fusion_sdk_base.obfuscated;

import android.content.Context;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;

public final class SignatureHasher {
    public final BinderConnectionD binderConnection = new BinderConnectionD(this);
    public final LinkedBlockingQueue<Object> binderQueue = new LinkedBlockingQueue<>(1);
    public final Context context;

    public SignatureHasher(Context context) {
        this.context = context;
    }

    // Lowercase hex SHA1 of the app's first signing certificate, or null if unavailable.
    public String computeSignatureHash() {
        try {
            // Flag 64 is GET_SIGNATURES. A missing or empty signature array yields null.
            Signature[] signatureArr = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 64).signatures;
            if (signatureArr == null || signatureArr.length <= 0) {
                return null;
            }
            byte[] byteArray = signatureArr[0].toByteArray();
            byte[] digest = MessageDigest.getInstance("SHA1").digest(byteArray);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // OR-ing with 256 forces exactly three hex digits, so dropping the first one keeps
                // any leading zero. For b = 10 this gives 0x10a, then "10a", then "0a"; for b = -5
                // it gives 0x1fb and "fb". The 20 SHA1 bytes give 40 characters.
                sb.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
