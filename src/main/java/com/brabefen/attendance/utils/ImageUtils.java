/*
 * Returns a File for a folder path, and first creates the folder and any missing parents when it
 * does not exist.
 */
package com.brabefen.attendance.utils;

import java.io.File;

/**
 * Folders for saved files.
 */
public class ImageUtils {

    /**
     * The folder dirPath, made (with its parents) if it does not exist yet.
     */
    public static File getFullDownPathFile(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
