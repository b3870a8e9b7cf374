/*
 * Supplies Retrofit with Gson-backed converters. Responses go to one of three converter classes,
 * picked by the int converterType given at construction, and request bodies are serialized by
 * MyGsonRequestBodyConverter with the same Gson. For each declared type the Gson instance builds a
 * TypeAdapter, which is handed to the chosen converter together with the stored Context.
 */
package com.brabefen.attendance.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 自定义一个类继承转换器工厂
 */
public class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;
    private Context mContext;
    /**
     * A value of 1 selects MyGsonResponseBodyConverter and 2 selects
     * TokenGsonResponseBodyConverter. Any other value, for example 0 or 3, selects
     * MyGsonCodeResponsBodyConverter.
     */
    private int converterType;

    public GsonConverterFactory create(Context mContext, int converterType) {
        // Builds a new factory that uses a default Gson.
        return create(mContext, new Gson(), converterType);
    }

    public GsonConverterFactory create(Context mContext, Gson gson, int converterType) {
        this.mContext = mContext;
        return new GsonConverterFactory(mContext, gson, converterType);
    }

    public GsonConverterFactory(Context mContext, Gson gson, int converterType) {
        this.mContext = mContext;
        this.converterType = converterType;
        // A null Gson is rejected here, so later adapter lookups need no null check.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    /**
     * 处理解析、转换返回的ResponseBody，根据类型选择转换器
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        // type is the Call's type argument, for example BaseModel<SignResult> for
        // ApiInterface.sign, so the adapter parses the whole response envelope.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // 默认处理成功失败
        if (converterType == 1) {
            return new MyGsonResponseBodyConverter<>(mContext, gson, adapter);

        }
        // 处理token
        else if (converterType == 2) {
            return new TokenGsonResponseBodyConverter<>(mContext, gson, adapter);
        }
        // 默认处理所有的状态,由自己去处理
        else {
            return new MyGsonCodeResponsBodyConverter<>(mContext, gson, adapter);
        }
    }

    /**
     * 请求体使用自定义的Gson转换器
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new MyGsonRequestBodyConverter<>(gson, adapter);
    }


}
