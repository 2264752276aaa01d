/*
 * Appends plain, readable text lines to one file per day and ignores mode, cacheDir and cacheDays
 * in this stub, unlike mars xlog, whose native appender writes compressed binary logs through a
 * cache directory and keeps cached files for cacheDays.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the mars Xlog appender (com.tencent.mars.xlog), which no registry serves. Writes
 * plain text lines to logDir/namePrefix_yyyyMMdd.xlog, one file per day.
 */
public class Xlog implements Log.LogImp {

    private static final String LEVELS = "VVVDIWEA";

    private String logDir;
    private String namePrefix;
    private int level;
    private String fileDay;
    private Writer writer;

    @Override
    public synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        appenderClose();
        this.level = level;
        this.logDir = logDir;
        this.namePrefix = namePrefix;
        new File(logDir).mkdirs();
    }

    @Override
    public synchronized void log(int priority, String tag, String msg) {
        // Levels count from verbose = 0, the platform priorities from VERBOSE = 2.
        if (logDir == null || priority - android.util.Log.VERBOSE < level) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        try {
            if (writer == null || !day.equals(fileDay)) {
                appenderClose();
                writer = new FileWriter(new File(logDir, namePrefix + "_" + day + ".xlog"), true);
                fileDay = day;
            }
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " "
                    + LEVELS.charAt(Math.min(priority, 7)) + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void appenderFlush() {
        try {
            if (writer != null) {
                writer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void appenderClose() {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        writer = null;
    }
}
