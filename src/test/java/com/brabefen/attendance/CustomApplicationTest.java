/*
 * Checks the app's uncaught-exception handler. The test installs a recording handler and re-runs
 * the app's onCreate so that the app's handler wraps the recording one. It then hands a crash for
 * a named thread to the app's handler, reads the single log file that results, and checks that the
 * crash was passed on.
 */
package com.brabefen.attendance;

import com.brabefen.attendance.config.Urls;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * An uncaught crash is written into Urls.crashPath, then handed to the handler before.
 */
public class CustomApplicationTest extends AppTest {

    @Test
    public void crashIsLoggedIntoCrashPathThenHandedOn() throws Exception {
        // Kept so the finally block can restore the JVM-wide handler for later tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // An array so the anonymous handler can record what reaches it.
        final Throwable[] handedOn = new Throwable[1];
        try {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable ex) {
                    handedOn[0] = ex;
                }
            });
            // The app's handler takes the one installed before it when the app starts.
            ((CustomApplication) app()).onCreate();
            File dir = new File(Urls.crashPath);
            // Empties the crash folder first, so exactly one log can be counted below.
            deleteTree(dir);
            RuntimeException boom = new RuntimeException("boom");
            // Calls the handler directly with a new, unstarted thread instead of crashing a real
            // one.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker-1"), boom);

            File[] logs = dir.listFiles();
            assertNotNull(logs);
            assertEquals(1, logs.length);
            assertTrue(logs[0].getName().endsWith("_crash.log"));
            String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
            // The log must name the thread and contain the exception's text.
            assertTrue(log, log.contains("线程 worker-1 崩溃"));
            assertTrue(log, log.contains("java.lang.RuntimeException: boom"));
            // The very same Throwable object must reach the earlier handler.
            assertSame(boom, handedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    /**
     * Deletes depth-first, children before their folder, because File.delete fails on a non-empty
     * directory.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
        // Fails the test if anything could not be removed.
        assertFalse(file.exists());
    }
}
