/*
 * Drives a video player's on-screen controls. The constructor finds the control views in the
 * activity and wires the play, overlay and full-screen clicks. After setMediaPlayer, init reads
 * the duration, sets up the seek bar and starts a one-second Timer; the Timer posts messages to
 * the handler, which refreshes the elapsed time and seek position. status is shared by the click
 * listeners, the seek listener and the tick handler, and decides whether a tap toggles play or
 * restarts from zero. full needs setLayout and setSurfaceView to have been called first.
 */
package com.brabefen.attendance.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabefen.attendance.R;

import java.util.Timer;
import java.util.TimerTask;

public class VideoMediaControner {

	private final static int WHAT = 0;
	/**
	 * Delay in milliseconds before hideRunnable toggles the controller once a seek drag ends.
	 */
	private final static int HIDDEN_TIME = 5000;
	public final static int ISPLAY = 1; // 正在播放
	public final static int ISPAUSE = 2; // 正在暂停
	public final static int ISSTOP = 3; // 正在停止
	public int status = ISPLAY; // 默认播放状态为正在播放
	private int duration = 0; // 时长
	private boolean isFullScreen = false; // 默认不全屏
	private Activity activity; // 当前activity
	public boolean flag = true; // 播放进度跳转的标志位
	private RelativeLayout layout; // 视频布局
	private SurfaceView surfaceView;

	LinearLayout controller;
	public ImageView start_play;
	TextView current;
	TouchableSeekbar seek;
	TextView total;
	ImageView full_screen;
	RelativeLayout play;
	private final float densityRatio;
	private MediaPlayer mediaPlayer;

	/**
	 * MediaPlayer对象
	 * 
	 * @param mediaPlayer
	 */
	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public void setLayout(RelativeLayout layout) {
		this.layout = layout;
	}

	private TimerTask timerTask;
	private Timer timer;
	

	public VideoMediaControner(final Activity activity) {
		// A null timer means no progress ticks are running; initTimer creates a timer only when
		// this is null.
		timer = null;
		controller = activity.findViewById(R.id.controller);
		start_play = activity.findViewById(R.id.start_play);
		current = activity.findViewById(R.id.current);
		seek = activity.findViewById(R.id.seek);
		seek.setProgressDrawable(activity.getResources().getDrawable(R.drawable.bg_seekbar));
		total = activity.findViewById(R.id.total);
		full_screen = activity.findViewById(R.id.full_screen);
		play = activity.findViewById(R.id.play);
		this.activity = activity;
		this.densityRatio = activity.getResources().getDisplayMetrics().density;
		full_screen.setOnClickListener(new View.OnClickListener() { // 全屏监听器

					@Override
					public void onClick(View v) {
						if (layout != null)
							full();
					}
				});
		start_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaPlayer != null) {
					// After stop, playback restarts from position 0, the overlay is hidden and the
					// cancelled timer is recreated before toggling; otherwise a tap just toggles
					// play and pause.
					if (status == ISSTOP) {
						mediaPlayer.seekTo(0);
						play.setVisibility(View.GONE);
						status = ISPLAY;
						initTimer();
						startPlay();
					} else {
						startPlay();
					}
				}
			}
		});
		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				play.setVisibility(View.GONE);
				start_play.setImageResource(R.drawable.ic_pause);
				status = ISPLAY;
				initTimer();
				// startPlay decides from mediaPlayer.isPlaying(), not from status, whether it
				// starts or pauses.
				startPlay();
			}
		});
	}

	public boolean isFullScreen() {
		return isFullScreen;
	}

	public void setFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	/**
	 * 需要隐藏的View
	 */
	private View hideView;

	public View getHideView() {
		return hideView;
	}

	public void setHideView(View v) {
		this.hideView = v;
	}

	public void init() {
		// Duration is in milliseconds, but the bar counts whole seconds: for example, 125400 ms
		// gives a max of 125 and a total label of "02:05".
		duration = mediaPlayer.getDuration();
		current.setText(secToTime(mediaPlayer.getCurrentPosition() / 1000));
		total.setText(secToTime(duration / 1000));
		seek.setMax(duration / 1000);
		seek.setProgress(0);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Re-arms the auto-hide that onStartTrackingTouch removed, so the controls stay
				// visible during a drag and toggle HIDDEN_TIME ms after it.
				handler.postDelayed(hideRunnable, HIDDEN_TIME);
				mediaPlayer.start();
				flag = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				handler.removeCallbacks(hideRunnable);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// startChangeView calls setProgress, which reports fromUser as false, so its
				// per-second updates do not seek. A user drag to second 42 seeks to 42000 ms.
				if (fromUser) {
					mediaPlayer.seekTo(progress * 1000);
					if (status == ISPAUSE) {
						start_play.setImageResource(R.drawable.ic_pause);
						status = ISPLAY;
					}
					if (status == ISSTOP) {
						play.setVisibility(View.GONE);
						status = ISPLAY;
						// Restarts the ticks that stop cancelled, so the labels follow the new
						// position.
						initTimer();

					}
				}
			}
		});
		this.initTimer();
	}

	public void initTimer() {
		// The null check means repeated calls keep a single Timer.
		if (timer == null) {
			timer = new Timer();
			Log.d("Timer", "init");
			timerTask = new TimerTask() {
				@Override
				public void run() {
					Log.d("Timer", "timer");
					// The TimerTask runs on the Timer's own thread, so it posts a message rather
					// than touching views; the handler applies the update.
					handler.sendEmptyMessage(WHAT);
				}
			};
			// The first tick fires at once, then one fires every 1000 ms.
			timer.schedule(timerTask, 0, 1000);
		}
	}
	
	/**
	 * Unlike stop, this only ends the ticks; status and labels stay unchanged.
	 */
	public void stopTimer() {
		if (timer!=null) {
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			showOrHiddenController();
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this controller,
	 * which is where handleMessage runs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ticks that arrive before setMediaPlayer are ignored.
			if (msg.what == WHAT && mediaPlayer != null) {
				startChangeView();
			}
		}
	};

	public void startChangeView() {
		// The display refreshes only while status is ISPLAY and the player reports that it is
		// playing, so paused or stopped positions stay frozen.
		if (status == ISPLAY) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				Log.d("Timer", mediaPlayer.getCurrentPosition() / 1000 + "");
				current.setText(secToTime(mediaPlayer.getCurrentPosition() / 1000));
				seek.setProgress(mediaPlayer.getCurrentPosition() / 1000);
				start_play.setImageResource(R.drawable.ic_pause);
			}
		}
	}

	public void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			status = ISPLAY;
			start_play.setImageResource(R.drawable.ic_pause);
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			status = ISPAUSE;
			start_play.setImageResource(R.drawable.ic_start);
		}
	}

	public void stop() {
		// Drops ticks already queued so none of them runs after the reset below.
		handler.removeMessages(WHAT);
		if (timer != null) {
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
				Log.d("Timer", "task_stop");
			}
			timer.cancel();
			timer = null;
			Log.d("Timer", "timer_stop");
		}
		status = ISSTOP;
		start_play.setImageResource(R.drawable.ic_start);
		seek.setProgress(0);
		current.setText("00:00");
	}
	
	/**
	 * 秒转时间
	 * @param second
	 * @return
	 */
	public static String secToTime(int second) {

		// Zero or negative seconds give "00:00".
		if (second <= 0) {
			return "00:00";
		}
		int hour = 0;
		int minute = second / 60;
		String time = "";
		// Under an hour the result is mm:ss: for example, 125 gives 2 minutes and 5 seconds, shown
		// as "02:05".
		if (minute < 60) {
			second = second % 60;
			time = unitFormat(minute) + ":" + unitFormat(second);
		} else {
			// For an hour or more, 3725 gives 62 minutes, which is 1 hour and 2 minutes; 3725 −
			// 3600 − 120 leaves 5 seconds, so the result is "01:02:05". More than 99 hours is
			// capped.
			hour = minute / 60;
			if (hour > 99) {
				return "99:59:59";
			}
			minute = minute % 60;
			second = second - hour * 3600 - minute * 60;
			time = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
		}

		return time;
	}

	public static String unitFormat(int i) {
		// Values 0–9 get a leading zero; 10 and above, and negatives, are printed unchanged.
		if (i >= 0 && i < 10) {
			return "0" + Integer.toString(i);
		} else {
			return "" + i;
		}
	}

	public void showOrHiddenController() {
		// isShown is also false when an ancestor is hidden, in which case the controller is made
		// VISIBLE.
		if (controller.isShown()) {
			controller.setVisibility(View.GONE);
		} else {
			controller.setVisibility(View.VISIBLE);
		}
	}

	public void full() {
		// Compares the requested orientation, not the current one. If neither portrait nor
		// landscape was requested, neither branch runs.
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			full_screen.setImageResource(R.drawable.ic_fullscreen);
			layout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			// In portrait, the layout and the surface both take their height from the x400
			// dimension.
			int height = activity.getResources().getDimensionPixelSize(R.dimen.x400);
			layout.getLayoutParams().height = height;
			if (hideView != null)
				hideView.setVisibility(View.VISIBLE);
			isFullScreen = false;
			RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			surfaceView.setLayoutParams(lps);
		} else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			full_screen.setImageResource(R.drawable.ic_defultscreen);
			layout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.MATCH_PARENT;
			layout.getLayoutParams().height = height;
			if (hideView != null)
				hideView.setVisibility(View.GONE);
			isFullScreen = true;
			int w = mediaPlayer.getVideoWidth();
			int h = mediaPlayer.getVideoHeight();
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The rotation takes effect later, so the metrics may still be portrait: the longer
			// side is the landscape width.
			int W = Math.max(metrics.widthPixels, metrics.heightPixels);
			int H = Math.min(metrics.widthPixels, metrics.heightPixels);
			// Dividing by the larger ratio fits the video inside the screen and keeps its aspect
			// ratio. A 640×480 video on a 1280×720 screen gives ratios 0.5 and 0.667, so it
			// becomes 960×720, centred.
			float maxRatio = Math.max((float) w / W, (float) h / H);
			w = (int) Math.ceil(w / maxRatio);
			h = (int) Math.ceil(h / maxRatio);
			RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(w, h);
			lps.addRule(RelativeLayout.CENTER_IN_PARENT);
			surfaceView.setLayoutParams(lps);
		}
		// Assigning the params object it already has forces a relayout after its width and height
		// were changed in place.
		layout.setLayoutParams(layout.getLayoutParams());
	}

	public void startPlay() {
		if (mediaPlayer.isPlaying()) {
			pause();
		} else {
			start();
		}
	}

	/**
	 * 设置是否可以拖动
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		if (!enabled) {
			// Only touch dragging is blocked; the timer's setProgress updates still move the bar.
			seek.setTouchable(false);
		} else {
			seek.setTouchable(true);
		}
	}

}
