/*
 * Persists short text values as audio entries in the shared MediaStore alarms collection and reads
 * them back by display name. Writes go through overwriteOrCreateAlarm, which looks up an entry
 * with findAlarmUri and then either rewrites it through writeToUri or inserts a new row with
 * createAlarmFile. Both write paths encode a String as UTF-8 or copy bytes from another Uri. Reads
 * list every alarm entry, match display names and hand the matching Uri to UriTextReader. When
 * getAlarmContentUri yields null, the async helpers answer synchronously from AccountCache or a
 * default pair; otherwise they work on a new thread and call the BindingCommand there.
 */
package com.wellatro.xingwansdk.utils.account;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import com.wellatro.xingwansdk.base.command.BindingCommand;
import com.wellatro.xingwansdk.utils.AccountCache;
import com.wellatro.xingwansdk.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/*
 * Stores small text markers as alarm audio entries in the shared MediaStore and reads them back.
 */
public abstract class AlarmSoundUtils {

    /**
     * Wrapper over buildCodeFileName; a null or empty code selects the shared fallback name.
     */
    public static String getCodeFileName(String code) {
        return buildCodeFileName(code);
    }

    /**
     * Wrapper over readAlarmByName; it blocks on MediaStore queries, so the helpers here call it
     * only from a worker thread.
     */
    public static String readCodeContent(String name) {
        return readAlarmByName(name);
    }

    public static boolean saveAlarmSound(Context context, Object r, String name, boolean b) {
        return overwriteOrCreateAlarm(context, r, name, b);
    }

    public static String getMimeType(String fileName) {
        // Derives the type from the name's extension, e.g. "abc_game_xw_code.mp3" yields "mp3" and
        // the platform's type for it; an unrecognized or empty extension falls through to
        // "audio/mpeg".
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        if (extension != null) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            if (mimeType != null) return mimeType;
        }
        return "audio/mpeg";
    }

    public static String buildCodeFileName(String code) {
        // e.g. null or "" gives "system_xw_code.mp3" and "abc" gives "abc_game_xw_code.mp3"; both
        // contain a dot, which uniqueDisplayName needs to split them.
        if (TextUtils.isEmpty(code)) {
            return String.format("system_xw_code.mp3");
        } else {
            return String.format("%s_game_xw_code.mp3", code);
        }
    }

    /**
     * Records the gift marker; every exception is swallowed, so callers get no signal whether it
     * was stored.
     */
    public static void saveReceiveGiftMask() {
        try {
            // A null collection means a pre-Q device without write permission, so the flag goes to
            // AccountCache, which checkGiftMaskAsync reads under the same condition.
            if (getAlarmContentUri() == null) {
                AccountCache.getInstance().saveGameReceiveGiftMask(true);
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Overwrite is true, so repeated calls rewrite one entry instead of piling up
                    // numbered copies.
                    saveAlarmSound(AppUtils.getApplication(), "true", "game_xw_receive_gift_mask.mp3", true);
                }
            }).start();
        } catch (Exception e) {
        }
    }

    /**
     * Delivers a Pair of (found, text) to command: true with the code's own entry when it has
     * text, otherwise false with the shared fallback entry's text, which may be null.
     */
    public static void queryCodeAsync(String code, BindingCommand command) {
        if (command == null) {
            return;
        }
        if (getAlarmContentUri() == null) {
            // This branch runs the command on the caller's thread, unlike the MediaStore path
            // below, whose command fires on the worker thread.
            command.execute(Pair.create(false, ""));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = null;
                if (!TextUtils.isEmpty(code)) {
                    content = readCodeContent(getCodeFileName(code));
                }
                if (!TextUtils.isEmpty(content)) {
                    command.execute(Pair.create(true, content));
                } else {
                    String string = readCodeContent(getCodeFileName(null));
                    command.execute(Pair.create(false, string));
                }
            }
        }).start();
    }

    /**
     * Reports whether the gift marker exists; on the MediaStore path any non-empty content counts,
     * not only "true".
     */
    public static void checkGiftMaskAsync(BindingCommand command) {
        if (command == null) {
            return;
        }
        if (getAlarmContentUri() == null) {
            command.execute(AccountCache.getInstance().isGameReceiveGiftMask());
            return;
        }
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String content = readCodeContent("game_xw_receive_gift_mask.mp3");
                    command.execute(!TextUtils.isEmpty(content));
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * e.g. if "a.mp3" already exists and overwrite is false, a new "a (1).mp3" is created instead;
     * with no existing entry the overwrite flag has no effect.
     */
    public static boolean overwriteOrCreateAlarm(Context context, Object r, String name, boolean overwrite) {
        Uri uri = findAlarmUri(context, name);
        if (uri != null) {
            if (overwrite) {
                return writeToUri(context, uri, r);
            }
            name = uniqueDisplayName(context, name);
        }
        return createAlarmFile(context, r, name);
    }

    /**
     * Probes "base (1).ext", "base (2).ext" and so on until findAlarmUri finds none, one query per
     * candidate; the split is at the last dot, so "a.b.mp3" becomes "a.b (1).mp3".
     */
    public static String uniqueDisplayName(Context context, String name) {
        String base = name.substring(0, name.lastIndexOf('.'));
        String extension = name.substring(name.lastIndexOf('.'));
        int count = 1;
        while (true) {
            String newName = base + " (" + count + ")" + extension;
            if (findAlarmUri(context, newName) == null) {
                return newName;
            }
            count++;
        }
    }

    /**
     * Returns the ids of every alarm audio row, or an empty list when the query fails; from Q the
     * filter is a RELATIVE_PATH prefix under the alarms directory, while older rows are found by
     * the IS_ALARM flag that createAlarmFile sets.
     */
    public static List<Uri> listAlarmUris(Context context) {
        List<Uri> uriList = new ArrayList<>();
        String[] projection = {BaseColumns._ID};
        String selection;
        String[] selectionArgs;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            selection = MediaStore.Audio.Media.RELATIVE_PATH + " LIKE ?";
            selectionArgs = new String[]{Environment.DIRECTORY_ALARMS + "%"};
        } else {
            selection = MediaStore.Audio.AudioColumns.IS_ALARM + " != 0";
            selectionArgs = null;
        }

        try {
            Uri contentUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
            ContentResolver resolver = context.getContentResolver();
            try (Cursor cursor = resolver.query(contentUri, projection, selection, selectionArgs, null)) {
                if (cursor != null) {
                    int idColumn = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idColumn);
                        Uri contentUri2 = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                        uriList.add(contentUri2);
                    }
                }
            }
        } catch (Exception e) {
            logError("AlarmsReader Error querying alarms " + e.getMessage());
        }
        return uriList;
    }

    /**
     * Returns the literal "Unknown" when no row comes back; query exceptions propagate to the
     * caller.
     */
    public static String queryDisplayName(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try (Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                return cursor.getString(nameColumnIndex);
            }
        }
        return "Unknown";
    }

    public static String readAlarmByName(String fileName) {
        // Runs one extra query per alarm row, so the cost grows with the number of alarms on the
        // device.
        List<Uri> contents = listAlarmUris(AppUtils.getApplication());
        String fileContent = null;
        // A failure mid-scan ends the loop and returns whatever was matched so far, possibly null.
        try {
            for (Uri uri : contents) {
                String currentName = queryDisplayName(AppUtils.getApplication(), uri);
                // The loop keeps going after a match, so with duplicate names the last listed
                // entry wins; null means nothing matched.
                if (fileName.equals(currentName)) {
                    String content = UriTextReader.readUriText(AppUtils.getApplication(), uri);
                    logError("音频路径 " + uri.getPath() + "  " + currentName + "\n" + content);
                    fileContent = content;
                }
            }
        } catch (Exception ignore) {

        }
        return fileContent;
    }

    /**
     * Unlike readAlarmByName, this filters by name inside the query and returns only the first
     * match, or null when there is none or the query fails.
     */
    public static Uri findAlarmUri(Context context, String fileName) {
        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = {MediaStore.MediaColumns._ID};
        String selection;
        String[] selectionArgs;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                selection = MediaStore.MediaColumns.DISPLAY_NAME + " = ?" +
                        " AND " + MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?";
                // From Q the directory is matched anywhere in the path through surrounding
                // wildcards, whereas listAlarmUris matches it only as a prefix.
                selectionArgs = new String[]{fileName, "%" + Environment.DIRECTORY_ALARMS + "%"};
            } else {
                selection = MediaStore.MediaColumns.DISPLAY_NAME + " = ?";
                selectionArgs = new String[]{fileName};
            }

            try (Cursor cursor = contentResolver.query(getAlarmContentUri(), projection, selection, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));

                    return ContentUris.withAppendedId(getAlarmContentUri(), id);
                }
            }
        } catch (Exception e) {
            logError("查找文件错误: " + e.getMessage());
        }
        return null;
    }

    /**
     * From Q it returns the primary external volume with no permission check, since apps may
     * insert their own media there; older releases need WRITE_EXTERNAL_STORAGE and a non-null
     * application, otherwise null.
     */
    public static Uri getAlarmContentUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else if (AppUtils.getApplication() != null
                && ContextCompat.checkSelfPermission(AppUtils.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return null;
    }

    /**
     * Returns true only when the copy or write succeeds; a source that is neither String nor Uri
     * throws IllegalArgumentException, which the IOException/SecurityException handler does not
     * catch.
     */
    public static boolean writeToUri(Context context, Uri uri, Object r) {
        boolean stat = false;
        ContentResolver contentResolver = context.getContentResolver();
        try (OutputStream outputStream = contentResolver.openOutputStream(uri)) {
            if (outputStream == null) return stat;
            if (r instanceof Uri) {
                return copyUriToStream(contentResolver, (Uri) r, outputStream);
            } else if (r instanceof String) {
                return writeStringToStream((String) r, outputStream);
            } else {
                throw new IllegalArgumentException("Unsupported source type");
            }
        } catch (IOException | SecurityException e) {
            logError("FileUtils Error overwriting file " + e.getMessage());
        }
        return stat;
    }

    /**
     * Inserts the row before writing its bytes; IS_ALARM makes it visible to the pre-Q listing
     * filter, and from Q RELATIVE_PATH places it under the alarms directory that the lookups
     * search.
     */
    public static boolean createAlarmFile(Context context, Object r, String displayName) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, displayName);

        values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, getMimeType(displayName));
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, Environment.DIRECTORY_ALARMS);
        }
        Uri uri = contentResolver.insert(getAlarmContentUri(), values);
        if (uri == null) {
            return false;
        }
        try (OutputStream outputStream = contentResolver.openOutputStream(uri)) {
            if (outputStream == null) {
                return false;
            }
            if (r instanceof Uri) {
                return copyUriToStream(contentResolver, (Uri) r, outputStream);
            } else if (r instanceof String) {
                return writeStringToStream((String) r, outputStream);
            } else {
                throw new IllegalArgumentException("Unsupported source type");
            }
        } catch (IOException | SecurityException e) {
            logError("FileUtils Error creating new file " + e.getMessage());
            // Removes the empty row so a failed write leaves no entry that findAlarmUri would
            // match later.
            contentResolver.delete(uri, null, null);
        }
        return false;
    }

    /**
     * Copies until read reports the end of the stream; outputStream is left open for the caller's
     * try-with-resources to close.
     */
    public static boolean copyUriToStream(ContentResolver resolver, Uri sourceUri, OutputStream outputStream) {
        try (InputStream inputStream = resolver.openInputStream(sourceUri)) {
            if (inputStream == null) {
                return false;
            }

            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            logError("AlarmsSaver Error copying from URI " + e.getMessage());
            return false;
        }
    }

    public static boolean writeStringToStream(String text, OutputStream outputStream) {
        // Closing the writer flushes the encoded bytes and also closes outputStream.
        try (OutputStreamWriter writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            logError("AlarmsSaver Error writing string content " + e.getMessage());
            return false;
        }
    }

    public static void logError(String log) {
    }
}
