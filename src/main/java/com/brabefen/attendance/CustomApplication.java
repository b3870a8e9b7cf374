/*
 * Keeps the single Application instance in a static field, so any class can reach the context and
 * the settings. It also puts a crash logger in front of whatever default uncaught-exception
 * handler was installed before onCreate, and that handler still runs afterwards. The static
 * getters return null until onCreate has run. getPreferenceConfig loads the settings when needed,
 * so callers always receive an IConfig that is already loaded.
 */
package com.brabefen.attendance;

import android.app.Application;
import android.content.Context;

import com.brabefen.attendance.config.IConfig;
import com.brabefen.attendance.config.PreferenceConfig;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.crash.LogWriter;

import java.io.File;

/**
 * The app's Application: gives the app context and settings to every class, and writes each
 * uncaught crash into Urls.crashPath before the system handler goes on.
 */
public class CustomApplication extends Application {

    private static final String TAG = "CustomApplication";

    private static CustomApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // The handler installed before this one still runs after the log is written.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // The crash folder is created if it is missing, so the log write has a folder to
                // go into; a failed mkdirs is ignored.
                File dir = new File(Urls.crashPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                LogWriter.writeLog(TAG, "线程 " + thread.getName() + " 崩溃", ex);
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        });
    }

    public static CustomApplication getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * The shared settings, already loaded.
     */
    public IConfig getPreferenceConfig() {
        IConfig config = PreferenceConfig.getPreferenceConfig(this);
        // loadConfig runs only while isLoadConfig reports false, so later calls skip loading.
        if (!config.isLoadConfig()) {
            config.loadConfig();
        }
        return config;
    }
}
