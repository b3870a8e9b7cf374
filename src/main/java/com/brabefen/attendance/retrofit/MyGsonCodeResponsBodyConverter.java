/*
 * Turns every response body into T with the given TypeAdapter without checking any status code, so
 * error payloads are parsed too. convert first drains the body into one string through
 * getStringFromInputStream and then parses that string. GsonConverterFactory picks this class for
 * converterType values other than 1 and 2.
 */
package com.brabefen.attendance.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.brabefen.attendance.utils.StreamTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 自定义Gson转化器,不管成功还是失败，都要进行Convert,不去判断是否是成功
 */
public class MyGsonCodeResponsBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private Context mContext;

    MyGsonCodeResponsBodyConverter(Context mContext, Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
        this.mContext = mContext;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body is read with the platform default charset, which is UTF-8 on Android.
        String response = getStringFromInputStream(value.byteStream());
        gson.newJsonReader(value.charStream()).setLenient(true);
        return adapter.fromJson(response);
    }

    /**
     * 通过IO输入流来获取字符串
     */
    private static String getStringFromInputStream(InputStream is) {

        String line = "";
        StringBuilder total = new StringBuilder();
        BufferedReader rd = null;

        try {
            // Wraps the data and buffers it
            rd = new BufferedReader(new InputStreamReader(is));
            // readLine drops line breaks, so lines are joined directly; for example
            // "{\n\"code\":0\n}" becomes {"code":0}. An IOException stops the loop, and whatever
            // text was read so far is returned.
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // In the finally block the reader goes to StreamTools.closeStream whether or not
            // reading failed.
            StreamTools.closeStream(rd);
        }
        return total.toString();

    }
}
