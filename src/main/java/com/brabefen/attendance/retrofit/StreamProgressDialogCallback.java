/*
 * Streams a successful OkHttp response body into the file fileName under folder path, and reports
 * the running byte count through downloadProgress after each chunk. OkHttp calls either onFailure
 * or onResponse, on its own thread, so downloadProgress also runs off the main thread. Each
 * request gets exactly one final report. failed is set on a transport error or a write error. done
 * is set after a full copy or on a non-2xx reply.
 */
package com.brabefen.attendance.retrofit;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 下载回调,把响应体写入 path/fileName 并回调写入进度
 */
public abstract class StreamProgressDialogCallback implements Callback {
    private String path;
    private String fileName;

    public StreamProgressDialogCallback(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    /**
     * @param bytesRead 已写入的字节数
     * @param done      是否写入完成
     * @param failed    是否下载失败
     */
    public abstract void downloadProgress(long bytesRead, boolean done, boolean failed);

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure reports zero bytes, with failed set and done clear.
        downloadProgress(0, false, true);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // 非 2xx 的回应不写文件，只报告调用已结束（done），让调用方关闭进度框；
        // 成败由调用方在 super.onResponse 之后自己的 isSuccessful 判断
        if (!response.isSuccessful()) {
            response.close();
            downloadProgress(0, true, false);
            return;
        }
        // The result of mkdirs is not checked. If the folder cannot be made, the FileOutputStream
        // below throws, and the catch reports the failure.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        long read = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            fos = new FileOutputStream(file);
            // Data is copied in 8 KB chunks and progress fires once per read, so a 1 MB body gives
            // at least 128 progress calls.
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                read += len;
                downloadProgress(read, false, false);
            }
            fos.flush();
        } catch (IOException e) {
            // The streams are closed before the delete so the file is released first. The finally
            // block closes them again, which Closeable allows.
            closeQuietly(is);
            closeQuietly(fos);
            // 删除写了一半的文件
            file.delete();
            downloadProgress(read, false, true);
            // Rethrowing skips the done report below, so failed stays the only final report.
            throw e;
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }
        // Reached only after the whole body has been copied, so read equals the number of bytes
        // written.
        downloadProgress(read, true, false);
    }

    /**
     * Close errors are printed and swallowed so they cannot replace the download's own result or
     * exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
