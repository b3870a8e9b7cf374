/*
 * Shows short or long toasts from any thread. Both public methods go through show, which displays
 * the toast at once on the main thread and otherwise posts the same toast to the main looper.
 */
package com.brabefen.attendance.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts. Callers may be on a network thread, so the toast is posted to the main thread
 * when needed.
 */
public class ToastUtil {

    public static void showShortMessage(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLongMessage(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String message, final int duration) {
        // On a plain worker thread myLooper() returns null, which also fails this test, so the
        // toast is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show();
        } else {
            // A new Handler is made per call. The posted Runnable keeps the context until the main
            // thread runs it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, duration).show();
                }
            });
        }
    }
}
