/*
 * Holds one static, synchronized list of in-flight calls shared by every screen; callbacks
 * register and unregister them, and cancelAll cancels them all at once.
 */
package com.brabefen.attendance.retrofit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

/**
 * 管理进行中的网络请求,页面销毁时统一取消
 */
public class RequestManager {

    private static final List<Call<?>> calls = Collections.synchronizedList(new ArrayList<Call<?>>());

    public static void register(Call<?> call) {
        calls.add(call);
    }

    public static void unregister(Call<?> call) {
        calls.remove(call);
    }

    /**
     * 取消所有登记的请求
     */
    public static void cancelAll() {
        List<Call<?>> pending;
        // Copy and clear under one lock, so no call registered in between is dropped without being
        // cancelled; cancel() then runs without holding the lock.
        synchronized (calls) {
            pending = new ArrayList<>(calls);
            calls.clear();
        }
        for (Call<?> call : pending) {
            call.cancel();
        }
    }
}
