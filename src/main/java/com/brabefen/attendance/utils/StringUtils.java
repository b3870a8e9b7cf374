/*
 * Null-tolerant emptiness checks on any CharSequence. isBlank goes further than isEmpty by also
 * treating whitespace-only text as empty.
 */
package com.brabefen.attendance.utils;

/**
 * Checks on text.
 */
public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" or text made only of whitespace.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isWhitespace covers spaces, tabs and line breaks but not the no-break
            // space U+00A0, so text of only U+00A0 is not blank.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
