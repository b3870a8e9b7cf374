/*
 * Chunk upload answer parsed by Gson; code, message and the chunk number have no getters, so
 * callers read only the result's file fields and done flag.
 */
package com.brabefen.attendance.model;

/**
 * Answer of one chunk upload. result tells which chunk was taken; on the last chunk done is true
 * and fileId, fileName and fileSize describe the assembled file.
 */
public class UploadModel {

    private String code;
    private String message;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Static so Gson can create it without an enclosing UploadModel.
     */
    public static class ResultBean {

        private String fileId;
        private String fileName;
        private long fileSize;
        private int chunk;
        private boolean done;

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public long getFileSize() {
            return fileSize;
        }

        public boolean isDone() {
            return done;
        }
    }
}
