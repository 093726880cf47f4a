/*
 * Reads a whole file into memory, either as bytes or as text. readString calls readBytes, which
 * checks existence with FileUtils.exists. It then copies the file into a ByteArrayOutputStream in
 * bufferSize chunks and can report the fraction read to a ProgressListener. I/O failures are
 * printed and give null. Runtime exceptions and errors are passed on after the streams are closed.
 */
package com.wellatro.xingwansdk.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public abstract class StringUtils {
    /**
     * Receives the fraction read so far, as a value from 0.0 to 1.0 when the size estimate is
     * accurate.
     */
    public interface ProgressListener {
        void onProgress(double d);
    }

    /**
     * 524288 bytes, used both as the stream buffer and as the size of each read. It is public and
     * mutable, and its value is read at each call.
     */
    public static int bufferSize = 524288;

    /**
     * A missing or unreadable file gives null. A null or empty encoding decodes with the platform
     * default charset. An unsupported encoding prints a stack trace and returns "".
     */
    public static String readString(File file, String encoding) {
        byte[] data = readBytes(file);
        if (data == null) {
            return null;
        }
        if (TextUtils.isEmpty(encoding)) {
            return new String(data);
        }
        try {
            return new String(data, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Text for display: null (a file that could not be read) becomes "".
     */
    public static String formatContent(String content) {
        return content == null ? "" : content;
    }

    public static String readStringDefault(File file) {
        return readString(file, null);
    }

    public static byte[] readBytes(File file) {
        return readBytes(file, null);
    }

    /**
     * Returns null when FileUtils.exists says the file is absent, when opening fails, or when
     * reading fails.
     */
    public static byte[] readBytes(File file, ProgressListener progressListener) {
        BufferedInputStream inputStream;
        ByteArrayOutputStream outputStream;
        byte[] result = null;
        if (!FileUtils.exists(file)) {
            return null;
        }
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file), bufferSize);
            outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[bufferSize];
                if (progressListener != null) {
                    int current = 0;
                    // The total is the stream's available() estimate taken before reading. An
                    // empty file returns -1 at once, so there is never a division by a zero total.
                    double total = (double) inputStream.available();
                    progressListener.onProgress(0.0d);
                    while (true) {
                        int readCount = inputStream.read(buffer, 0, bufferSize);
                        if (readCount == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, readCount);
                        current += readCount;
                        // Reports current / total after each read; for example, reads of 524288
                        // and 475712 bytes from a 1000000-byte file report 0.524288 and then 1.0.
                        progressListener.onProgress(((double) current) / total);
                    }
                } else {
                    while (true) {
                        int readCount2 = inputStream.read(buffer, 0, bufferSize);
                        if (readCount2 == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, readCount2);
                    }
                }
                // The result is captured before the streams are closed, so a failure while closing
                // does not lose the data.
                result = outputStream.toByteArray();
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            } catch (IOException e3) {
                // A failure while reading leaves result null, so the caller gets the same null as
                // for a missing file.
                e3.printStackTrace();
                try {
                    inputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e5) {
                        e5.printStackTrace();
                    }
                }
            } catch (RuntimeException | Error e7) {
                // close the streams, then pass the failure on
                try {
                    inputStream.close();
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e9) {
                        e9.printStackTrace();
                    }
                }
                throw e7;
            }
        } catch (FileNotFoundException e6) {
            // Opening failed, for instance because the path is a directory, which passes the
            // existence check; result stays null.
            e6.printStackTrace();
        }
        return result;
    }
}
