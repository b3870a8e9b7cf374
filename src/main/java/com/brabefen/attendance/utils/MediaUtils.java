/*
 * Static audio helpers: one creates a MediaPlayer without letting construction errors escape, and
 * one requests or abandons transient audio focus on the music stream.
 */
package com.brabefen.attendance.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

/**
 * @description 媒体设备工具类
 */
public class MediaUtils {

    /**
     * 获取多媒体实例
     *
     * @return
     */
    public static MediaPlayer getMediaInstance() {
        MediaPlayer player = null;
        // Returns null when the constructor throws, so callers must check the result before using
        // it.
        try {
            player = new MediaPlayer();
        } catch (Exception e) {

        }
        return player;
    }

    /**
     * 获取/释放焦点
     *
     * @param isGainFocus 是否获取焦点
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static boolean muteAudioFocus(Context context, boolean isGainFocus) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // A null listener means no focus-change callbacks; abandoning with null releases the
        // request made with that same null listener. The method returns true only for
        // AUDIOFOCUS_REQUEST_GRANTED.
        if (isGainFocus) {
            // 如果获取焦点成功则返回true
            return audioManager.requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) ==
                    AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            // 释放焦点成功则返回true
            return audioManager.abandonAudioFocus(null) ==
                    AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }
}
