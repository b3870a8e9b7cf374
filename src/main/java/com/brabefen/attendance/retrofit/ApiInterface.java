/*
 * Declares the Retrofit endpoints as methods returning Call objects, which the caller executes or
 * enqueues; each relative path is resolved against the Retrofit base URL. Path values replace the
 * matching {name} segment, while Query and QueryMap entries become URL query parameters, so
 * saveComments sends its values in the URL even though it is a POST. login is sent form-encoded,
 * and the Multipart methods send a MultipartBody.Part. resources and queryResources hit the same
 * path, the first with four fixed parameters and the second with any map. When the client uses
 * GsonConverterFactory, the converterType chosen there decides how each response body is parsed.
 */
package com.brabefen.attendance.retrofit;

import com.brabefen.attendance.model.ApkUpdateInfo;
import com.brabefen.attendance.model.BaseCodeIntModel;
import com.brabefen.attendance.model.BaseListDataModel;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.FindPsdBody;
import com.brabefen.attendance.model.GradClassModel;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.model.NoticeAtt;
import com.brabefen.attendance.model.RegisterBody;
import com.brabefen.attendance.model.ResourceCourseModel;
import com.brabefen.attendance.model.ResourceGradationModel;
import com.brabefen.attendance.model.ResourceType;
import com.brabefen.attendance.model.ResourceWorkModel;
import com.brabefen.attendance.model.SignResult;
import com.brabefen.attendance.model.SimpleCommentModel;
import com.brabefen.attendance.model.SimplePageModel;
import com.brabefen.attendance.model.Token;
import com.brabefen.attendance.model.UploadModel;
import com.brabefen.attendance.model.isRegisterModel;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 接口
 */
public interface ApiInterface {

    /**
     * 检测升级
     */
    @GET("api/pkg/latest")
    Call<BaseModel<ApkUpdateInfo>> apkUpdate();

    /**
     * 登录
     */
    @FormUrlEncoded
    @Headers("Content-Encoding:gzip")
    @POST("oauth/token")
    Call<Token> login(@Field("username") String userName, @Field("password") String password
            , @Field("grant_type") String grant_type);

    /**
     * 分片上传
     */
    @POST("file/upload")
    Call<UploadModel> chunkUpLoad(@Body MultipartBody body);

    /**
     * 获取验证码
     */
    @GET("users/ops/registry/verify")
    Call<BaseModel> getVerify(@QueryMap HashMap<String,String> params);

    /**
     * 注册
     */
    @POST("users/ops/registry/submit")
    Call<BaseModel> register(@Body RegisterBody body);

    /**
     * 判断账号是否已注册
     */
    @GET("users/ops/registry/{account}/bool")
    Call<BaseModel<isRegisterModel>> isRegister(@Path("account") String account);

    /**
     * 查询可用年级
     */
    @GET("platform/mobile/gradation")
    Call<BaseListDataModel<ResourceGradationModel>> findGradation(@Query("status") String status);

    /**
     * Sends both arguments as query parameters. For example, status "1" and gradeId "7" produce
     * GET platform/mobile/courseDist/course?status=1&gradeId=7. Retrofit leaves out a query
     * parameter whose value is null. The list is wrapped in BaseListDataModel, the same wrapper
     * findGradation uses.
     */
    @GET("platform/mobile/courseDist/course")
    Call<BaseListDataModel<ResourceCourseModel>> getResourceCourse(@Query("status") String status
            , @Query("gradeId") String gradeId);

    /**
     * 忘记密码验证
     */
    @GET("users/ops/forget/verify")
    Call<BaseModel> getPsdVerify(@QueryMap HashMap<String,String> params);

    /**
     * 忘记密码重置
     */
    @POST("users/ops/forget/overlay")
    Call<BaseModel> overlayPwd(@Body FindPsdBody body);

    /**
     * 根据登入的账号信息查询可用的资源库列表
     */
    @GET("resource/ReskeyValueList")
    Call<BaseListDataModel<ResourceType>> getResourceTypeList(@Query("userId") String userId);


    /**
     * 用户上传头像
     */
    @Multipart
    @POST("users/avatar/upload")
    Call<BaseModel> uploadPhotoImage(@QueryMap HashMap<String, String> hashMap
            , @Part MultipartBody.Part part);


    /**
     * 根据登录的账号信息查询可用的资源库列表
     */
    @GET("resource/mobile/resources/types/{userId}")
    Call<BaseModel<List<ResourceType>>> getResourceTypes(@Path("userId")String userId);

    /**
     * 获取详细资源信息
     */
    @GET("resource/mobile/resources/details/{ID}")
    Call<BaseModel<MobileResourceInfoModel>> getPackageDetail(@Path("ID") String id);

    /**
     * 查询文件转换结果
     */
    @GET("file/convertresult/{id}")
    Call<String> ConvertResult(@Path("id") String id);

    /**
     * 获取资源详情
     */
    @GET("resource/mobile/resources/{ID}")
    Call<BaseModel<MobileResourceInfoModel>> getDetail(@Path("ID") String id);


    /**
     * 资源操作(点赞、踩、下载)
     *
     * @param resId   资源ID
     * @param operate 操作类型
     */
    @GET("resource/mobile/resources/operate/{resId}/{operate}")
    Call<BaseModel<SimplePageModel>> operate(@Path("resId") String resId
            , @Path("operate") int operate);

    /**
     * 保存评论
     */
    @POST("resource/mobile/resources/comments")
    Call<BaseCodeIntModel<SimpleCommentModel>> saveComments(@Query("commentContent") String content
            , @Query("creatorId") String creatorId, @Query("resId") String resId);

    /**
     * 查询资源评论
     */
    @GET("resource/mobile/resources/comments")
    Call<BaseModel<SimpleCommentModel>> findComments(@Query("page") int page
            , @Query("size") int size, @Query("filter") String filter
            , @Query("order") String order);

    /**
     * 批量删除下载记录
     */
    @DELETE("resource/mobile/resources/download/batch")
    Call<BaseModel<SimplePageModel>> deleteBatchDownloadById(@Query("ids") String ids);

    /**
     * 获取个人资源列表
     */
    @GET("resource/mobile/resources/personals")
    Call<BaseModel<SimplePageModel>> queryPersonalResources(@Query("page") int page
            , @Query("size") int size, @Query("filter") String filter, @Query("order") String order);

    /**
     * 根据条件获取资源列表
     */
    @GET("thirdParty/solr/query")
    Call<BaseModel<SimplePageModel>> resources(@Query("page") int page
            , @Query("size") int size, @Query("filter") String filter
            , @Query("order") String order);

    /**
     * 获取资源(全文检索)
     */
    @GET("thirdParty/solr/query")
    Call<BaseModel<SimplePageModel>> queryResources(@QueryMap HashMap<String,String> maps);

    /**
     * 获取年级列表
     */
    @GET("resource/gradation/list")
    Call<BaseListDataModel<GradClassModel>> getGradationList(@QueryMap HashMap<String,String> params);

    /**
     * 通过资源id获取作业
     */
    @GET("resource/resourceInfos/{id}")
    Call<BaseModel<ResourceWorkModel>> resourceDeteal(@Path("id") String id);


    /**
     * 上传审批流程文件
     */
    @Multipart
    @POST("process/approved/upload/{taskId}")
    Call<BaseModel<String>> uploadImage(@Path("taskId") String taskId, @Part MultipartBody.Part part);

    /**
     * 上传公告通知文件
     */
    @Multipart
    @POST("notice/announcement/uploadNoticeAnnex")
    Call<BaseModel<NoticeAtt>> uploadFile(@Part MultipartBody.Part part);

    /**
     * 扫码签到
     * @param params 查询参数
     */
    @GET("jtpx/api/trainMobile/qrCodeSign")
    Call<BaseModel<SignResult>> sign(@QueryMap HashMap<String, String> params);
}
