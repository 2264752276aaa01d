/*
 * Extracts every entry of a zip file into a directory on an AsyncTask background thread, then
 * reports to the listener on the main thread. It reports success when the loop ends and error code
 * -1 when any exception stops it. cancel() sets a flag that the loop checks between entries and
 * also cancels the AsyncTask. If that happens before completion, the platform calls onCancelled
 * instead of onPostExecute, and the listener hears nothing. cancel() has an effect only after
 * execute() has run.
 */
package com.quatevex.common.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUnzipTask {
    public static final String TAG = "FileUnzipTask";
    private static final int BUFFER_SIZE = 2 * 1024;

    private boolean cancelled;

    private AsyncTask unzipTask;

    private String zipFilePath;
    private String unzipDir;

    private FileUnzipListener listener;

    public FileUnzipTask(String zipFilePath, String unZipDir, FileUnzipListener listener) {
        this.listener = listener;
        this.unzipDir = unZipDir;
        this.zipFilePath = zipFilePath;
    }

    /**
     * 取消任务执行
     */
    public void cancel() {
        if (unzipTask != null) {
            cancelled = true;
            unzipTask.cancel(true);
        }
    }

    /**
     * 开始任务执行
     */
    public void execute() {

        // Each execute() builds a new AsyncTask, since an AsyncTask instance can run only once;
        // cancel() acts on the newest one.
        cancelled = false;
        unzipTask = new AsyncTask<Object, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Object... params) {

                try {
                    // 检查解压目录
                    File rootDir = new File(unzipDir);
                    if (!rootDir.exists()) {
                        rootDir.mkdirs();
                    }

                    ZipFile zip = new ZipFile(zipFilePath);

                    Enumeration e = zip.entries();

                    // The flag is checked only between entries, so an entry already being copied
                    // is finished first.
                    while (e.hasMoreElements() && !cancelled) {
                        ZipEntry zipEntry = (ZipEntry) e.nextElement();

                        InputStream is = zip.getInputStream(zipEntry);

                        // 对文件名做编码转换
                        String entryName = unzipDir + File.separator + zipEntry.getName();
                        entryName = new String(entryName.getBytes("UTF-8"), "UTF-8");

                        File unzipFile = new File(entryName);

                        // 跳过会写到解压目录之外的条目
                        if (!unzipFile.getCanonicalPath().startsWith(rootDir.getCanonicalPath() + File.separator)) {
                            is.close();
                            continue;
                        }

                        if (unzipFile.isDirectory()) {
                            continue;
                        } else {
                            // An existing file is not recreated; the stream below truncates and
                            // overwrites it.
                            if (!unzipFile.exists()) {
                                File parent = unzipFile.getParentFile();
                                if (!parent.exists()) {
                                    parent.mkdirs();
                                }
                                // Directory entries only create their folder and copy no bytes.
                                if (zipEntry.isDirectory()) {
                                    unzipFile.mkdirs();
                                    continue;
                                } else {
                                    unzipFile.createNewFile();
                                }
                            }
                        }

                        OutputStream output = new FileOutputStream(unzipFile);

                        int readSize;
                        byte[] bufByte = new byte[BUFFER_SIZE];

                        // Copies in 2 KB chunks until read returns -1 at the end of the entry.
                        while ((readSize = is.read(bufByte)) > 0) {
                            output.write(bufByte, 0, readSize);
                        }

                        is.close();
                        output.close();
                    }
                    // Returns true also when the cancel flag stopped the loop early; cancel() also
                    // cancels the AsyncTask, so this result is then not delivered.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {

                LogUtil.logDebug(TAG, "unzip task onPostExecute result=" + result);
                if (result) {
                    listener.onUnzipSuccess(zipFilePath, unzipDir);
                } else {
                    // -1 is the only error code this task produces.
                    listener.onUnzipError(-1, zipFilePath, unzipDir);
                }
            }
        };
        unzipTask.execute();
    }

    public interface FileUnzipListener {

        void onUnzipSuccess(String path, String dest);

        void onUnzipError(int errorCode, String path, String dest);
    }
}
