/*
 * Uploads a file in 1 MiB pieces strictly one after another. uploadFile works out the piece count
 * and a random session id, then uplade sends one piece and, from its success callback, calls
 * itself for the next index, so pieces never travel in parallel. Each multipart form carries the
 * bytes, the session id, the user id from the preference config, the total and the index. After
 * the last piece, or as soon as any piece fails, the result or null goes to the OnReturn listener,
 * which uploadFile(OnReturn, File) sets before starting.
 */
package com.brabefen.attendance.utils;

import android.app.Activity;

import com.brabefen.attendance.CustomApplication;
import com.brabefen.attendance.config.IConfig;
import com.brabefen.attendance.model.UploadModel;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;

import java.io.File;
import java.util.UUID;

import cwj.androidfilemanage.utils.FileUtil;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 分块上传
 */
public class ChunkUpLoadUtil {
    private Activity mActivity;
    /**
     * Piece size in bytes; it also gives each piece's file offset in uplade.
     */
    private int blockLength = 1024 * 1024;// 每块的大小 1M
    private int chunk = 0;  //分块初始化值
    private int chuncks = 0; //分块总数
    private UploadModel.ResultBean resultBean;
    public OnReturn onReturn;
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    private IConfig config;

    public ChunkUpLoadUtil (Activity activity){
        mActivity=activity;
        config=((CustomApplication) mActivity.getApplication()).getPreferenceConfig();
    }
    /**
     * @param file 要上传的文件
     */
    public void uploadFile(File file) {
        // Ceiling division below: a 2621440-byte file gives 2 full pieces plus 1, so 3, and
        // exactly 2097152 bytes gives 2. An empty file gives 0, yet index 0 is still sent once.
        chunk = 0;
        chuncks = 0;
        //先计算下一共分成多少块
        if (file.length() % blockLength == 0)
            chuncks = (int) file.length() / blockLength;
        else
            chuncks = (int) file.length() / blockLength + 1;
        // One id for every piece of this file so they can be grouped; each call to uploadFile
        // makes a new one.
        String sessionId = UUID.randomUUID() + "";
        uplade(chuncks, chunk, file, sessionId);//启动上传任务,一块一块上传

    }
    public void uplade(final int chuncks , final int chunk , final File file , final String sessionId) {
        // Reads from offset blockLength times the index, so index 2 starts at byte 2097152.
        byte[] block = FileUtil.getBlock(blockLength * chunk,file,blockLength);
        RequestBody requestBody = RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), block);
        MultipartBody multipartBody=new MultipartBody.Builder("AaB03x")
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), requestBody)
                .addFormDataPart("sessionId", sessionId)
                .addFormDataPart("userId", config.getString("userId",""))
                .addFormDataPart("chunks", chuncks+"")
                .addFormDataPart("chunk", chunk+"")
                .build();

        // The next piece is requested only from this success callback, which keeps the pieces in
        // order.
        RetrofitClient.getFileSystemInerFace(mActivity).chunkUpLoad(multipartBody).enqueue(new ResponseCallBack<UploadModel>(mActivity,false,"正在上传") {
            @Override
            public void onSuccess(Response<UploadModel> response) {
                // With 3 pieces, success of index 2 gives i = 3, which is not below 3, so the
                // reply is read as the final one.
                int i=chunk+1;
                if (i < chuncks) {//如果上传的块小于总数就整个递归
                    uplade(chuncks, i , file,sessionId);
                }else if (response!=null){//否则说明已经上传完了
                    // Only the last piece's reply supplies the result passed to the listener.
                    resultBean=response.body().getResult();
                    onReturn.onReturn(resultBean);
                }else {
                    resultBean=null;
                    onReturn.onReturn(resultBean);
                }
            }
            @Override
            public void onField() {
                // One failed piece ends the whole upload: later pieces are never sent and the
                // listener gets null.
                resultBean=null;
                onReturn.onReturn(resultBean);
            }
        });
    }
    /**
     * Called once per upload, with the server's result or with null.
     */
    public interface OnReturn {
         void onReturn(UploadModel.ResultBean resultBean);
    }

    public void uploadFile(OnReturn onReturn, File file) {
        // uploadFile(File) alone keeps whatever listener was stored before, so this overload is
        // the way to attach one.
        this.onReturn=onReturn;
        uploadFile(file);
    }
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MediaType.parse(MULTIPART_FORM_DATA), descriptionString);
    }


}
