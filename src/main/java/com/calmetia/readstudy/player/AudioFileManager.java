/*
 * Downloads audio from a URL into app-private storage and hands later requests for the same URL
 * the finished file. init sets the cache directory and empties it, and downloadFile builds its
 * file paths from that directory, so init is expected to run first. downloadAudioFile answers from
 * cachePaths while the file still exists; otherwise downloadFile streams the body on a pool
 * thread, with up to two attempts. statusMap is shared between callers and workers and holds each
 * URL's state: cancelDownload marks it and the worker checks it after the request, before each
 * chunk and after writing. Results reach an OnOkHttpDownloadListener.
 */
package com.calmetia.readstudy.player;

import android.content.Context;
import android.text.TextUtils;

import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.net.http.HttpResult;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.LogUtil2;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.readstudy.request.CommonRequestParam;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

public class AudioFileManager {

    public final static String TAG = "AudioFileManager";

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * object.
     */
    private static volatile AudioFileManager instance;

    /**
     * Per-URL states kept in statusMap; cancelDownload can only move a URL from DOWNLOADING to
     * CANCELLED.
     */
    private final static int STATUS_IDLE = 0;

    private final static int STATUS_DOWNLOADING = 1;

    private final static int STATUS_FINISHED = 2;

    private final static int STATUS_FAILED = 3;

    private final static int STATUS_CANCELLED = 4;

    /**
     * Set by init to the files directory plus "/mp3/"; it ends in a slash because file names are
     * appended directly.
     */
    private String cacheDir;

    /**
     * Maps a URL to the absolute path of a download whose byte count matched its content length;
     * downloadAudioFile checks that the file still exists before it reuses the path.
     */
    private Map<String, String> cachePaths = new ConcurrentHashMap<>();

    /**
     * Read by the worker at each cancellation checkpoint and written by cancelDownload from any
     * thread; ConcurrentHashMap lets both touch it without a lock.
     */
    private Map<String, Integer> statusMap = new ConcurrentHashMap<>();

    private AudioFileManager() {
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from building two instances.
     */
    public static AudioFileManager getInstance() {
        if (instance == null) {
            synchronized (AudioFileManager.class) {
                if (instance == null) {
                    instance = new AudioFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only marks the URL, and the worker stops at its next checkpoint. Unknown URLs and any status
     * other than DOWNLOADING are ignored, so finished or failed downloads are never marked
     * cancelled.
     */
    public void cancelDownload(String url) {
        LogUtil2.debug(TAG, "AudioFileManager->cancel() url=" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!statusMap.containsKey(url)) {
            return;
        }

        int status = statusMap.get(url);
        LogUtil2.debug(TAG, "AudioFileManager->cancel() status=" + status);
        if (status == STATUS_DOWNLOADING) {
            statusMap.put(url, STATUS_CANCELLED);
        }
    }

    /**
     * An empty URL and a cache hit are answered at once on the caller's thread, and a cache hit
     * gets onSuccess with no onStart. All other requests go to the pool thread.
     */
    public void downloadAudioFile(final String url, final OnOkHttpDownloadListener listener) {
        LogUtil2.debug(TAG, "AudioFileManager->downloadAudioFile() url=" + StringUtils.urlDecode(url));
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError(-1, "url is NULL");
            }
            return;
        }
        // If the cached file has been deleted, the request falls through and downloads it again.
        if (cachePaths.containsKey(url)) {
            String audioPath = cachePaths.get(url);
            if (!TextUtils.isEmpty(audioPath)) {
                File audioFile = new File(audioPath);
                if (audioFile.exists()) {
                    LogUtil2.info(TAG, "AudioFileManager->downloadAudioFile() 获取缓存路径 audioFile=" + audioFile.getAbsolutePath());
                    if (listener != null) {
                        listener.onSuccess(url, audioFile.getAbsolutePath());
                    }
                    return;
                }
            }
        }

        downloadFile(url, listener);
    }

    public void init(Context context) {
        cacheDir = context.getFilesDir() + "/mp3/";
        // The directory is created and listed here, before any download can write into it, so
        // only files that existed at init are deleted.
        final File cache = new File(cacheDir);
        if (!cache.exists()) {
            cache.mkdirs();
        }
        final File[] files = cache.listFiles();
        // Deletion runs on a pool thread so init returns without waiting for file I/O; a failure
        // on one file is printed and the loop goes on.
        ThreadPoolManager.getInstance().execute(new SafeRunnable() {
            @Override
            public void execute() {
                if (files != null) {
                    for(File file:files) {
                        try {
                            file.delete();
                        }
                        catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * onStart fires once before the attempts. Loop passes i = 0 and i = 1 give two tries, and
     * onError is sent only on the second, so a first failure is silent and retried. Success,
     * cancellation and a null stream return; other failures fall through to the next pass.
     */
    private void downloadFile(final String url, final OnOkHttpDownloadListener listener) {
        ThreadPoolManager.getInstance().execute(new SafeRunnable() {
            @Override
            public void execute() {
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                BufferedInputStream bis = null;
                HttpResult response = null;
                if (listener != null) {
                    listener.onStart(url);
                }
                for (int i = 0; i <= 1; i++) {
                    try {
                        // The first attempt resets this because cancelDownload only acts while
                        // the status is STATUS_DOWNLOADING. A retry keeps a cancelled status.
                        if (i == 0 || statusMap.get(url) != STATUS_CANCELLED) {
                            statusMap.put(url, STATUS_DOWNLOADING);
                        }
                        LogUtil2.debug(TAG, "AudioFileManager->downland() i=" + i);
                        // Blocks this pool thread until the server answers.
                        response = HttpManager.requestNetSync(new CommonRequestParam(url, 0));
                        // Checked again after the request, because cancelDownload may have run
                        // while the request was waiting.
                        int status = statusMap.get(url);
                        if (status == STATUS_CANCELLED) {
                            LogUtil2.debug(TAG, "AudioFileManager->downland() *下载取消*");
                            if (listener != null) {
                                listener.onCancel(url);
                            }
                            return;
                        }
                        if (response != null && response.getResponse() != null
                                && response.getResponse().body() != null) {
                            int responseCode = response.getResponse().code();
                            LogUtil2.debug(TAG, "AudioFileManager->downland() code=" + responseCode);
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                // A random UUID plus the current time keeps two downloads of the
                                // same URL from writing to one file; hyphens then become
                                // underscores.
                                String fileName = UUID.randomUUID() + "_" + System.currentTimeMillis() + ".mp3";
                                fileName = fileName.replace("-", "_");
                                LogUtil2.debug(TAG, "AudioFileManager->downland() url=" + StringUtils.urlDecode(url) + " fileName=" + fileName);
                                File audioFile = new File(cacheDir + fileName);
                                inputStream = response.getResponse().body().byteStream();
                                if (inputStream != null) {
                                    byte data[] = new byte[1024];
                                    int count = 0;
                                    long currentSize = 0;
                                    ResponseBody body = response.getResponse().body();
                                    // If the server gives no length, contentLength returns -1, and
                                    // the equality test after the loop cannot pass, so such a body
                                    // counts as failed.
                                    long length = body.contentLength();
                                    LogUtil2.debug(TAG, "AudioFileManager->downland() url=" + StringUtils.urlDecode(url) + " length=" + length);
                                    bis = new BufferedInputStream(inputStream);
                                    outputStream = new FileOutputStream(audioFile);
                                    // pp is the next progress threshold as a fraction of length
                                    // and rises by 0.05 per report. With length 100000, the first
                                    // chunk (1024 >= 0) reports and sets 0.05; the next report
                                    // comes at 5000 bytes, about 20 in all.
                                    float pp = 0f;
                                    while ((count = bis.read(data)) != -1) {
                                        // A cancel between chunks stops the write and leaves a
                                        // partial file, which the next init deletes.
                                        status = statusMap.get(url);
                                        if (status == STATUS_CANCELLED) {
                                            LogUtil2.warn(TAG, "AudioFileManager->downland() **下载取消**");
                                            if (listener != null) {
                                                listener.onCancel(url);
                                            }
                                            try {
                                                outputStream.close();
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                bis.close();
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                inputStream.close();
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                            return;
                                        }
                                        outputStream.write(data, 0, count);
                                        currentSize += count;
                                        if (currentSize >= length * pp) {
                                            pp = pp + 0.05f;
                                            if (listener != null) {
                                                listener.onProgress(currentSize, length);
                                            }
                                        }

                                    }

                                    // Flushed and closed before the final checks so the file is
                                    // complete on disk before its path is published.
                                    outputStream.flush();
                                    try {
                                        outputStream.close();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        bis.close();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        inputStream.close();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                    // A cancel that arrives after the last chunk still wins, and
                                    // the path is not cached.
                                    status = statusMap.get(url);
                                    if (status == STATUS_CANCELLED) {
                                        LogUtil2.warn(TAG, "AudioFileManager->downland() ***下载取消***");
                                        if (listener != null) {
                                            listener.onCancel(url);
                                        }
                                        return;
                                    }
                                    // cachePaths and FINISHED are set before onSuccess, so a call
                                    // made from inside onSuccess already hits the cache.
                                    if (currentSize == length) {
                                        LogUtil2.info(TAG, "AudioFileManager->downland() 下载成功 url=" + StringUtils.urlDecode(url) + " currentSize=" + currentSize + " length=" + length);
                                        cachePaths.put(url, audioFile.getAbsolutePath());
                                        statusMap.put(url, STATUS_FINISHED);
                                        if (listener != null) {
                                            listener.onSuccess(url, audioFile.getAbsolutePath());
                                        }
                                        return;
                                    } else {
                                        // Marks FAILED and lets the loop make its second attempt,
                                        // keeping the partial file; onError is only sent when i is
                                        // 1.
                                        LogUtil2.warn(TAG, "AudioFileManager->downland() 下载失败 i=" + i + " url=" + StringUtils.urlDecode(url) + " currentSize=" + currentSize + " length=" + length);
                                        statusMap.put(url, STATUS_FAILED);
                                        if (listener != null) {
                                            if (i == 1)
                                                listener.onError(-1, "下载失败");
                                        }
                                    }
                                } else {
                                    // Returns without a second attempt, so onError is sent only if
                                    // this happens on the second pass.
                                    statusMap.put(url, STATUS_FAILED);
                                    if (listener != null) {
                                        if (i == 1)
                                            listener.onError(-1, "InputStream is NULL");
                                    }
                                    return;
                                }

                            } else {
                                // A non-200 code leaves the status at DOWNLOADING, so
                                // cancelDownload can still act during the retry.
                                if (listener != null) {
                                    if (i == 1)
                                        listener.onError(-1, "response code is " + responseCode);
                                }
                            }
                        } else {
                            statusMap.put(url, STATUS_FAILED);
                            if (listener != null) {
                                if (i == 1)
                                    listener.onError(-1, "response is NULL");
                            }
                        }
                    } catch (Throwable t) {
                        // Any exception, including write or read errors, marks the URL failed;
                        // code -2 tells it apart from the -1 errors above.
                        t.printStackTrace();
                        LogUtil2.errorWithThrowable(TAG, "AudioFileManager->downland()", t);
                        statusMap.put(url, STATUS_FAILED);
                        if (listener != null) {
                            if (i == 1)
                                listener.onError(-2, "下载失败");
                        }
                    } finally {
                        // Runs on every exit, including the returns, and closes the body and
                        // output stream even if they were already closed; close errors are only
                        // printed.
                        if (response != null) {
                            try {
                                response.getResponse().body().close();
                            } catch (Throwable t1) {
                                t1.printStackTrace();
                            }
                        }
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Throwable t2) {
                                t2.printStackTrace();
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Callbacks come from the pool thread, except the empty-URL error and the cache hit, which run
     * on the caller's thread; onSuccess always gets an absolute path.
     */
    public interface OnOkHttpDownloadListener {

        void onStart(String url);

        void onSuccess(String url, String path);

        void onProgress(long currentSize, long length);

        void onError(int code, String msg);

        void onCancel(String url);
    }
}
