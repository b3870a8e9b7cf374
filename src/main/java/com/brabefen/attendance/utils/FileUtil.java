/*
 * Turns a byte count into short display text, using 1024-based units and integer division that
 * drops fractions.
 */
package com.brabefen.attendance.utils;

/**
 * File helpers for the screens.
 */
public class FileUtil {

    /**
     * A size in bytes as text, in 1024-based units with integer division, as the package lists
     * show it: "1023B", "1KB", "1M", "3G".
     */
    public static String getFileSize(long size) {
        // 1024*1024*1024 is 1,073,741,824, which still fits in an int, so the int multiplication
        // does not overflow before it is widened to long.
        long GB = 1024 * 1024 * 1024;//定义GB的计算常量
        long MB = 1024 * 1024;//定义MB的计算常量
        long KB = 1024;//定义KB的计算常量

        // Units are tried largest first. For example, 1,572,864 bytes (1.5 MB) shows as "1M".
        // Negative sizes fall through to the "B" branch.
        if (size >= GB) {
            return String.valueOf(size / GB) + "G";
        } else if (size >= MB && size < GB) {
            return String.valueOf(size / MB) + "M";
        } else if (size >= KB && size < MB) {
            return String.valueOf(size / KB) + "KB";
        } else {
            return String.valueOf(size) + "B";
        }
    }
}
