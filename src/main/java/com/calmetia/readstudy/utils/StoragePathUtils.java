/*
 * Collects writable storage root paths. It starts with the primary external storage, then runs the
 * shell "mount" command and reads its output line by line. A line is kept when it names one of the
 * filesystem keywords and contains none of the excluded words. Its second space-separated token is
 * then taken as the mount point, which must be an existing writable directory. If the command
 * fails the error is printed and the paths gathered so far are returned, so the list may be empty
 * but is never null.
 */
package com.calmetia.readstudy.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StoragePathUtils {

    private StoragePathUtils() {
    }

    public static List<String> listStoragePaths() {
        List<String> list = new ArrayList<>();
        String state = Environment.getExternalStorageState();
        File primaryFile = Environment.getExternalStorageDirectory();
        // Primary storage is added only when it is mounted and writable, and whenever present it
        // is the first entry.
        if (state.equals(Environment.MEDIA_MOUNTED) && primaryFile.exists() && primaryFile.isDirectory()
            && primaryFile.canWrite()) {
            //主存储器
            String path = primaryFile.getAbsolutePath();
            list.add(path);
        }
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        //其他存储器，包括内置的和可移动设备
        try {
            Runtime runtime = Runtime.getRuntime();
            // Starts a separate process; its standard output is the text parsed below.
            Process mount = runtime.exec("mount");
            inputStream = mount.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("fat") || line.contains("fuse") || line.contains("storage")) {
                    if (line.contains("secure")) continue;
                    if (line.contains("asec")) continue;
                    if (line.contains("firmware")) continue;
                    if (line.contains("shell")) continue;
                    if (line.contains("obb")) continue;
                    if (line.contains("legacy")) continue;
                    if (line.contains("data")) continue;

                    // Splits on single spaces, so a double space leaves an empty token at index 1,
                    // which the "/" check rejects; e.g. "/dev/fuse /storage/emulated fuse rw"
                    // yields "/storage/emulated".
                    String[] segs = line.split(" ");
                    int count = segs.length;
                    if (count < 2) continue;

                    String path = segs[1];
                    if (!path.contains("/")) continue;

                    //排除包含data的路径
                    if (!path.contains("data") && !path.contains("MessageData")) {
                        File itemFile = new File(path);
                        // Mount points that do not exist, are not directories or cannot be written
                        // by the app are skipped.
                        if (itemFile.exists() && itemFile.isDirectory() && itemFile.canWrite()) {
                            // Only the primary path is screened out here, so the same mount point
                            // appearing on two output lines is added twice.
                            if (!path.equals(primaryFile.getAbsolutePath()))
                                list.add(path);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // An IOException ends the scan early, but the paths already found are kept and
            // returned.
            e.printStackTrace();
        } finally {
            // The reader is closed first, then the streams it wraps; each close has its own try so
            // one failure does not skip the rest.
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (null != inputStreamReader) {
                try {
                    inputStreamReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}
