package com.brabefen.attendance.utils;

import java.util.Locale;

/**
 * File helpers for the screens.
 */
public class FileUtil {

    /**
     * A size in bytes as text: "512B", "1.50KB", "1.50M", "2.00G".
     */
    public static String getFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.US, "%.2fG", (double) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.US, "%.2fM", (double) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.US, "%.2fKB", (double) size / kb);
        } else {
            return size + "B";
        }
    }
}
