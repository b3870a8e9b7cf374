package com.brabefen.attendance.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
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
import com.brabefen.attendance.view.VideoMediaControner;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Plays an audited video resource (extra "videoUrl") and shows its name, download count and score
 * (getDetail of extra "resId"); the download button records the download and opens the file.
 */
public class TeachResourcesPlayerActivity extends BaseActivity {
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

    private MediaPlayer mediaPlayer;
    private VideoMediaControner videoMediaControner;
    private Handler handler = new Handler();
    private String videoUrl;
    private String resId;
    /**
     * Null until getDetail answers; the download button needs it.
     */
    private MobileResourceInfoModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_resources_player);
        ButterKnife.bind(this);
        initdeepStatusBar();
        showStatus();
        videoUrl = getIntent().getStringExtra("videoUrl");
        resId = getIntent().getStringExtra("resId");
        tvTitle.setText(getIntent().getStringExtra("title"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    downloadResource();
                }
            }
        });
        mediaPlayer = new MediaPlayer();
        initVideo();
        getDetail();
    }

    /**
     * The spacer takes the status bar's height from Lollipop on (as WebActivity does).
     */
    private void showStatus() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = -1;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            status.getLayoutParams().height = height;
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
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
        Call<BaseModel<SimplePageModel>> call = RetrofitClient.getApiInterface(me).operate(resId, 2);
        call.enqueue(new ResponseCallBack<BaseModel<SimplePageModel>>(call, me, false, "") {
            @Override
            public void onSuccess(Response<BaseModel<SimplePageModel>> response) {
                if (response.body() != null) {
                    new LoadOpenFile(me).load(Urls.FILE_DOWNLOAD + model.getFileId(),
                            model.getTitle() + model.getSuffix());
                }
            }

            @Override
            public void onField() {
            }
        });
    }

    private void initVideo() {
        surface.getHolder().setKeepScreenOn(true);// 屏幕常亮
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // 控制view初始化; the details below the video hide in full screen.
        videoMediaControner = new VideoMediaControner(this);
        videoMediaControner.setMediaPlayer(mediaPlayer);
        videoMediaControner.setLayout(viewFrame);
        videoMediaControner.setSurfaceView(surface);
        videoMediaControner.setHideView(layoutBelow);
        videoMediaControner.setEnabled(true);
        surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoMediaControner.showOrHiddenController();
            }
        });
        avi.show();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    init(videoUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    private void init(String path) throws IOException {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(path);
        mediaPlayer.setDisplay(surface.getHolder());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                videoMediaControner.init();
                avi.hide();
                videoMediaControner.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                play.setVisibility(View.VISIBLE);
                videoMediaControner.stop();
                videoMediaControner.setEnabled(true);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
        mediaPlayer.prepare();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer.isPlaying()) {
            videoMediaControner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        videoMediaControner.stop();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onBackPressed() {
        if (videoMediaControner.isFullScreen()) {
            videoMediaControner.full();
        } else {
            super.onBackPressed();
        }
    }
}
