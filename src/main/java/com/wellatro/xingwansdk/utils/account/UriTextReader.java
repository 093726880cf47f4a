/*
 * Reads all the content behind a content Uri into memory and decodes it as text, returning null
 * when no stream opens or reading fails.
 */
package com.wellatro.xingwansdk.utils.account;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class UriTextReader {

    public static String readUriText(Context context, Uri uri) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream == null) {
                return null;
            }

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int bytesRead;
            byte[] bufferArray = new byte[1024];

            while ((bytesRead = inputStream.read(bufferArray)) != -1) {
                buffer.write(bufferArray, 0, bytesRead);
            }

            // Decoding uses the platform default charset, which on Android is UTF-8 and so matches
            // writeStringToStream.
            return buffer.toString();
        } catch (IOException e) {
            Log.e("UriTextReader", "Error reading text", e);
            return null;
        }
    }
}
