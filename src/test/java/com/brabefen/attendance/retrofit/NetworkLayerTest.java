package com.brabefen.attendance.retrofit;

import android.os.Looper;

import com.brabefen.attendance.AppTest;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.model.Token;
import com.brabefen.attendance.utils.ToastUtil;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 3: the network layer (RetrofitClient, the converters, ResponseCallBack, RequestManager, ToastUtil).
 */
public class NetworkLayerTest extends AppTest {

    /** Remembers what the app's callback was told. */
    private static class Recorder<T> extends ResponseCallBack<T> {
        Response<T> success;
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
        assertNull(unknown.success.body());
        assertEquals("资源不存在: r-none", waitForToast());
    }

    @Test
    public void malformedJsonGivesANullBody() throws Exception {
        Type type = new TypeToken<BaseModel<MobileResourceInfoModel>>() {
        }.getType();
        Object body = new GsonConverterFactory(app(), new Gson(), 1)
                .responseBodyConverter(type, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":\"0\",\"data\":"));
        assertNull(body);
    }

    @Test
    public void refusedLoginReachesOnField() throws Exception {
        Recorder<Token> login = enqueue(RetrofitClient.getLocalApiInterface(app())
                .login(ORG_ID + ":" + ACCOUNT, "wrong", "password"));
        assertEquals(true, login.field);
        assertNull(login.success);
    }

    @Test
    public void cancelledCallCallsNothing() throws Exception {
        signIn();
        Call<BaseModel<MobileResourceInfoModel>> call = RetrofitClient.getApiInterface(app()).getDetail("r-pdf-1");
        Recorder<BaseModel<MobileResourceInfoModel>> recorder = new Recorder<>(call);
        call.enqueue(recorder);
        RequestManager.cancelAll();
        settle();
        assertFalse(recorder.answered());
    }

    @Test
    public void toastFromABackgroundThreadShowsOnTheMainThread() throws Exception {
        final Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtil.showShortMessage(app(), "来自后台");
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            }
        });
        worker.start();
        worker.join();
        assertNull(thrown[0]);
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("来自后台", ShadowToast.getTextOfLatestToast());
    }
}
