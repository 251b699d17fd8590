/*
 * Wraps one looping MediaPlayer for background music: start(url) replaces it, pause and start()
 * toggle it, stop frees it. isPrepared guards the toggles because the player may only be paused or
 * resumed after asynchronous preparation has finished.
 */
package com.gartatro.winlangread.media;

import android.media.MediaPlayer;

import com.gartatro.winlangread.util.MyLog;

/**
 * 背景音乐播放：循环播放一个地址
 */
public class MyMediaplayer {

    private MediaPlayer mediaPlayer;
    private boolean isPrepared = false;

    /**
     * 换成 url 并在准备好后开始播放
     */
    public void start(String url) {
        // Releases any previous player first so only one plays at a time.
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins on its own when preparation finishes; until then pause and
                // start() do nothing.
                isPrepared = true;
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("media", "背景音乐播放出错！");
        }
    }

    public void pause() {
        if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 暂停后继续
     */
    public void start() {
        if (mediaPlayer != null && isPrepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            isPrepared = false;
        }
    }
}
