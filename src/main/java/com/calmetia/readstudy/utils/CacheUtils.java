/*
 * getCacheSize adds the recursive sizes of the two cache folders and formats the byte count, while
 * clearCache empties both folders recursively; both treat a missing or null folder as empty.
 */
package com.calmetia.readstudy.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external cache dir).
 */
public class CacheUtils {

    /**
     * Total size of the cache folders, e.g. "0k", "512k", "3.25M", "1.02G".
     */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, and getFolderSize
        // counts that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes the content of the cache folders; the folders themselves stay.
     */
    public static void clearCache(Context context) {
        deleteContent(context.getCacheDir());
        deleteContent(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or an unreadable folder, which then adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContent(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContent(child);
            }
            // A folder is emptied before its own delete, since File.delete fails on a non-empty
            // folder; a failed delete is ignored and the file stays.
            child.delete();
        }
    }

    private static String formatSize(long size) {
        // Example: 3407872 bytes is 3328k, over 1024, so 3.25 MB gives "3.25M"; anything under
        // 1024 bytes gives "0k" because the cast truncates.
        double kb = size / 1024d;
        if (kb < 1024) {
            return (long) kb + "k";
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fM", mb);
        }
        return String.format(Locale.US, "%.2fG", mb / 1024d);
    }
}
