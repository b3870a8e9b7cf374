package com.brabefen.attendance.retrofit;

/**
 * 下载进度监听
 */
public interface ProgressResponseListener {

    /**
     * @param bytesRead     已读取的字节数
     * @param contentLength 总长度,未知时为 -1
     * @param done          是否读取完成
     */
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
