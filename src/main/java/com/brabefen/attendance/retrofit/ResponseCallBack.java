/*
 * Retrofit callback base that can show a modal ProgressDialog while a call runs, tracks the call
 * in RequestManager and turns the outcome into onSuccess or onField. Both outcome paths first
 * dismiss the dialog and unregister the call, so neither is left behind even for a cancelled call.
 */
package com.brabefen.attendance.retrofit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求回调,可显示加载框;请求成功回调 onSuccess,失败回调 onField
 */
public abstract class ResponseCallBack<T> extends BaseCallBack<T> implements Callback<T> {
    private ProgressDialog mDialog;

    /**
     * 登记请求,页面销毁时可以通过 RequestManager.cancelAll() 取消
     */
    public ResponseCallBack(Call<T> call, Context context, boolean showDialog, String message) {
        this(context, showDialog, message);
        RequestManager.register(call);
    }

    public ResponseCallBack(Context context, boolean showDialog, String message) {
        // The dialog is shown only for an Activity that is not finishing; otherwise mDialog stays
        // null and dismissDialog does nothing.
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            mDialog = new ProgressDialog(context);
            mDialog.setMessage(message);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        dismissDialog();
        RequestManager.unregister(call);
        // 已取消的请求不再回调
        if (call.isCanceled()) {
            return;
        }
        // isSuccessful means an HTTP status from 200 to 299; any other status goes to onField
        // without the response.
        if (response.isSuccessful()) {
            onSuccess(response);
        } else {
            onField();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        dismissDialog();
        RequestManager.unregister(call);
        if (call.isCanceled()) {
            return;
        }
        t.printStackTrace();
        onField();
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
