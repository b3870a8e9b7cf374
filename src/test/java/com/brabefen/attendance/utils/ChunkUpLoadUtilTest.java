package com.brabefen.attendance.utils;

import android.app.Activity;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.model.UploadModel;
import com.brabefen.attendance.retrofit.RetrofitClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: chunked upload.
 */
public class ChunkUpLoadUtilTest extends AppTest {

    private static String part(MultipartBody body, String name) throws IOException {
        for (MultipartBody.Part part : body.parts()) {
            if (part.headers().get("Content-Disposition").contains("name=\"" + name + "\"")) {
                if (name.equals("file")) {
                    return String.valueOf(part.body().contentLength());
                }
                Buffer text = new Buffer();
                part.body().writeTo(text);
                return text.readUtf8();
            }
        }
        return null;
    }

    @Test
    public void sendsOneMiBChunksOfOneSessionAndReturnsTheLastResult() throws Exception {
        signIn();
        byte[] bytes = new byte[5 * 512 * 1024];
        new Random(7).nextBytes(bytes);
        File file = new File(app().getCacheDir(), "lesson.bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();

        // Watch the multipart bodies the app's file-system client sends.
        final List<MultipartBody> sent = Collections.synchronizedList(new ArrayList<MultipartBody>());
        RetrofitClient.getFileSystemInerFace(app());
        Field clientField = RetrofitClient.class.getDeclaredField("tokenClient");
        clientField.setAccessible(true);
        OkHttpClient client = (OkHttpClient) clientField.get(null);
        clientField.set(null, client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                sent.add((MultipartBody) chain.request().body());
                return chain.proceed(chain.request());
            }
        }).build());
        final UploadModel.ResultBean[] returned = new UploadModel.ResultBean[1];
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new ChunkUpLoadUtil(activity).uploadFile(new ChunkUpLoadUtil.OnReturn() {
                @Override
                public void onReturn(UploadModel.ResultBean resultBean) {
                    returned[0] = resultBean;
                }
            }, file);
            waitUntil("the upload's result", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return returned[0] != null;
                }
            });
        } finally {
            clientField.set(null, client);
        }

        List<String> chunks = new ArrayList<>();
        Set<String> sessions = new HashSet<>();
        for (MultipartBody body : sent) {
            chunks.add(part(body, "chunk") + "/" + part(body, "chunks") + " " + part(body, "file")
                    + " " + part(body, "userId"));
            sessions.add(part(body, "sessionId"));
        }
        assertEquals(Arrays.asList("0/3 1048576 u1", "1/3 1048576 u1", "2/3 524288 u1"), chunks);
        assertEquals(1, sessions.size());
        UploadModel.ResultBean result = returned[0];
        assertTrue(result.isDone());
        assertEquals("lesson.bin", result.getFileName());
        assertEquals(bytes.length, result.getFileSize());
        assertArrayEquals(bytes, server.file(result.getFileId()));
    }
}
