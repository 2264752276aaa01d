package com.quatevex.downloadlibrary.manager;

import android.content.Context;

import com.quatevex.downloadlibrary.DownloadClient;
import com.quatevex.downloadlibrary.core.db.DownloadDbManager;

/**
 * Sets up the download library: the record store and the default download folder.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static class Config {
        final Context context;
        final String folder;

        Config(Context context, String folder) {
            this.context = context;
            this.folder = folder;
        }
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public Config buildConfig(Context context) {
        Context app = context.getApplicationContext();
        return new Config(app, DownloadClient.getInstance().getDefaultFolder(app));
    }

    public void init(Context context) {
        init(buildConfig(context));
    }

    /**
     * May be called again; the folder is only set while none is set.
     */
    public void init(Config config) {
        DownloadDbManager.getInstance().init(config.context);
        if (DownloadClient.getInstance().getFolder() == null) {
            DownloadClient.getInstance().setFolder(config.folder);
        }
    }
}
