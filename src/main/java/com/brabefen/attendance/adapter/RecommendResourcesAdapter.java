/*
 * Backs a list of recommended resources in which each row shows a thumbnail, a name, a title and a
 * comment score. Tapping a row opens a detail screen chosen by file suffix and type code. getView
 * reuses rows through a tagged ViewHolder and installs a fresh click listener on each bind. Every
 * click path first sends operate(id, 0) through RetrofitClient, and only a successful response
 * with a non-null body starts the target activity with a Bundle of extras; on failure, onField
 * runs with an empty body and nothing happens. The hosting BaseActivity serves for inflation,
 * resources, network calls and navigation.
 */
package com.brabefen.attendance.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.activity.BaseActivity;
import com.brabefen.attendance.activity.PlayerActivity;
import com.brabefen.attendance.activity.ResourceFileDetailActivity;
import com.brabefen.attendance.activity.ResourcePackageDetailActivity;
import com.brabefen.attendance.activity.ResourceQuestionDetailActivity;
import com.brabefen.attendance.activity.ResourceTeachPackageDetailActivity;
import com.brabefen.attendance.activity.ResourceWorkDetailActivity;
import com.brabefen.attendance.activity.TeachResourcesPlayerActivity;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.model.SimplePageModel;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.utils.GlideLoader;
import com.brabefen.attendance.utils.StringUtils;
import com.brabefen.attendance.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RecommendResourcesAdapter extends BaseAdapter {
    /**
     * Host activity; also used for its startActivity(Class, Bundle) overload, which a plain
     * Context lacks.
     */
    private BaseActivity context;
    /**
     * May be null, in which case the list shows no rows; the reference is stored as given, so
     * outside changes to it appear after notifyDataSetChanged.
     */
    private List<MobileResourceInfoModel> list;

    public RecommendResourcesAdapter(BaseActivity context, List<MobileResourceInfoModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the framework never asks for positions in a missing
        // list.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row position doubles as the id, so ids stay stable only while the list order stays
        // fixed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so a row is inflated and its holder
        // stored as the tag; otherwise the holder is read back from the tag, which relies on every
        // row having come from this branch.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_recommend_resources, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final MobileResourceInfoModel item = list.get(i);
        final String typeCode = item.getTypeCode();
        // Name parts are joined with no separator; a null part becomes the text "null" under Java
        // string concatenation.
        holder.name.setText(item.getGradeName() + item.getCourseName() + item.getChapterName());
        // The score goes through its string form into a float for the stars; for example, a score
        // of 4.5 becomes "4.5" and then 4.5f. The same string is also shown as text on the next
        // line.
        holder.ratingBar.setRating(Float.valueOf(String.valueOf(item.getCommentScore())));
        holder.score.setText(String.valueOf(item.getCommentScore()));
        holder.title.setText(item.getTitle());

        // typeCode must be non-null, since switching on a null String throws NullPointerException.
        // Codes 5, 7 and 0 show fixed drawables. Code 8 shows its prepareCover thumbnail, or a
        // fallback drawable when the cover is empty. Any other code loads the thumbnail for
        // fileId.
        switch (typeCode) {
            case "5":
                new GlideLoader().loadLocalImage(holder.imageView, R.drawable.resource_question);
                break;
            case "7":
                new GlideLoader().loadLocalImage(holder.imageView, R.drawable.resource_ele_homework);
                break;
            case "8":
                if (StringUtils.isEmpty(item.getPrepareCover())) {
                    new GlideLoader().loadLocalImage(holder.imageView, R.drawable.teach_package);
                } else {
                    // The thumbnail address is FILE_THUMBNAIL followed by the id and the fixed
                    // query; for example, cover "c1" gives FILE_THUMBNAIL + "c1?source=1".
                    new GlideLoader().loadFileImage(holder.imageView, Urls.FILE_THUMBNAIL + item.getPrepareCover() + "?source=1");
                }
                break;
            case "0":
                new GlideLoader().loadLocalImage(holder.imageView, R.drawable.resource_package);
                break;
            default:
                new GlideLoader().loadFileImage(holder.imageView, Urls.FILE_THUMBNAIL + item.getFileId() + "?source=1");
                break;

        }


        // Replaced on every bind, so a recycled row's listener captures the current item rather
        // than the one the row showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The suffix check wins over the type code: any item whose suffix ends with an
                // entry of the fileEndingVideo array takes the video path, whatever its typeCode.
                // getSuffix must be non-null here, since endsWith is called on it.
                if (checkEndsWithInStringArray(item.getSuffix(), context.getResources().getStringArray(R.array.fileEndingVideo))) {
                    generateVideoRecord(item);
                } else {
                    switch (typeCode) {

                        case "5"://问答
                            generateQuestionRecord(item);
                            break;
                        case "7"://作业
                            generateWorkRecord(item);
                            break;
                        case "8"://教学包
                            generateTeachPackageRecord(item);
                            break;
                        case "0"://资源包
                            generatePackageRecord(item);
                            break;
                        default:
                            // Only the default branch checks size; a zero-size file shows a toast
                            // and returns before any request is sent.
                            if (item.getFileSize() == 0) {
                                ToastUtil.showShortMessage(context, "该文件不存在");
                                return;
                            }
                            generateRecord(item);
                            break;

                    }
                }
            }
        });

        return view;
    }

    /**
     * Sends the same request as the other generate methods. On success it opens the
     * teaching-package detail with the id under "resId", as generatePackageRecord does, whereas
     * the question, work and file screens receive it under "id".
     */
    private void generateTeachPackageRecord(final MobileResourceInfoModel item) {
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(context).operate(item.getId(), 0);
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, context, false, "") {
            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                // Navigation waits for the response, so the screen opens only after the request
                // returns a body; a null body leaves the user on the list.
                if (response != null && response.body() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("resId", item.getId());
                    context.startActivity(ResourceTeachPackageDetailActivity.class, bundle);
                }
            }

            @Override
            public void onField() {

            }
        });
    }

    private void generatePackageRecord(final MobileResourceInfoModel item) {
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(context).operate(item.getId(), 0);
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, context, false, "") {
            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                if (response != null && response.body() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("resId", item.getId());
                    context.startActivity(ResourcePackageDetailActivity.class, bundle);
                }
            }

            @Override
            public void onField() {

            }
        });
    }

    private void generateQuestionRecord(final MobileResourceInfoModel item) {
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(context).operate(item.getId(), 0);
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, context, false, "") {
            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                if (response != null && response.body() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.getId());
                    context.startActivity(ResourceQuestionDetailActivity.class, bundle);
                }
            }

            @Override
            public void onField() {

            }
        });
    }

    private void generateWorkRecord(final MobileResourceInfoModel item) {
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(context).operate(item.getId(), 0);
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, context, false, "") {
            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                if (response != null && response.body() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.getId());
                    context.startActivity(ResourceWorkDetailActivity.class, bundle);
                }
            }

            @Override
            public void onField() {

            }
        });
    }

    /**
     * For other files, the detail screen also receives fileId and a title built by appending the
     * suffix; for example, title "Notes" and suffix ".pdf" give "Notes.pdf".
     */
    private void generateRecord(final MobileResourceInfoModel item) {
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(context).operate(item.getId(), 0);
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, context, false, "") {
            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                if (response != null && response.body() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.getId());
                    bundle.putString("fileId", item.getFileId());
                    bundle.putString("title", item.getTitle() + item.getSuffix());
                    context.startActivity(ResourceFileDetailActivity.class, bundle);
                }
            }

            @Override
            public void onField() {

            }
        });
    }

    /**
     * 生成播放记录
     */
    private void generateVideoRecord(final MobileResourceInfoModel item) {
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(context).operate(item.getId(), 0);
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, context, false, "") {
            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                if (response != null && response.body() != null) {
                    // If either audit flag equals 1, the item opens TeachResourcesPlayerActivity
                    // with the URL, resId and a fixed title. Otherwise it opens PlayerActivity
                    // with only the URL, under "url".
                    if (item.getSchoolAudit() == 1||item.getDistrictAudit()==1) {
                        // The playlist address is VIDEO_URL + fileId + "/playlist.m3u8"; for
                        // example, fileId "f9" gives VIDEO_URL + "f9/playlist.m3u8".
                        String url = Urls.VIDEO_URL + item.getFileId() + "/playlist.m3u8";
                        Bundle bundle = new Bundle();
                        bundle.putString("videoUrl", url);
                        bundle.putString("resId", item.getId());
                        bundle.putString("title", "视频详情");
                        context.startActivity(TeachResourcesPlayerActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        String url = Urls.VIDEO_URL + item.getFileId() + "/playlist.m3u8";
                        bundle.putString("url", url);
                        context.startActivity(PlayerActivity.class, bundle);
                    }

                }
            }

            @Override
            public void onField() {

            }
        });
    }

    /**
     * Caches a row's six views, so getView fills recycled rows without repeating view lookups.
     */
    static class ViewHolder {
        @BindView(R.id.item_iv)
        ImageView imageView;
        @BindView(R.id.item_tv_course_name)
        TextView name;
        @BindView(R.id.item_tv_course_title)
        TextView title;
        @BindView(R.id.rating_bar)
        RatingBar ratingBar;
        @BindView(R.id.item_tv_comment_score)
        TextView score;
        @BindView(R.id.layout_item)
        LinearLayout layout;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 列表文件后缀匹配
     */
    private boolean checkEndsWithInStringArray(String string,
                                               String[] searchStrings) {
        // Returns true at the first entry that string ends with; for example, "a.mp4" checked
        // against {".avi", ".mp4"} stops at the second entry. An empty array gives false.
        boolean flag = false;
        for (String searchString : searchStrings) {
            if (string.endsWith(searchString)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

}
