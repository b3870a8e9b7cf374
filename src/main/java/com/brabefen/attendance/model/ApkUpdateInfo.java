/*
 * Read-only bean for the update answer: Gson fills the private fields from the JSON by their
 * names, and the class exposes only getters.
 */
package com.brabefen.attendance.model;

/**
 * The latest APK on the server: its version code and name, the file to download and the notes
 * shown in the update dialog.
 */
public class ApkUpdateInfo {

    private int pkgCode;
    private String pkgVersion;
    private String fileId;
    private String fileName;
    /**
     * A long, so values beyond the int range still parse.
     */
    private long fileSize;
    private String description;

    public int getPkgCode() {
        return pkgCode;
    }

    public String getPkgVersion() {
        return pkgVersion;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getDescription() {
        return description;
    }
}
