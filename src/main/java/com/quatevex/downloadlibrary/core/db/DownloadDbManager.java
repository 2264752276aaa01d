/*
 * Stores each download's Progress as fastjson text under its tag in a private SharedPreferences
 * file. init must run first; before it, reads return null and writes do nothing. All methods
 * synchronize on the singleton.
 */
package com.quatevex.downloadlibrary.core.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.quatevex.downloadlibrary.core.model.Progress;

/**
 * Download records, one JSON entry per tag in a SharedPreferences file.
 */
public class DownloadDbManager {
    private static final String SP_NAME = "download_db";
    private static final DownloadDbManager INSTANCE = new DownloadDbManager();
    private SharedPreferences sp;

    public static DownloadDbManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (sp == null) {
            // Keeps the application context, so an activity passed in is not held; later init
            // calls keep the first file.
            sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * The record of the tag, null when there is none or before init.
     */
    public synchronized Progress get(String tag) {
        if (sp == null || tag == null) {
            return null;
        }
        String json = sp.getString(tag, null);
        if (json == null) {
            return null;
        }
        try {
            // Text that no longer parses counts as no record.
            return JSON.parseObject(json, Progress.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void replace(Progress progress) {
        if (sp != null && progress != null && progress.tag != null) {
            // apply writes in the background; a later call for the same tag overwrites the entry.
            sp.edit().putString(progress.tag, JSON.toJSONString(progress)).apply();
        }
    }

    public synchronized void delete(String tag) {
        if (sp != null && tag != null) {
            sp.edit().remove(tag).apply();
        }
    }
}
