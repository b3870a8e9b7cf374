/*
 * Parses a response into T only when its JSON "code" field is 0 and otherwise returns null.
 * Callers therefore get a null body for any other code, a missing code or text that is not a JSON
 * object. The body is read fully into a string first, because it is inspected with JSONObject and
 * then parsed again by the TypeAdapter. GsonConverterFactory picks this class for converterType 1.
 */
package com.brabefen.attendance.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.brabefen.attendance.utils.StreamTools;
import com.brabefen.attendance.utils.StringUtils;
import com.brabefen.attendance.utils.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * 自定义Gson转化器,添加我们自己的错误处理,判断是否成功
 */
final public class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private Context mContext;

    MyGsonResponseBodyConverter(Context mContext, Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
        this.mContext = mContext;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = getStringFromInputStream(value.byteStream());
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString turns a numeric code into text, so 0 and "0" both match below. A missing
            // "code" throws JSONException, which the catch turns into null.
            String status = jsonObject.getString("code");
            if (StringUtils.isEmpty(status)) {
                return null;
            }
            // For example, {"code":0,...} is parsed into T, and {"code":401,"message":"x"} shows
            // "x" and returns null. If "message" is absent, getString throws before the toast and
            // the catch returns null without showing anything.
            if (status.equals(String.valueOf(0))) {
                gson.newJsonReader(value.charStream()).setLenient(true);
                return adapter.fromJson(response);
            } else {
                // 非成功状态时提示服务端返回的信息
                ToastUtil.showShortMessage(mContext, jsonObject.getString("message"));
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The response body is closed on every path, including the early null returns and JSON
            // failures.
            value.close();
        }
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
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamTools.closeStream(rd);
        }
        return total.toString();

    }
}
