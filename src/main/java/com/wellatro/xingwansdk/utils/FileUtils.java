/*
 * Helpers for local files: existence checks and directory listings. An existence check first asks
 * the file system and then tries the same path string as a content URI. The listFiles overloads
 * all lead to listFilesSorted. It collects entries through the recursive listFilesFiltered and
 * sorts them only when a comparator is supplied. existsAsUri needs AppUtils.getApplication() to
 * supply a content resolver.
 */
package com.wellatro.xingwansdk.utils;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class FileUtils {
    public static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Returns -1 for a null file; otherwise returns File.lastModified, which is 0 when the file is
     * absent.
     */
    public static long getLastModified(final File file) {
        if (file == null) {
            return -1;
        }
        return file.lastModified();
    }

    /**
     * Size in bytes; -1 is reserved for a null file, and a file that is not there gives 0.
     */
    public static long getFileLength(final File file) {
        if (file == null) {
            return -1;
        }
        return file.length();
    }

    /**
     * A null or empty path gives false through toFile. Any other path that is not on disk is tried
     * once more as a content URI string.
     */
    public static boolean exists(final String path) {
        final File file = toFile(path);
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        } else {
            return existsAsUri(path);
        }
    }

    /**
     * The fallback goes through exists(String) with the absolute path. That call checks the disk
     * again and then the content resolver.
     */
    public static boolean exists(final File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        } else {
            final String uriPath = file.getAbsolutePath();
            return exists(uriPath);
        }
    }

    public static List listFiles(final File dir) {
        return listFiles(dir, null);
    }

    public static List listFiles(final File dir, final Comparator comparator) {
        return listFiles(dir, false, comparator);
    }

    /**
     * The filter accepts every entry. Directories and the files inside them all appear in the
     * result.
     */
    public static List listFiles(final File dir, final boolean recursive, final Comparator comparator) {
        return listFilesSorted(
            dir, new FileFilter() {
                @Override
                public boolean accept(final File pathname) {
                    return true;
                }
            }, recursive, comparator);
    }

    /**
     * Sorts the returned list in place. With a null comparator the entries stay in the order
     * listFilesFiltered produced.
     */
    public static List listFilesSorted(
        final File dir, final FileFilter fileFilter, final boolean recursive, final Comparator comparator) {
        final List files = listFilesFiltered(dir, fileFilter, recursive);
        if (comparator != null) {
            Collections.sort(files, comparator);
        }
        return files;
    }

    /**
     * Below Android Q this always returns false. On Q and later a path counts as present only if
     * the content resolver can open it read-only. The descriptor is closed at once, and any close
     * error is ignored.
     */
    public static boolean existsAsUri(final String uriPath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AssetFileDescriptor fd = null;
            try {
                final Uri uri = Uri.parse(uriPath);
                fd = AppUtils.getApplication().getContentResolver().openAssetFileDescriptor(uri, "r");
            } catch (final FileNotFoundException e) {
                return false;
            }
            if (fd == null) {
                return false;
            }
            try {
                fd.close();
            } catch (final IOException e) {

            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each entry is added before the contents of its subdirectory, so the result is depth-first. A
     * null, missing or non-directory dir gives an empty list, as does a directory that cannot be
     * listed.
     */
    public static List listFilesFiltered(final File dir, final FileFilter fileFilter, final boolean recursive) {
        final List files = new ArrayList();

        if (!isExistingDirectory(dir)) {
            return files;
        }

        final File[] fileList = dir.listFiles();
        if (fileList == null || fileList.length <= 0) {
            return files;
        }
        for (final File file : fileList) {
            if (fileFilter.accept(file)) {
                files.add(file);
            }
            if (recursive && file.isDirectory()) {
                files.addAll(listFilesFiltered(file, fileFilter, true));
            }
        }
        return files;
    }

    public static boolean isExistingDirectory(final File file) {
        return (file != null) && file.exists() && file.isDirectory();
    }

    /**
     * Null and "" both give null, which callers treat as "does not exist".
     */
    public static File toFile(final String filePath) {
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }
}
