/*
 * Appends timestamped log lines to one file in an app folder on external storage. The constructor
 * checks storage, creates the folder and file, and opens a single appending writer that all writes
 * share. Each writeLog first reopens that writer if the file has disappeared, then writes and
 * flushes one line. close releases the writer at the end.
 */
package com.quatevex.ui.uibase.utils;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class FileLogHelper {
    private static final String TAG = "LogHelper";

    //sdcard目录
    public static final String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    //应用名称
    public static final String appName = "SportsLog";
    //存放日志的目录
    public static final String logDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + appName + "/";
    //log文件路径
    public static final String logFilePath = logDirPath + appName + ".log";

    private FileWriter writer;

    public static final int MAX_PRIORITY = 20;
    private static String[] LEVEL_NAMES = new String[8];

    static {
        LEVEL_NAMES[0] = "";
        LEVEL_NAMES[1] = "";
        LEVEL_NAMES[2] = "verbose";
        LEVEL_NAMES[3] = "debug";
        LEVEL_NAMES[4] = "info";
        LEVEL_NAMES[5] = "warn";
        LEVEL_NAMES[6] = "error";
        LEVEL_NAMES[7] = "ASSERT";
    }

    /**
     * sdcard不存在时抛出异常，可使用try-catch
     *
     * @throws RuntimeException
     * @throws IOException
     */
    public FileLogHelper() throws RuntimeException, IOException {
        if (!new File(sdCardPath).exists()) {
            throw new RuntimeException("SD card not exists!");
        }
        makeDirs(logDirPath);

        File logFile = new File(logFilePath);
        // A failed createNewFile is only logged; the FileWriter below then creates the file itself
        // or throws IOException to the caller.
        if (!(logFile.exists())) {
            if (!logFile.createNewFile()) {
                Log.e(TAG, "Create new file failed.");
            }
        }
        writer = new FileWriter(logFile, true);
    }

    /**
     * Recreates a log file that was deleted while logging, closing the old writer and opening a
     * new appending one; errors are only printed and leave the old writer in place.
     */
    private void ensureLogFile() {
        File logFile = new File(logFilePath);
        if (!(logFile.exists())) {
            try {
                if (!logFile.createNewFile()) {
                    Log.e(TAG, "Create new file failed.");
                }
                close();
                writer = new FileWriter(logFile, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 创建目录
     *
     * @param dirPath
     */
    public static boolean makeDirs(@android.support.annotation.NonNull
                                           String dirPath) {
        File f = new File(dirPath);
        if (!f.exists()) {
            // Returns the mkdirs result when the path is missing, otherwise true.
            return f.mkdirs();
        }
        return f.exists();
    }

    /**
     * 关闭文件流
     */
    public void close() {
        // The writer is not cleared, so later writeLog calls on a file that still exists reach a
        // closed stream and only log the IOException.
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void writeLog(int priority, String tag, String msg) {
        ensureLogFile();
        Date now = new Date();
        // kk gives hours 1 to 24, and a new formatter is built on every call.
        String time = new SimpleDateFormat("yyyy:MM:dd kk:mm:ss.SSS")
                .format(now);

        final StringBuffer sb = new StringBuffer(time);
        // LEVEL_NAMES is indexed by priority, so only 0 to 7 work and any other value throws here,
        // before the try; priorities 0 and 1 leave an empty name. Priority 4, tag Net and message
        // ok give "<time> info Net ok".
        sb.append(' ').append(LEVEL_NAMES[priority]).append(' ');
        sb.append(tag).append(' ');
        sb.append(msg).append('\n');

        try {
            writer.write(sb.toString());
            writer.flush();
        } catch (Exception e) {
            Log.e("FileLog", "", e);
        }
    }
}
