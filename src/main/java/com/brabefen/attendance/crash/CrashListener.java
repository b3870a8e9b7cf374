/*
 * Two callbacks: one takes a log file, one a crashed thread and throwable.
 */
package com.brabefen.attendance.crash;

import java.io.File;

/**
 * 发送异常日志接口
 */
public interface CrashListener {
    void sendFile(File file);

    void closeApp(Thread thread, Throwable ex);

}
