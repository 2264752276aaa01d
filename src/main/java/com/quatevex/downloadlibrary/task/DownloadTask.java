/*
 * Downloads one URL into a file by moving a shared Progress record through WAITING, LOADING, then
 * PAUSE, FINISH, ERROR or NONE, storing it through DownloadDbManager at each step. start() marks
 * the task WAITING, saves it and hands it to DownloadClient.execute; run() then streams the HTTP
 * response into the file, resuming with a Range header when the file on disk matches the recorded
 * size. pause() and remove() stop a running loop through the volatile paused flag and the
 * generation counter. Every listener callback is posted to the main thread over a snapshot of the
 * registered listeners.
 */
package com.quatevex.downloadlibrary.task;

import com.quatevex.downloadlibrary.DownloadClient;
import com.quatevex.downloadlibrary.core.db.DownloadDbManager;
import com.quatevex.downloadlibrary.core.model.Progress;
import com.quatevex.downloadlibrary.core.request.GetRequest;
import com.quatevex.downloadlibrary.core.thread.ThreadUtils;
import com.quatevex.downloadlibrary.http.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL into folder/fileName, resuming from the bytes already on disk, and reports
 * to the registered listeners on the main thread.
 */
public class DownloadTask implements Runnable {
    /**
     * Minimum gap between onProgress posts in the read loop, so a fast stream of 8192-byte reads
     * posts at most about three updates a second.
     */
    private static final long PROGRESS_INTERVAL_MS = 300;

    public final Progress progress;
    /**
     * Optional request carrying custom headers; when null, run() builds a plain GET from
     * progress.url.
     */
    private GetRequest<?> request;
    /**
     * Keyed by listener tag, so a second listener with the same tag replaces the first; insertion
     * order sets callback order. It has its own lock because register can run on any thread while
     * post reads it on the main thread.
     */
    private final Map<String, DownloadListener> listeners = new LinkedHashMap<>();
    /**
     * Set by pause() and cleared by start(); the read loop checks it without a lock.
     */
    private volatile boolean paused;
    /**
     * Bumped by start() and remove(); run() captures it at its start, and any later change marks
     * that run as stale, so it stops writing and does not save its record over the newer state.
     */
    private volatile int generation;

    public DownloadTask(Progress progress, GetRequest<?> request) {
        this.progress = progress;
        this.request = request;
    }

    public DownloadTask extra(Serializable extra) {
        progress.extra1 = extra;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    /**
     * Stores the record so that the download can be restored later.
     */
    public DownloadTask save() {
        // Folder and file name are resolved before storing, so the stored filePath is the path
        // run() writes to.
        updateFilePath();
        DownloadDbManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void unregister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    /**
     * Starts or resumes the download; nothing happens while it is waiting or running.
     */
    public void start() {
        synchronized (this) {
            // A second call while queued or running would hand the task to the executor again.
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                return;
            }
            paused = false;
            generation++;
            progress.status = Progress.WAITING;
            progress.exception = null;
        }
        save();
        DownloadClient.getInstance().execute(this);
    }

    /**
     * Stops a waiting or running download; the bytes written so far are kept for resuming.
     */
    public void pause() {
        synchronized (this) {
            paused = true;
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                // A finished or failed task keeps its status; only the paused flag then keeps a
                // later run from starting.
                progress.status = Progress.PAUSE;
            }
        }
        DownloadDbManager.getInstance().replace(progress);
    }

    /**
     * Stops the download and deletes its record and file.
     */
    public void remove() {
        pause();
        synchronized (this) {
            // Pausing first stops the read loop at its next check; the bump then makes
            // saveIfCurrent in that run return false, so it cannot rewrite the record deleted
            // below.
            generation++;
        }
        DownloadClient.getInstance().removeTask(progress.tag);
        DownloadDbManager.getInstance().delete(progress.tag);
        if (progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        // Reset in memory so a later start() begins again at byte zero.
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.fraction = 0;
        post(new Event() {
            @Override
            public void call(DownloadListener l) {
                l.onRemove(progress);
            }
        });
    }

    private void updateFilePath() {
        if (progress.folder == null) {
            progress.folder = DownloadClient.getInstance().getFolder();
        }
        if (progress.fileName == null) {
            String path = progress.url == null ? "" : progress.url;
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            progress.fileName = path.substring(path.lastIndexOf('/') + 1);
        }
        progress.filePath = new File(progress.folder, progress.fileName).getAbsolutePath();
    }

    private boolean stopped(int gen) {
        return paused || gen != generation;
    }

    /**
     * Synchronized like start() and remove(), so the generation check and the save cannot
     * interleave with a bump.
     */
    private synchronized boolean saveIfCurrent(int gen) {
        if (gen != generation) {
            return false;
        }
        DownloadDbManager.getInstance().replace(progress);
        return true;
    }

    @Override
    public void run() {
        final int gen;
        synchronized (this) {
            // Paused means pause() came before a thread picked the task up; LOADING means another
            // thread is already running it.
            if (paused || progress.status == Progress.LOADING) {
                return;
            }
            progress.status = Progress.LOADING;
            gen = generation;
        }
        updateFilePath();
        post(new Event() {
            @Override
            public void call(DownloadListener l) {
                l.onStart(progress);
            }
        });
        File file = new File(progress.filePath);
        // Resumes only when the file length equals the recorded size; a record of 5000 with a
        // 4000-byte file restarts from zero.
        if (!file.exists() || file.length() != progress.currentSize) {
            progress.currentSize = 0;
        }
        Response response = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create folder " + parent);
            }
            GetRequest<?> req = request != null ? request : HttpClient.get(progress.url);
            response = HttpClient.getOkHttpClient().newCall(req.buildRequest(progress.currentSize)).execute();
            // Appends only when the server answered a Range request with 206; a 200 carries the
            // whole file, so the file is overwritten from the start.
            boolean append = progress.currentSize > 0 && response.code() == 206;
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            if (!append) {
                progress.currentSize = 0;
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty body");
            }
            long length = body.contentLength();
            // Example: resuming at 5000 with a Content-Length of 3000 gives a totalSize of 8000;
            // an unknown length stays -1 until the end.
            progress.totalSize = length < 0 ? -1 : progress.currentSize + length;
            InputStream in = body.byteStream();
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int n;
                // The stop check comes before each read, so a pause ends the loop after at most
                // one more buffer.
                while (!stopped(gen) && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress();
                    }
                }
            } finally {
                out.close();
            }
            // A paused run saves and reports its progress only while still current; a removed task
            // reports nothing here.
            if (stopped(gen)) {
                if (saveIfCurrent(gen)) {
                    reportProgress();
                }
                return;
            }
            if (progress.totalSize < 0) {
                // With no known length, the bytes received become the total.
                progress.totalSize = progress.currentSize;
            }
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            DownloadDbManager.getInstance().replace(progress);
            reportProgress();
            final File done = file;
            post(new Event() {
                @Override
                public void call(DownloadListener l) {
                    l.onFinish(done, progress);
                }
            });
        } catch (Exception e) {
            // A failure after a pause or remove, such as a closed stream, is not reported as an
            // error.
            if (stopped(gen)) {
                saveIfCurrent(gen);
                return;
            }
            progress.status = Progress.ERROR;
            progress.exception = e;
            DownloadDbManager.getInstance().replace(progress);
            post(new Event() {
                @Override
                public void call(DownloadListener l) {
                    l.onError(progress);
                }
            });
        } finally {
            // Releases the connection on every path, early returns included.
            if (response != null) {
                response.close();
            }
        }
    }

    private void reportProgress() {
        // The fraction is updated only when the total is known, e.g. 2000 of 8000 gives 0.25;
        // otherwise it keeps its old value.
        if (progress.totalSize > 0) {
            progress.fraction = progress.currentSize * 1f / progress.totalSize;
        }
        post(new Event() {
            @Override
            public void call(DownloadListener l) {
                l.onProgress(progress);
            }
        });
    }

    private interface Event {
        void call(DownloadListener listener);
    }

    private void post(final Event event) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DownloadListener[] copy;
                synchronized (listeners) {
                    // The snapshot lets a listener unregister during its callback without a
                    // ConcurrentModificationException, and the callbacks run without holding the
                    // lock.
                    copy = listeners.values().toArray(new DownloadListener[0]);
                }
                for (DownloadListener l : copy) {
                    event.call(l);
                }
            }
        });
    }
}
