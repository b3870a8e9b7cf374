/*
 * Builds a separate OkHttpClient for downloads that report progress. It starts from
 * RetrofitClient.newBuilder's timeouts and adds a network interceptor that swaps each response
 * body for a ProgressResponseBody. Progress is therefore reported as the caller reads the body,
 * not when the headers arrive, and each call returns a new client tied to its own listener.
 */
package com.brabefen.attendance.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 带下载进度的 OkHttpClient
 */
public class HttpClientHelper {

    /**
     * 返回一个新的 OkHttpClient,响应体读取的进度通过 listener 回调
     */
    public static OkHttpClient addProgressResponseListener(final ProgressResponseListener listener) {
        return RetrofitClient.newBuilder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        // 包装响应体
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), listener))
                                .build();
                    }
                })
                .build();
    }
}
