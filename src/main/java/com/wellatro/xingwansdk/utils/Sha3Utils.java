/*
 * Hashes a string with SHA3-256 through HashBuilder and returns the digest as hex text from
 * HexEncoder.
 */
package com.wellatro.xingwansdk.utils;

import android.os.Build;

import java.nio.charset.StandardCharsets;

import com.wellatro.xingwansdk.utils.sha.sha.HashAlgorithm;
import com.wellatro.xingwansdk.utils.sha.sha.HashBuilder;
import com.wellatro.xingwansdk.utils.sha.sha.HexEncoder;

public abstract class Sha3Utils {
    public static String sha3Hash(String str) {
        byte[] bytes = "".getBytes();
        if (Build.VERSION.SDK_INT >= 19) {
            byte[] bytes2 = str.getBytes(StandardCharsets.UTF_8);
            bytes = bytes2;
        }
        // On API 19 and up, the digest covers the UTF-8 bytes of str.
        return HexEncoder.toHex(new HashBuilder().digest(bytes, HashAlgorithm.SHA3_256));
    }
}
