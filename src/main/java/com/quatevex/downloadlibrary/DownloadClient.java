package com.quatevex.downloadlibrary;

import android.content.Context;
import android.os.Environment;

import com.quatevex.downloadlibrary.core.model.Progress;
import com.quatevex.downloadlibrary.core.request.GetRequest;
import com.quatevex.downloadlibrary.task.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the download tasks by tag, runs them on a small thread pool and knows the folder new
 * downloads are saved to.
 */
public class DownloadClient {
    private static final DownloadClient INSTANCE = new DownloadClient();
    private final Map<String, DownloadTask> tasks = new HashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private String folder;

    public static DownloadClient getInstance() {
        return INSTANCE;
    }

    /**
     * The task of the tag, created from the request if there is none yet.
     */
    public static DownloadTask request(String tag, GetRequest<?> request) {
        synchronized (INSTANCE.tasks) {
            DownloadTask task = INSTANCE.tasks.get(tag);
            if (task == null) {
                Progress progress = new Progress();
                progress.tag = tag;
                progress.url = request.getUrl();
                progress.folder = INSTANCE.getFolder();
                task = new DownloadTask(progress, request);
                INSTANCE.tasks.put(tag, task);
            }
            return task;
        }
    }

    /**
     * The task of a stored record, created from it if there is none yet.
     */
    public static DownloadTask restore(Progress progress) {
        synchronized (INSTANCE.tasks) {
            DownloadTask task = INSTANCE.tasks.get(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress, null);
                INSTANCE.tasks.put(progress.tag, task);
            }
            return task;
        }
    }

    public DownloadTask getTask(String tag) {
        synchronized (tasks) {
            return tasks.get(tag);
        }
    }

    public void removeTask(String tag) {
        synchronized (tasks) {
            tasks.remove(tag);
        }
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * The app's external download directory (internal files dir without external storage),
     * ending with a separator.
     */
    public String getDefaultFolder(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }
}
