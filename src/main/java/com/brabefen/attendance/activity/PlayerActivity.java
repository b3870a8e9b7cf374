/*
 * Plays one network video on a SurfaceView. onCreate inflates getLayoutId, reads getVideoUrl,
 * creates the MediaPlayer and wires it to the VideoMediaControner. One second later init sets the
 * source and starts an asynchronous prepare; onPrepared then hides the spinner and starts playback
 * through the controller. Subclasses change only the two hooks, so their layouts must hold the
 * same view ids. onDestroy cancels pending posts and releases the player, which is null
 * afterwards.
 */
package com.brabefen.attendance.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.brabefen.attendance.R;
import com.brabefen.attendance.view.VideoMediaControner;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;

/**
 * Plays the video whose address arrives in the "url" extra, with the shared controller views.
 * TeachResourcesPlayerActivity plays the same way in its own layout.
 */
public class PlayerActivity extends BaseActivity {
    private SurfaceView surface;
    private RelativeLayout play;
    private RelativeLayout viewFrame;
    private AVLoadingIndicatorView avi;
    private MediaPlayer mediaPlayer;
    protected VideoMediaControner videoMediaControner;
    /**
     * Created on the main thread, so posted runnables run there and may touch views.
     */
    private Handler handler = new Handler();
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        surface = findViewById(R.id.surface);
        play = findViewById(R.id.play);
        viewFrame = findViewById(R.id.view_frame);
        avi = findViewById(R.id.avi);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read once here; the delayed init uses this value.
        url = getVideoUrl();
        // The player must exist before initVideo, which hands it to the surface callback and to
        // the controller.
        mediaPlayer = new MediaPlayer();
        initVideo();
    }

    /**
     * The screen's layout: it holds iv_back, the video views and the controller views.
     */
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    protected String getVideoUrl() {
        return getIntent().getStringExtra("url");
    }

    private void initVideo() {
        surface.getHolder().setKeepScreenOn(true);// 屏幕常亮
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Reattaches the player when the surface is recreated.
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // 控制view初始化; the controller's own listener on the replay overlay restarts playback.
        videoMediaControner = new VideoMediaControner(this);
        videoMediaControner.setMediaPlayer(mediaPlayer);
        videoMediaControner.setLayout(viewFrame);
        videoMediaControner.setSurfaceView(surface);
        videoMediaControner.setEnabled(true);
        surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoMediaControner.showOrHiddenController();
            }
        });
        // The indicator stays until onPrepared hides it.
        avi.show();
        // init runs one second later from the main-thread queue and prepares asynchronously.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // Any exception from init, such as a bad path, is only printed, and playback
                    // does not start.
                    init(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    private void init(String path) throws IOException {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(path);
        // The holder is attached here as well as in surfaceCreated, which covers a surface that
        // was created before init runs.
        mediaPlayer.setDisplay(surface.getHolder());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // The controller is initialised only once the player is prepared; the spinner is
                // hidden, and then the controller starts playback rather than the player directly.
                videoMediaControner.init();
                avi.hide();
                videoMediaControner.start();
            }
        });
        // Completion brings back the replay overlay.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // play is the replay overlay. The controller is stopped and re-enabled so that a
                // replay can start from it.
                play.setVisibility(View.VISIBLE);
                videoMediaControner.stop();
                videoMediaControner.setEnabled(true);
            }
        });
        // Returning true marks the error handled, so onCompletion is not called after it. A
        // stream that cannot be prepared ends the loading indicator with a toast.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                avi.hide();
                showToast("视频加载失败");
                return true;
            }
        });
        mediaPlayer.prepareAsync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only while playing, and through the controller so its state follows; nothing
        // resumes in onResume, so playback stays paused when the screen returns.
        if (mediaPlayer.isPlaying()) {
            videoMediaControner.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending prepare must not run on the released player, nor the timer tick on it.
        handler.removeCallbacksAndMessages(null);
        // The controller stops before the player is released. The player is stopped only if it is
        // playing, then released and set to null.
        videoMediaControner.stop();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only a press in half screen closes.
        if (videoMediaControner.isFullScreen()) {
            videoMediaControner.full();
        } else {
            super.onBackPressed();
        }
    }
}
