/*
 * Thin wrappers for URL form encoding and Base64 that turn null or empty input into an empty
 * result instead of an error.
 */
package com.wellatro.xingwansdk.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class EncodeUtils {
    public static String urlEncode(String str, String enc) {
        if (str == null || str.length() == 0) {
            return "";
        }
        try {
            // Form encoding turns spaces into "+": "a b&c" gives "a+b%26c".
            return URLEncoder.encode(str, enc);
        } catch (UnsupportedEncodingException e) {
            // An unknown encoding name becomes an unchecked AssertionError; "UTF-8" is always
            // supported.
            throw new AssertionError(e);
        }
    }
    public static String urlEncodeUtf8(String str) {
        return urlEncode(str, "UTF-8");
    }
    public static String base64Encode(byte[] data) {
        // NO_WRAP keeps the output on one line with no line breaks.
        return (data == null || data.length == 0) ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
    public static byte[] base64Decode(String base64) {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException.
        return (base64 == null || base64.length() == 0) ? new byte[0] : Base64.decode(base64, Base64.NO_WRAP);
    }
}
