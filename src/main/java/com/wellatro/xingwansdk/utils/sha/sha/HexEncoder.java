package com.wellatro.xingwansdk.utils.sha.sha;

public abstract class HexEncoder {

    /**
     * Lowercase hex, two characters per byte, the same form as the fusion base's request
     * signature.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift drops sign extension: the byte 0xAB gives 0xa, then 0xb,
            // written as "ab".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
