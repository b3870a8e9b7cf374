/*
 * Extends the player screen with a resource's details. super.onCreate already inflates the layout
 * from getLayoutId, reads the video address from getVideoUrl and creates the controller;
 * ButterKnife then binds this layout's views into these fields. getDetail fills in the name,
 * download count and score and keeps the model. Only after that can the download button act: it
 * first records the download through operate, then fetches the file by its id.
 */
package com.brabefen.attendance.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.model.SimplePageModel;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.utils.LoadOpenFile;
import com.brabefen.attendance.view.TouchableSeekbar;
import com.wang.avi.AVLoadingIndicatorView;


import retrofit2.Call;
import retrofit2.Response;

/**
 * Plays an audited video resource (extra "videoUrl") and shows its name, download count and score
 * (getDetail of extra "resId"); the download button records the download and opens the file.
 */
public class TeachResourcesPlayerActivity extends PlayerActivity {
    /**
     * These fields are bound by ButterKnife.bind in onCreate and stay null before that call. Some
     * share names with private fields of PlayerActivity and refer to views with the same ids.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.surface)
    SurfaceView surface;
    @BindView(R.id.play)
    RelativeLayout play;
    @BindView(R.id.start_play)
    ImageView startPlay;
    @BindView(R.id.current)
    TextView current;
    @BindView(R.id.seek)
    TouchableSeekbar seek;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.full_screen)
    ImageView fullScreen;
    @BindView(R.id.controller)
    LinearLayout controller;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;
    @BindView(R.id.view_frame)
    RelativeLayout viewFrame;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_down_num)
    TextView tvDownNum;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.layout_below)
    LinearLayout layoutBelow;
    @BindView(R.id.layout_down)
    LinearLayout layoutDown;
    @BindView(R.id.layout_share)
    LinearLayout layoutShare;
    @BindView(R.id.layout_ping)
    LinearLayout layoutPing;
    @BindView(R.id.rv_introduction)
    RecyclerView recyclerView;
    @BindView(R.id.status)
    View status;

    private String resId;
    /**
     * Null until getDetail answers; the download button needs it.
     */
    private MobileResourceInfoModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow super.onCreate, which sets the content view that ButterKnife
        // searches.
        ButterKnife.bind(this);
        // The details below the video hide in full screen.
        videoMediaControner.setHideView(layoutBelow);
        // The themed status bar is drawn over the layout, so showStatus sizes the status spacer to
        // push the content below it.
        initdeepStatusBar();
        showStatus(status);
        resId = getIntent().getStringExtra("resId");
        tvTitle.setText(getIntent().getStringExtra("title"));
        layoutDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before getDetail has answered does nothing.
                if (model != null) {
                    downloadResource();
                }
            }
        });
        getDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teach_resources_player;
    }

    @Override
    protected String getVideoUrl() {
        return getIntent().getStringExtra("videoUrl");
    }

    private void getDetail() {
        Call<BaseModel<MobileResourceInfoModel>> call = RetrofitClient.getApiInterface(me).getDetail(resId);
        call.enqueue(new ResponseCallBack<BaseModel<MobileResourceInfoModel>>(call, me, false, "") {
            @Override
            public void onSuccess(Response<BaseModel<MobileResourceInfoModel>> response) {
                if (response.body() != null && response.body().data != null) {
                    model = response.body().data;
                    tvName.setText(model.getTitle());
                    tvDownNum.setText(String.valueOf(model.getDownloadCount()));
                    tvScore.setText(String.valueOf(model.getCommentScore()));
                }
            }

            @Override
            public void onField() {
            }
        });
    }

    /**
     * 下载资源: records the download (operate 2), then downloads and opens the file
     */
    private void downloadResource() {
        // Passes 2 as the operation for this resource; the file is fetched only after this call
        // returns a body.
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(me).operate(resId, 2);
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, me, false, "") {
            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                if (response.body() != null) {
                    // The saved name joins title and suffix directly, with no dot added here; for
                    // example, title "Lesson 1" with suffix ".mp4" gives "Lesson 1.mp4".
                    new LoadOpenFile(me).load(Urls.FILE_DOWNLOAD + model.getFileId(),
                            model.getTitle() + model.getSuffix());
                }
            }

            @Override
            public void onField() {
            }
        });
    }
}
