/*
 * Shows one resource package. It fetches the package by the id from the intent extras, displays
 * the package's first item, and fills a two-tab pager with a description fragment and a comments
 * fragment. Taps in the description fragment come back through onItemListern, which switches the
 * viewer by group code: "1" streams a video into the SurfaceView through the static MediaPlayer,
 * "3" loads a PDF URL into the WebView, and "4" loads an image. For a video, initVideo wires the
 * controller, the wake lock and the surface callback, then schedules init, which prepares the
 * stream asynchronously and starts it in onPrepared. The lifecycle callbacks pause, stop and
 * release that same player and wake lock.
 */
package com.brabefen.attendance.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabefen.attendance.CustomApplication;
import com.brabefen.attendance.R;
import com.brabefen.attendance.config.Urls;
import com.brabefen.attendance.fragment.ResourcePackageFragment;
import com.brabefen.attendance.fragment.ResourcesCommentsFragment;
import com.brabefen.attendance.model.BaseModel;
import com.brabefen.attendance.model.MobileResourceInfoModel;
import com.brabefen.attendance.model.ResourcePackageModel;
import com.brabefen.attendance.retrofit.ResponseCallBack;
import com.brabefen.attendance.retrofit.RetrofitClient;
import com.brabefen.attendance.utils.GlideLoader;
import com.brabefen.attendance.utils.MediaUtils;
import com.brabefen.attendance.view.NoScrollViewPager;
import com.brabefen.attendance.view.TitleHeaderBar;
import com.brabefen.attendance.view.VideoMediaControner;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the fragment's item listener, so the list in the description tab decides which
 * resource the viewer above it shows.
 */
public class ResourcePackageDetailActivity extends BaseActivity implements
        ResourcePackageFragment.OnItemEventListener {
    @BindView(R.id.title_bar)
    TitleHeaderBar titleBar;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.web)
    WebView webView;
    @BindView(R.id.play)
    RelativeLayout play;
    @BindView(R.id.surface)
    SurfaceView surface;
    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;
    @BindView(R.id.view_frame)
    RelativeLayout view_frame;
    @BindView(R.id.iv)
    ImageView imageView;
    private String resId;
    /**
     * Tab titles, indexed by pager position; their order must match fragmentList, which
     * initFragment fills with the description fragment first and the comments fragment second.
     */
    private String[] mTitles = {"简介", "评论"};
    /**
     * Filled by initFragment after a successful detail response; the adapter reads it by position.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private MobileResourceInfoModel model;
    /**
     * Position of the item now shown; onItemListern ignores a tap on this same position, so
     * tapping the current item again does not reload it.
     */
    private int prePos;
    /**
     * Group code of the shown item, compared as a string: "1" video, "3" PDF in the WebView, "4"
     * image; any other value leaves the viewers as they are.
     */
    private String groupCode;
    /**
     * Static, so one field is shared by every instance of this class; onCreate assigns a new
     * player, onItemListern releases and replaces it, and onDestroy releases it and sets it to
     * null.
     */
    public static MediaPlayer mediaPlayer;
    private VideoMediaControner videoMediaControner;
    /**
     * Screen size in pixels, refreshed on each video size change and used to scale the surface in
     * landscape.
     */
    private int mSurfaceViewWidth;
    private int mSurfaceViewHeight;
    /**
     * HLS playlist URL built from the item's file id; it is set before initVideo and read later by
     * the delayed init runnables.
     */
    private String videoUrl;
    private PowerManager.WakeLock wakeLock;
    /**
     * Read from the intent and passed only to the description fragment.
     */
    private boolean isCanShare;
    /**
     * Runs the delayed init. Its pending init is dropped when the player is replaced or the screen
     * is destroyed, so an init never runs on a player that another init has already set up.
     */
    private Handler handler = new Handler();

    /**
     * Serves fragmentList to the ViewPager in list order; its count is 0 while the list is null.
     */
    class PackageFragmentAdapter extends FragmentPagerAdapter {

        public PackageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList == null ? null : fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList != null ? fragmentList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Needs at least as many titles as fragments; with two fragments and two titles, each
            // position has a title.
            return mTitles[position];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_package_detail);
        ButterKnife.bind(this);
        // Created before initView, so the title bar's back handler and the lifecycle callbacks
        // have a player even if no video is ever loaded.
        mediaPlayer = new MediaPlayer();
        initView();
    }

    /**
     * Sets up the title bar, starts the detail request from the extras and configures the WebView;
     * the viewers and tabs are filled only when the response arrives.
     */
    private void initView() {
        titleBar.setTitle("资源包");
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In full screen, the first tap only returns to half screen. Otherwise the tap
                // stops the controller and any playback and closes the screen. With no controller,
                // because no video was shown, it just closes.
                if (videoMediaControner != null) {
                    if (videoMediaControner.isFullScreen()) {// 若全屏
                        videoMediaControner.full();    // 全屏时强制转为半屏
                    } else {
                        videoMediaControner.stop();
                        if (mediaPlayer.isPlaying()) {
                            videoMediaControner.status = VideoMediaControner.ISSTOP;
                            mediaPlayer.stop();
                        }
                        finish();
                    }
                } else
                    finish();
            }
        });
        // Without extras nothing is fetched, so the pager stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            resId = bundle.getString("resId");
            isCanShare = bundle.getBoolean("isCanShare");
            // The request runs asynchronously, so the WebView settings below are in place before
            // any PDF URL from the response is loaded.
            getDetail(resId);
        }

        // 设置web
        WebSettings webSettings = webView.getSettings();
        // Fixed at 100 so the system font-size setting does not rescale page text.
        webSettings.setTextZoom(100);
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
        //则返回true,否则返回false
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each redirect inside this WebView; returning true tells WebView the URL
                // has been handled here.
                view.loadUrl(url);
                return true;
            }
        });
        // 请求焦点
        webView.requestFocus();
    }

    /**
     * Fetches the package detail for id. When the body carries data, it stores the model, shows
     * the first resource by its group code and then builds the tabs; an empty resource list still
     * builds the tabs. A null response, body or data, and the failure callback, leave the screen
     * unchanged.
     */
    private void getDetail(String id) {
        Call<BaseModel<MobileResourceInfoModel>> call = RetrofitClient.getApiInterface(this).getPackageDetail(id);
        call.enqueue(new ResponseCallBack<BaseModel<MobileResourceInfoModel>>(call, this, true, "") {
            @Override
            public void onSuccess(Response<BaseModel<MobileResourceInfoModel>> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    model = response.body().data;
                    // 加载资源包
                    if (model.getResourceInfoList() != null &&
                            model.getResourceInfoList().size() > 0) {
                        // The first item is shown at start, so prePos is 0 to match it; a later
                        // tap on item 0 therefore does nothing.
                        groupCode = model.getResourceInfoList().get(0).getGroupCode();
                        prePos = 0;
                        if (groupCode.equals("1")) {
                            view_frame.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            webView.setVisibility(View.GONE);
                            // For file id abc this gives Urls.VIDEO_URL followed by
                            // "abc/playlist.m3u8".
                            videoUrl = Urls.VIDEO_URL + model.getResourceInfoList().get(0).getFileId() + "/playlist.m3u8";
                            initVideo();
                        } else if (groupCode.equals("3")) {
                            webView.setVisibility(View.VISIBLE);
                            view_frame.setVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                            // PDFs use FILE_PDF plus the file id; images here use FILE_DOWNLOAD,
                            // while onItemListern loads images from FILE_THUMBNAIL.
                            String url = Urls.FILE_PDF + model.getResourceInfoList().get(0).getFileId();
                            webView.loadUrl(url);
                        } else if (groupCode.equals("4")) {
                            webView.setVisibility(View.GONE);
                            view_frame.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            GlideLoader loader = new GlideLoader();
                            loader.loadPreImage(imageView, Urls.FILE_DOWNLOAD + model.getResourceInfoList().get(0).getFileId());
                        }
                    }
                    // Runs only when data is present; each call adds two more fragments to
                    // fragmentList.
                    initFragment();
                }
            }

            @Override
            public void onField() {
            }
        });
    }

    /**
     * Builds the description and comments fragments from model, attaches them through the adapter,
     * links the tabs to the pager and calls setNoScroll(true) on the custom pager before selecting
     * the first page.
     */
    private void initFragment() {
        ResourcePackageFragment fragment = ResourcePackageFragment.newInstance(model, isCanShare);
        // Final so the page listener below can call it.
        final ResourcesCommentsFragment commentsFragment = ResourcesCommentsFragment.newInstance(model.getId());
        fragmentList.add(fragment);
        fragmentList.add(commentsFragment);
        PackageFragmentAdapter adapter = new PackageFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(true);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Comments load from the scroll callback whenever the reported page is position 1;
                // onPageScrolled can fire several times during one page change, so getCommentData
                // may run more than once.
                if (position == 1) {
                    commentsFragment.getCommentData();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Switches the viewer to the tapped item. For a new position, it first clears the field
     * handler and stops, releases and recreates the player, so the next video starts on a fresh
     * instance; then the group code picks the viewer, as in getDetail. Tapping the current
     * position does nothing.
     */
    @Override
    public void onItemListern(ResourcePackageModel item, int pos) {
        if (prePos != pos) {
            groupCode = item.getGroupCode();
            prePos = pos;
            if (mediaPlayer != null) {
                handler.removeCallbacksAndMessages(null);
                mediaPlayer.stop();
                surface.destroyDrawingCache();
                if (videoMediaControner != null)
                    videoMediaControner.stop();
                // A released player cannot be used again, so a new MediaPlayer takes its place;
                // initVideo then binds that new player to a new controller.
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
            }
            if (groupCode.equals("1")) {
                view_frame.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                videoUrl = Urls.VIDEO_URL + item.getFileId() + "/playlist.m3u8";
                // Each video item gets a new controller bound to the newly created player.
                initVideo();
            } else if (groupCode.equals("3")) {
                webView.setVisibility(View.VISIBLE);
                view_frame.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                String url = Urls.FILE_PDF + item.getFileId();
                webView.loadUrl(url);
            } else if (groupCode.equals("4")) {
                view_frame.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                GlideLoader loader = new GlideLoader();
                loader.loadPreImage(imageView, Urls.FILE_THUMBNAIL + item.getFileId());
            }
        }
    }

    /**
     * Sets up playback for videoUrl. The play overlay replays the stream, the wake lock and
     * keep-screen-on keep the display lit, the surface callback attaches the display, and a new
     * controller is bound to the current player and frame. The first init is posted one second
     * later on the field handler while the loading indicator shows.
     */
    private void initVideo() {
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay reappears on completion. Tapping it hides the overlay and, one
                // second later, resets the player to idle so init may call setDataSource again,
                // then prepares the same URL.
                play.setVisibility(View.GONE);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            // 设置播放图标
                            videoMediaControner.start_play.setImageResource(R.drawable.ic_pause);
                            mediaPlayer.reset();
                            init(videoUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        });
        // Keeps the screen bright while a video is shown. One lock serves every video item; it is
        // not reference-counted, so the acquires of onResume and of each video need one release,
        // which onBackPressed and onDestroy make. SCREEN_BRIGHT_WAKE_LOCK needs the WAKE_LOCK
        // permission.
        PowerManager powerManager = (PowerManager) getSystemService(
                Context.POWER_SERVICE);
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                    "liveTAG");
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();    // 保持屏幕高亮
        surface.getHolder().setKeepScreenOn(true);// 屏幕常亮
        // surfaceCreated sets the display again once the surface exists, so a surface created
        // after init still receives the video.
        surface.getHolder().addCallback(new SurfaceViewCallback());
        // 控制view初始化
        videoMediaControner = new VideoMediaControner(this);
        videoMediaControner.setMediaPlayer(mediaPlayer);
        videoMediaControner.setLayout(view_frame);
        videoMediaControner.setSurfaceView(surface);
        videoMediaControner.setEnabled(true);
        surface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoMediaControner.showOrHiddenController();
            }
        });
        // The indicator stays until onPrepared or onError hides it.
        avi.show();
        // Preparation starts one second later on this main-thread Handler; init prepares
        // asynchronously, so the main thread does not wait for the stream.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    init(videoUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * SurfaceView回调
     */
    class SurfaceViewCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Attaches the current player to the surface as soon as it is created.
            mediaPlayer.setDisplay(surface.getHolder());

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }

    }

    /**
     * 初始化
     */
    public void init(String path)
            throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        // 获得流媒体
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // setDataSource is allowed only on an idle player, which is why the replay path calls
        // reset first and onItemListern creates a new player.
        mediaPlayer.setDataSource(path);
        mediaPlayer.setDisplay(surface.getHolder());
        // Scales the surface only in landscape once the controller's flag is set. A video smaller
        // than the screen on both sides is enlarged; a video larger on either side is shrunk.
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (width != 0 && height != 0) {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    mSurfaceViewWidth = dm.widthPixels;
                    mSurfaceViewHeight = dm.heightPixels;
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            && videoMediaControner.flag) { // 若为全屏且运行过一次标志位，则对视频进行缩放设置；否则不进行操作
                        // A video that matches the screen on one or both sides and is not larger
                        // on the other keeps its current layout.
                        if (width <= mSurfaceViewWidth && height <= mSurfaceViewHeight) {
                            if (width < mSurfaceViewWidth && height < mSurfaceViewHeight) {
                                // 视频宽度和高度都小于控件尺寸，放大
                                float max = Math.max((float) mSurfaceViewWidth / width, (float) mSurfaceViewHeight / height);
                                // ceil rounds up so the scaled size is never a pixel short of the
                                // target.
                                int sizeW = (int) Math.ceil(width * max);
                                int sizeH = (int) Math.ceil(height * max);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeW, sizeH);
                                surface.setLayoutParams(params);
                            }
                        } else {
                            // 视频宽度或高度大于控件尺寸，缩小
                            float max = Math.max((float) width / mSurfaceViewWidth, (float) height / mSurfaceViewHeight);
                            int sizeW = (int) Math.ceil(width / max);
                            int sizeH = (int) Math.ceil(height / max);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeW, sizeH);
                            surface.setLayoutParams(params);
                        }
                    }
                } else {
                    Log.e("TAG", "invalid video width(" + width + ") or height(" + height + ")");
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only here, after prepareAsync completes; seekTo(0) plays from
                // the start, also when the replay path prepares the same player again.
                videoMediaControner.init();
                avi.hide();
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {
                // Shows the overlay again so the user can replay through the reset path in
                // initVideo.
                play.setVisibility(View.VISIBLE);
                videoMediaControner.stop();
                videoMediaControner.setEnabled(true);
            }
        });
        // 当出现错误执行这个方法
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            // Returning true marks the error handled, so onCompletion is not called after it. A
            // stream that cannot be prepared ends the loading indicator with a toast.
            public boolean onError(MediaPlayer mp, int what, int extra) {
                avi.hide();
                showToast("视频加载失败");
                return true;
            }
        });
        // Returns at once; onPrepared or onError follows when the stream is ready or fails.
        mediaPlayer.prepareAsync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaUtils.muteAudioFocus(CustomApplication.getContext(), true);
        if (mediaPlayer != null) {
            // 如果播放器正在播放则暂停
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // The controller is paused as well, so its state matches the player.
                videoMediaControner.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaUtils.muteAudioFocus(CustomApplication.getContext(), false);
        // The lock is not reference-counted, so acquiring it again here still needs one release.
        if (wakeLock != null)
            // 保持屏幕高亮
            wakeLock.acquire();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A pending init must not run on the released player.
        handler.removeCallbacksAndMessages(null);
        if (wakeLock != null)    // 解除高屏亮操作
            wakeLock.release();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // The static field is set to null after release; the next instance assigns a new player in
        // onCreate.
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only returns to half screen. Otherwise it releases the wake lock,
        // stops the controller and any playback, then lets the default handling close the screen.
        if (videoMediaControner != null && videoMediaControner.isFullScreen()) {
            // 若全屏
            videoMediaControner.full(); // 全屏时强制转为半屏
        } else {
            if (wakeLock != null)    // 解除高屏亮操作
                wakeLock.release();
            if (videoMediaControner != null)
                videoMediaControner.stop();
            if (mediaPlayer != null && (mediaPlayer.isPlaying())) {
                videoMediaControner.status = VideoMediaControner.ISSTOP;
                mediaPlayer.stop();    // 停止播放
            }
            super.onBackPressed();
        }
    }
}
