/*
 * Builds ApiInterface instances for the app's servers. Two OkHttpClients are created lazily and
 * shared: one adds the stored token as a bearer header to every request, and the other sends
 * requests unchanged. Each ApiInterface gets a new Retrofit with a new converter factory in mode 1
 * or 2, and its callbacks arrive on the main thread, which ResponseCallBack's dialog handling
 * relies on.
 */
package com.brabefen.attendance.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brabefen.attendance.CustomApplication;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.utils.StringUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * 创建网络请求接口
 */
public class RetrofitClient {

    private static final int TIMEOUT = 30;

    /**
     * 带 token 的客户端
     */
    private static OkHttpClient tokenClient;
    /**
     * 不带 token 的客户端(登录用)
     */
    private static OkHttpClient plainClient;

    /**
     * 业务接口,带 token,检查返回的 code
     */
    public static ApiInterface getApiInterface(Context context) {
        // A new Retrofit and converter on each call; only the OkHttpClient, with its connection
        // pool and dispatcher, is reused.
        return create(Urls.BASE_URL, getTokenClient(), new GsonConverterFactory(context, new Gson(), 1));
    }

    /**
     * 登录接口,不带 token,按 Token 原样解析
     */
    public static ApiInterface getLocalApiInterface(Context context) {
        return create(Urls.BASE_URL, getPlainClient(), new GsonConverterFactory(context, new Gson(), 2));
    }

    /**
     * 文件系统接口,带 token
     */
    public static ApiInterface getFileSystemInerFace(Context context) {
        return create(Urls.FILE_URL, getTokenClient(), new GsonConverterFactory(context, new Gson(), 1));
    }

    private static ApiInterface create(String baseUrl, OkHttpClient client, GsonConverterFactory factory) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(factory)
                // 回调切到主线程(Retrofit 只在 Dalvik 上自己这样做)
                .callbackExecutor(new MainThreadExecutor())
                .build();
        return retrofit.create(ApiInterface.class);
    }

    /**
     * synchronized so two threads asking at the same time cannot build two clients.
     */
    private static synchronized OkHttpClient getTokenClient() {
        if (tokenClient == null) {
            tokenClient = newBuilder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // 每次请求时读取当前的 token
                            String token = CustomApplication.getApplication().getPreferenceConfig().getString("token", "");
                            // When isEmpty reports no token, the request is sent unchanged;
                            // otherwise header() replaces any Authorization header the request
                            // already had.
                            if (!StringUtils.isEmpty(token)) {
                                request = request.newBuilder()
                                        .header("Authorization", "Bearer " + token)
                                        .build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
        }
        return tokenClient;
    }

    private static synchronized OkHttpClient getPlainClient() {
        if (plainClient == null) {
            plainClient = newBuilder().build();
        }
        return plainClient;
    }

    /**
     * 统一超时设置的 OkHttpClient.Builder (HttpClientHelper 的下载客户端也用它)
     */
    static OkHttpClient.Builder newBuilder() {
        // Example: a request gets up to 30 seconds to connect and then up to 30 seconds per read
        // or write, so a slow but steady download is not cut off by these timeouts.
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS);
    }

    /**
     * 把回调投递到主线程
     */
    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable r) {
            // post() queues the callback on the main looper, so it runs after the main thread's
            // current work rather than at once.
            handler.post(r);
        }
    }
}
