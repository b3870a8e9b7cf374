package com.brabefen.attendance.retrofit;

import retrofit2.Response;

/**
 * 请求回调
 */
public abstract class BaseCallBack<T> {

    /**
     * 请求成功
     */
    public abstract void onSuccess(Response<T> response);

    /**
     * 请求失败
     */
    public abstract void onField();
}
