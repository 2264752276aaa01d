package com.quatevex.downloadlibrary.core.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * State of one download, kept in DownloadDbManager under its tag.
 */
public class Progress implements Serializable {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String fileName;
    public String filePath;
    /** 0 to 1 */
    public float fraction;
    /** -1 while unknown */
    public long totalSize = -1;
    public long currentSize;
    public int status = NONE;
    /** Set by DownloadTask.extra; not stored. */
    @JSONField(serialize = false, deserialize = false)
    public transient Serializable extra1;
    /** The failure of the last run, if it ended in ERROR; not stored. */
    @JSONField(serialize = false, deserialize = false)
    public transient Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", status=" + status + ", " + currentSize + "/" + totalSize
                + ", filePath=" + filePath + "}";
    }
}
