/*
 * Computes MD5 as lowercase hex for files and strings. A file is memory-mapped in chunks of at
 * most 700,000,000 bytes, all fed into one digest, so a large file is never mapped whole. A null
 * or missing file, or any error while reading, gives "".
 */
package com.calmetia.readstudy.utils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功能：Md5加密
 */
public class Md5Utils {

    /**
     * Maps a 4-bit value, 0 to 15, to its lowercase hex character.
     */
    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * 文件的MD5
     */
    public static String getFileMd5(File file) {
        MessageDigest digest = null;
        FileInputStream in = null;
        FileChannel ch = null;
        try {
            if (file == null) {
                return "";
            }

            if (!file.exists()) {
                return "";
            }

            in = new FileInputStream(file);
            ch = in.getChannel();
            digest = MessageDigest.getInstance("MD5");
            // Chunk size for mapping. A 1,500,000,000-byte file gives num=2: chunks at 0 and
            // 700,000,000, then a 100,000,000-byte tail at 1,400,000,000.
            long size = 700000000;

            long num = file.length() / size;

            if (num == 0) {
                // Files shorter than one chunk, including empty ones, are mapped in a single call.
                MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
                digest.update(byteBuffer);

                return toHexString(digest.digest());
            }

            long current = 0;

            for (int i = 0; i < num; i++) {
                MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, current, size);
                current += size;
                digest.update(byteBuffer);
            }

            // When the length is an exact multiple of the chunk size there is no tail to map.
            if (current != file.length()) {
                MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, current, file.length() - current);
                digest.update(byteBuffer);
            }

            return toHexString(digest.digest());

        } catch (Exception ignore) {
            ignore.printStackTrace();
        } finally {
            // Runs on every path, closing the channel and stream even after a return or exception.
            if (ch != null) {
                try {
                    ch.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }

            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }

        // Reached only when an exception was caught above.
        return "";
    }

    /**
     * String的MD5
     *
     * @param str String
     */
    public static String getStringMd5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset. A null str throws NullPointerException to the
            // caller, since only NoSuchAlgorithmException is caught.
            digest.update(str.getBytes());
            return toHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Writes the high nibble first; masking drops the sign extension, so byte -1 (0xFF)
            // gives "ff" and 0x0A gives "0a".
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4])
                    .append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }
}
