/*
 * Thread that streams a URL into a local file and reports progress, success or failure to a
 * listener; call start to run it. Cancellation works through a volatile flag that the copy loop
 * checks between chunks, and a cancelled download is reported through onfail. All listener calls
 * run on this download thread.
 */
package com.calmetia.readstudy.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFile extends Thread {
    private DownloadListener listener;
    private String filePath;
    private String url;
    /**
     * Volatile so that setCancelled called from another thread is seen by the copy loop.
     */
    private volatile boolean cancelled;

    public DownloadFile(String url, DownloadListener listener, String filePath) {
        this.url = url;
        this.listener = listener;
        this.filePath = filePath;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean isCancel) {
        this.cancelled = isCancel;
    }

    @Override
    public void run() {
        File file = new File(filePath);
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL mURL = new URL(url);
            URLConnection conn = mURL.openConnection();
            // A 30-second read or connect timeout throws and ends in the catch block with onfail.
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(30 * 1000);
            conn.connect();
            is = conn.getInputStream();
            int total = conn.getContentLength();

            // getContentLength returns -1 when the length is unknown, so such responses fail
            // before any output file is created.
            if (total <= 0) {
                closeQuietly(is);
                listener.onfail(file.getPath());
                return;
            }

            fileOutputStream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int d = 0;
            int len = 0;

            listener.onProgress(0);
            // read runs before the cancel check, so after cancelling, one more chunk may be read
            // and then dropped unwritten.
            while ((len = is.read(buf)) != -1 && !isCancelled()) {

                fileOutputStream.write(buf, 0, len);
                d += len;

                // Doubles keep d*100 from overflowing int. For 512 of 2048 bytes the result is 25;
                // it is sent after every chunk of up to 1024 bytes, so values can repeat.
                int progress = (int) ((d * 100.0) / (total * 1.0));
                listener.onProgress(progress);
            }
            // Both streams are closed before onSuccess, so the file is complete when the listener
            // sees it.
            fileOutputStream.close();
            is.close();
            if (!isCancelled()) {
                listener.onSuccess(file.getPath());
            } else {
                listener.onfail(file.getPath());
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL or a write error, closes whatever was opened
            // and reports onfail.
            closeQuietly(fileOutputStream);
            closeQuietly(is);
            listener.onfail(file.getPath());
        }

    }

    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }


    public interface DownloadListener {
        //进度回调
        void onProgress(int progress);

        //下载完成回调
        void onSuccess(String filePath);

        //下载失败回调
        void onfail(String filePath);
    }
}
