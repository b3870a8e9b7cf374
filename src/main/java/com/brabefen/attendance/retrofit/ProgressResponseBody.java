/*
 * Wraps a response body so each read reports the running byte total to a ProgressResponseListener,
 * while type and length pass straight through.
 */
package com.brabefen.attendance.retrofit;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 包装响应体,读取时通过监听回调已读取的字节数
 */
class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final ProgressResponseListener progressListener;
    /**
     * Created once, so the 0 report and the counting wrapper happen only on the first source()
     * call, and later calls share the same count.
     */
    private BufferedSource bufferedSource;

    ProgressResponseBody(ResponseBody responseBody, ProgressResponseListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // 开始读取前先报告 0:调用方(如 DownAPKService)在进度为 0 时才建立通知
            progressListener.onResponseProgress(0, responseBody.contentLength(), false);
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // Each read is forwarded unchanged, so the caller sees the same bytes and counts
                // as without the wrapper.
                long bytesRead = super.read(sink, byteCount);
                // 读到末尾时返回 -1,不计入总数
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Example: a 1000-byte body read as 600, 400, then -1 gives (0,1000,false) from
                // source(), then (600,1000,false), (1000,1000,false) and (1000,1000,true).
                progressListener.onResponseProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }
}
