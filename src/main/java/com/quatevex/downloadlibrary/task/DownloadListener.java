package com.quatevex.downloadlibrary.task;

import com.quatevex.downloadlibrary.core.model.Progress;

import java.io.File;

/**
 * Callbacks of a DownloadTask, on the main thread. The tag identifies the listener for
 * DownloadTask.unregister.
 */
public abstract class DownloadListener {
    public final String tag;

    public DownloadListener(String tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);
}
