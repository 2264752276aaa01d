/*
 * Wraps java.io for whole-file reads and writes, stream copy, recursive delete and path queries.
 * Reads go through readAll, which drains a stream in 8 KB chunks and closes it. readAssetFile
 * returns null on failure, while readFile throws. Helpers that take a path treat an empty path as
 * absent and answer false or 0 instead of throwing.
 */
package com.quatevex.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Small file helpers: read, write, copy, delete, sizes and extensions.
 */
public class FileUtils {

    /**
     * Holds the whole content in memory and closes the stream even on error, so the caller hands
     * the stream over.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; only the n bytes actually read are copied.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Text of an asset as UTF-8, null if it cannot be read.
     */
    public static String readAssetFile(Context context, String assetName) {
        try {
            // A missing or unreadable asset gives null rather than an exception.
            return new String(readAll(context.getAssets().open(assetName)), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFile(String path) throws IOException {
        return new String(readAll(new FileInputStream(path)), "UTF-8");
    }

    /**
     * Replaces the file with the content, creating its parent directory.
     */
    public static void writeFileWithCharset(String content, String path, Charset charset) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // getParentFile is null for a bare file name; then no directory is created.
        if (parent != null) {
            createDirectory(parent.getAbsolutePath());
        }
        // FileOutputStream truncates an existing file, so the old content is replaced, not
        // appended to.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes(charset));
        } finally {
            out.close();
        }
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // True when the directory already exists or was made; false when, for example, a plain
        // file sits at the path.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for plain files, so only directories recurse; children go first
        // because delete fails on a directory that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Only plain files are removed; a directory path returns false.
        return file.isFile() && file.delete();
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean copyFile(String fromPath, String toPath) {
        try {
            InputStream in = new FileInputStream(fromPath);
            OutputStream out = new FileOutputStream(toPath);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                // Both streams are closed whether or not the copy completes; an existing target is
                // overwritten.
                in.close();
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Extension without the dot ("jpg"), "" when the name has none.
     */
    public static String getFileExtension(File file) {
        String name = file == null ? null : file.getName();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // Uses the last dot: "a.tar.gz" gives "gz", while "file." gives "".
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1);
    }

    /**
     * Length in bytes, 0 when the file does not exist.
     */
    public static long getFileSizeByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        // Directories also give 0, since only plain files are measured.
        return file.isFile() ? file.length() : 0;
    }
}
