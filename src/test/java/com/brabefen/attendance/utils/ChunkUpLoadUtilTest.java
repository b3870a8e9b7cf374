/*
 * Checks chunked upload end to end: a signed-in user's 2.5 MiB file of random bytes goes through
 * ChunkUpLoadUtil.uploadFile, and the test waits for the OnReturn callback. It then counts upload
 * POSTs in the server's request log and checks the returned name and size, and the bytes the
 * server assembled.
 */
package com.brabefen.attendance.utils;

import android.app.Activity;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.model.UploadModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Chunked upload.
 */
public class ChunkUpLoadUtilTest extends AppTest {

    @Test
    public void uploadsThreeChunksOfOneSessionAndReturnsTheLastResult() throws Exception {
        signIn();
        // 5 * 512 * 1024 = 2,621,440 bytes. The assertion of exactly three POSTs below holds only
        // for the chunk size ChunkUpLoadUtil uses with this length, so change the two together.
        byte[] bytes = new byte[5 * 512 * 1024];
        new Random(7).nextBytes(bytes);
        File file = new File(app().getCacheDir(), "lesson.bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();

        // A one-element array lets the anonymous callback, which may only capture effectively
        // final locals, hand its result back to the polling check.
        final UploadModel.ResultBean[] returned = new UploadModel.ResultBean[1];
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

        // Three chunks of one session from a known user, assembled by the stand-in in order.
        int posts = 0;
        for (String request : server.requests()) {
            if (request.equals("POST /attend/zuul/filesystem/file/upload")) {
                posts++;
            }
        }
        assertEquals(3, posts);
        UploadModel.ResultBean result = returned[0];
        assertTrue(result.isDone());
        assertEquals("lesson.bin", result.getFileName());
        assertEquals(bytes.length, result.getFileSize());
        // Byte-for-byte equality with the stored file shows the chunks were joined in order, not
        // just received.
        assertArrayEquals(bytes, server.file(result.getFileId()));
    }
}
