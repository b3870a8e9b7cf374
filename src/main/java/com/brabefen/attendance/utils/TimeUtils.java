/*
 * Formats an epoch time in milliseconds as text, in the device's default locale and time zone.
 */
package com.brabefen.attendance.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting.
 */
public class TimeUtils {

    /**
     * Formats an epoch time in milliseconds with the given pattern, e.g. "yyyy-M-dd".
     */
    public static String stampToDate(String pattern, long stamp) {
        // A new formatter is made on each call, since SimpleDateFormat instances are not
        // thread-safe to share.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(stamp));
    }
}
