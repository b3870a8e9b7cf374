/*
 * Appends an error line and a throwable's stack trace to a file in the crash-log directory, and
 * offers a helper that closes streams while ignoring failures. Files are named by the time to the
 * millisecond, so calls in the same millisecond append to one file.
 */
package com.brabefen.attendance.crash;

import com.brabefen.attendance.config.Urls;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 异常日志处理工具类
 */
public class LogWriter {
    //保存的时间格式
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());

    /**
     * Static and synchronized, so calls from any thread run one at a time; throwable must not be
     * null, since its stack trace is printed.
     */
    public static synchronized void writeLog(String TAG, String message, Throwable throwable) {
        //write the created file path and the exception
        String time = timeFormat.format(Calendar.getInstance().getTime());
        File logFile = new File(Urls.crashPath, time + "_crash.log");

        synchronized (logFile) {

            FileWriter writer = null;
            PrintWriter printWriter = null;
            BufferedWriter bw = null;
            try {
                // Opens in append mode; if the logs directory is missing this throws, and the
                // ignored IOException means nothing is written.
                writer = new FileWriter(logFile, true);
                bw = new BufferedWriter(writer);
                printWriter = new PrintWriter(writer);
                bw.append(time).append(" ")
                        .append('E').append('/').append(TAG)
                        .append(" ").append(message).append('\n');
                // The header must be flushed into writer before the stack trace, or the trace
                // written through printWriter would land ahead of it.
                bw.flush();
                throwable.printStackTrace(printWriter);
                printWriter.flush();
                writer.flush();
            } catch (IOException ignored) {
            } finally {
                LogWriter.closeQuietly(writer);
                LogWriter.closeQuietly(bw);
                LogWriter.closeQuietly(printWriter);
            }

        }
    }


    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

}
