/*
 * Sets up file logging through the Tencent Mars xlog library and prunes old log files. init loads
 * the native libraries, installs Xlog as the Log implementation and opens an appender that writes
 * into the app's files directory under TidoLog, with an xlog cache folder beside it. It then
 * starts a background thread that deletes files whose names carry a date more than three days
 * back. One shared instance holds the Context, and flush and flushAndClose push buffered entries
 * to disk for callers such as the upload helper.
 */
package com.calmetia.readstudy.log;

import android.content.Context;

import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.LogUtil2;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.util.Calendar;

public class XLogManager {

    /**
     * Comes from the first getInstance call; every path built here derives from its files
     * directory.
     */
    private Context context;

    public static final String TAG = "XLogManager";

    private XLogManager(Context context) {
        this.context = context;
    }

    private static XLogManager instance;
    private static final long LOG_FILE_SIZE = 4 * 1024 * 1024;//4M

    /**
     * Double-checked locking creates the instance once. Only the first caller's context is kept,
     * and contexts passed on later calls are ignored.
     */
    public static XLogManager getInstance(Context context) {
        if (instance == null) {
            synchronized (XLogManager.class) {
                if (instance == null) {
                    instance = new XLogManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Flushing comes before closing so that buffered entries reach the file before the appender
     * shuts down.
     */
    public void flushAndClose() {
        Log.appenderFlush();
        Log.appenderClose();
    }

    public void flush() {
        Log.appenderFlush();
    }

    /**
     * Returns an empty string when no context is held, and the pruning thread then builds a File
     * from that empty path.
     */
    public String getLogDir() {
        if (context == null) {
            return "";
        }
        return context.getFilesDir() + "/TidoLog/";
    }

    /**
     * Call once before logging. The native libraries must load before Xlog is installed and the
     * appender opened. Failures in both steps are only printed, so init itself does not throw from
     * them.
     */
    public void init() {
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("marsxlog");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String logPath = getLogDir();

        //init xlog
        String cacheDir = context.getFilesDir() + "/xlog";

        // Routes Log calls to the native Xlog implementation; the appender opened below supplies
        // its output files.
        Log.setLogImp(new Xlog());

        try {
            // Console echo is switched off, so entries go to the log files and not to logcat.
            Log.setConsoleLogOpen(false);
            Log.appenderOpen(0, 0, cacheDir, logPath, "tidolog", 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 清理三天前的日志文件
        new Thread(new SafeRunnable() {
            @Override public void execute() {
                // Uses the same directory the appender writes to, so only this app's log files are
                // scanned.
                File logFileDir = new File(getLogDir());
                if (!logFileDir.exists()) {
                    return;
                }
                // The cutoff is the current moment moved back three days while keeping the current
                // time of day.
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis());
                now.add(Calendar.DAY_OF_MONTH, -3);
                // Every entry in the directory is treated as a log file and must fit the name
                // layout parsed below.
                File[] files = logFileDir.listFiles();
                for (File file : files) {
                    String logName = file.getName();
                    LogUtil2.debug(TAG, "log name=" + logName);
                    // Characters 8–11, 12–13 and 14–15 of the file name are read as year, month
                    // and day. A shorter or non-numeric name makes substring or parseInt throw
                    // inside this runnable.
                    String year = logName.substring(8, 12);
                    String month = logName.substring(12, 14);
                    String day = logName.substring(14, 16);
                    Calendar logCalendar = Calendar.getInstance();
                    // Only year, month and day are set, so logCalendar keeps the time of day taken
                    // when it was created, just after the cutoff was computed. A file dated
                    // exactly three days back is therefore a little later than the cutoff and is
                    // kept, while a file four days back is earlier and deleted.
                    logCalendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                    long nowTime = now.getTime().getTime();
                    long lastDayTime = logCalendar.getTime().getTime();
                    if (nowTime > lastDayTime) {
                        try {
                            file.delete();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }
}
