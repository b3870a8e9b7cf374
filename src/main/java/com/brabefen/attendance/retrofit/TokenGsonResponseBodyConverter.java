/*
 * Adds no behaviour of its own. It only passes the context, Gson and adapter to the
 * MyGsonCodeResponsBodyConverter constructor.
 */
package com.brabefen.attendance.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * 处理 token 的转换器: oauth/token 返回的是 Token 本身,没有 code 外层,直接按原样解析
 */
public class TokenGsonResponseBodyConverter<T> extends MyGsonCodeResponsBodyConverter<T> {

    /**
     * Package-private, so only code in this package can create it.
     */
    TokenGsonResponseBodyConverter(Context mContext, Gson gson, TypeAdapter<T> adapter) {
        super(mContext, gson, adapter);
    }
}
