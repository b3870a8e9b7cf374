/*
 * Exercises the app's network layer through ResponseCallBack and the custom Gson converter.
 * Recorder subclasses the app callback and stores whether onSuccess or onField ran. enqueue starts
 * a call with a Recorder and polls until one of them has. The tests cover a detail answer with
 * code zero, which parses with no toast, and an unknown id, which gives a null body plus the
 * server's message as a toast. They also cover a truncated JSON body, which the converter turns
 * into null rather than an exception, and RequestManager.cancelAll, which silences a call that is
 * still in flight.
 */
package com.brabefen.attendance.retrofit;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The network layer that the screens' server calls go through. RetrofitClient, the converters and
 * ResponseCallBack (the teaching player's resource detail, known and unknown, and a malformed
 * answer), and RequestManager.cancelAll (the recommended, package, teaching package and comments
 * fragments when their views go).
 */
public class NetworkLayerTest extends AppTest {

    /** Remembers what the app's callback was told. */
    private static class Recorder<T> extends ResponseCallBack<T> {
        /**
         * Holds the response passed to onSuccess, and stays null if that was never called.
         */
        Response<T> success;
        /**
         * Set when the failure callback onField runs.
         */
        boolean field;

        Recorder(Call<T> call) {
            super(call, app(), false, "");
        }

        @Override
        public void onSuccess(Response<T> response) {
            success = response;
        }

        @Override
        public void onField() {
            field = true;
        }

        /**
         * True once either callback has run, which is what enqueue waits for.
         */
        boolean answered() {
            return success != null || field;
        }
    }

    private static <T> Recorder<T> enqueue(Call<T> call) throws Exception {
        final Recorder<T> recorder = new Recorder<>(call);
        call.enqueue(recorder);
        waitUntil("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polling this flag blocks the test until the enqueued call has reached one of the
                // two callbacks.
                return recorder.answered();
            }
        });
        return recorder;
    }

    @Test
    public void codeZeroIsParsedAndAnotherCodeGivesANullBodyAndTheMessage() throws Exception {
        signIn();
        ApiInterface api = RetrofitClient.getApiInterface(app());
        Recorder<BaseModel<MobileResourceInfoModel>> found = enqueue(api.getDetail("r-pdf-1"));
        assertEquals("有理数教案", found.success.body().data.getTitle());
        assertNull(ShadowToast.getTextOfLatestToast());

        Recorder<BaseModel<MobileResourceInfoModel>> unknown = enqueue(api.getDetail("r-none"));
        // A non-zero code still arrives through onSuccess, but with a null body, and the message
        // is shown as a toast.
        assertNull(unknown.success.body());
        assertEquals("资源不存在: r-none", waitForToast());
    }

    @Test
    public void malformedJsonGivesANullBody() throws Exception {
        Type type = new TypeToken<BaseModel<MobileResourceInfoModel>>() {
        }.getType();
        // The converter factory is used directly, with no call or server; the JSON stops right
        // after "data":, so parsing cannot complete.
        Object body = new GsonConverterFactory(app(), new Gson(), 1)
                .responseBodyConverter(type, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":\"0\",\"data\":"));
        assertNull(body);
    }

    @Test
    public void cancelledCallCallsNothing() throws Exception {
        signIn();
        Call<BaseModel<MobileResourceInfoModel>> call = RetrofitClient.getApiInterface(app()).getDetail("r-pdf-1");
        Recorder<BaseModel<MobileResourceInfoModel>> recorder = new Recorder<>(call);
        call.enqueue(recorder);
        // Cancelling right after enqueue, before the main looper has run, means settling
        // afterwards must deliver neither success nor failure.
        RequestManager.cancelAll();
        settle();
        assertFalse(recorder.answered());
    }
}
