/*
 * Runs the app's update check in three variants that share one flow. Each enqueues the apkUpdate
 * request from RetrofitClient and compares the package code in the reply with the installed
 * version code from AppInfoUtils. Only when the server's code is higher does it show a
 * non-cancelable SystemUpdateDialogFragment on the Activity's FragmentManager. detection is the
 * visible variant: it shows a progress dialog, closes it in both callbacks, and toasts when the
 * app is already current or the request fails. firstDetection stays silent unless an update
 * exists, and restartDetection differs from it only in the dialog's button label.
 */
package com.brabefen.attendance.utils;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;

import com.brabefen.attendance.model.ApkUpdateInfo;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.view.SystemUpdateDialogFragment;

import retrofit2.Call;
import retrofit2.Response;

public class Apkdetection {
    /**
     * The Activity is needed, not just a Context, because it also supplies the FragmentManager
     * that hosts the update dialog.
     */
    private Activity mContext;
    public Apkdetection(Activity activity){
        mContext=activity;
    }
    public void detection(){
       // Final so the anonymous callback can close it; both onSuccess and onField dismiss it, so
       // the dialog never outlives the reply.
       final ProgressDialog mDialog=new ProgressDialog(mContext);
        mDialog.setMessage("版本检测中");
        mDialog.show();
        Call<BaseModel<ApkUpdateInfo>> call = RetrofitClient.getApiInterface(mContext).apkUpdate();
        call.enqueue(new ResponseCallBack<BaseModel<ApkUpdateInfo>>(call, mContext,false,"") {
            @Override
            public void onSuccess(Response<BaseModel<ApkUpdateInfo>> response) {
                mDialog.dismiss();
                if (response.body() != null) {
                    ApkUpdateInfo versionUpdate = response.body().data;
                    // The comparison is strict, so equal codes count as current: server 12 against
                    // installed 12 gives the toast, while server 13 gives the dialog.
                    if (versionUpdate.getPkgCode() > AppInfoUtils.getCurVersionCode(mContext)) {
                        SystemUpdateDialogFragment systemUpdateDialogFragment = SystemUpdateDialogFragment.getInstance(versionUpdate,mContext);
                        FragmentManager fragmentManager = mContext.getFragmentManager();
                        // Back presses and outside taps cannot close the dialog, so the user has
                        // to answer through its buttons.
                        systemUpdateDialogFragment.setCancelable(false);
                        systemUpdateDialogFragment.changeUpdateButtonText( "立即更新");
                        // All three methods use the tag "version_update" for the dialog.
                        systemUpdateDialogFragment.show(fragmentManager, "version_update");
                }else {
                        ToastUtil.showShortMessage(mContext, "当前已是最新版本");
                    }
                }
            }

            @Override
            public void onField() {
                mDialog.dismiss();
                ToastUtil.showShortMessage(mContext,"更新失败！！！！！");
            }
        });

    }
    /**
     * Same request and comparison as detection, but with no progress dialog, no up-to-date toast
     * and an empty failure callback, so the user sees something only when a newer package exists.
     */
    public void firstDetection(){
        Call<BaseModel<ApkUpdateInfo>> call = RetrofitClient.getApiInterface(mContext).apkUpdate();
        call.enqueue(new ResponseCallBack<BaseModel<ApkUpdateInfo>>(call, mContext,false,"") {
            @Override
            public void onSuccess(Response<BaseModel<ApkUpdateInfo>> response) {
                if (response.body() != null) {
                    ApkUpdateInfo versionUpdate = response.body().data;
                    if (versionUpdate.getPkgCode() > AppInfoUtils.getCurVersionCode(mContext)) {
                        SystemUpdateDialogFragment systemUpdateDialogFragment = SystemUpdateDialogFragment.getInstance(versionUpdate,mContext);
                        FragmentManager fragmentManager = mContext.getFragmentManager();
                        systemUpdateDialogFragment.setCancelable(false);
                        systemUpdateDialogFragment.changeUpdateButtonText( "立即更新");
                        systemUpdateDialogFragment.show(fragmentManager, "version_update");
                    }
                }
            }

            @Override
            public void onField() {

            }
        });
    }
      /**
       * Identical to firstDetection except for the button text, which asks to download again
       * rather than update now.
       */
      public void restartDetection(){
        Call<BaseModel<ApkUpdateInfo>> call = RetrofitClient.getApiInterface(mContext).apkUpdate();
        call.enqueue(new ResponseCallBack<BaseModel<ApkUpdateInfo>>(call, mContext,false,"") {
            @Override
            public void onSuccess(Response<BaseModel<ApkUpdateInfo>> response) {
                if (response.body() != null) {
                    ApkUpdateInfo versionUpdate = response.body().data;
                    if (versionUpdate.getPkgCode() > AppInfoUtils.getCurVersionCode(mContext)) {
                        SystemUpdateDialogFragment systemUpdateDialogFragment = SystemUpdateDialogFragment.getInstance(versionUpdate,mContext);
                        FragmentManager fragmentManager = mContext.getFragmentManager();
                        systemUpdateDialogFragment.setCancelable(false);
                        systemUpdateDialogFragment.changeUpdateButtonText( "重新下载");
                        systemUpdateDialogFragment.show(fragmentManager, "version_update");
                    }
                }
            }

            @Override
            public void onField() {

            }
        });
    }



}
