package com.brabefen.attendance.config;

import java.io.File;

/**
 * Fixed values shared by several classes.
 */
public class Constants {

    /**
     * Folder where downloaded files (resources and the APK) are saved.
     */
    public static final String attFilePath = Urls.downPathRootDir + "download" + File.separator;
}
