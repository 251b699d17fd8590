/*
 * Plays one sentence-sized slice of an audio file for the follow-along reading screen, with the
 * sentence bounds taken from the lyric view by index. The constructor builds the MediaPlayer,
 * picks a cached local file when one exists (otherwise it starts a download and streams the URL)
 * and prepares it asynchronously; onPrepared then marks it ready. onPlay seeks to the sentence
 * start and posts mRunnable, which polls every 100 ms to move the SeekBar. Once the position
 * leaves the sentence window, the poller pauses and sends the shared Handler a message chosen by
 * the play mode. setLrcView has to run before the first poll or onPlay, since both read the lyric
 * view.
 */
package com.gartatro.winlangread.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.util.MToast;
import com.gartatro.winlangread.util.MyLog;
import com.gartatro.winlangread.view.WaveView;
import com.gartatro.winlangread.view.lrc.MyLrcView2;

import java.io.File;
import java.util.HashMap;

/**
 * 跟读界面专用播放器
 */
public class FollowPlayer implements OnCompletionListener, OnPreparedListener,
        OnBufferingUpdateListener {
    public static final String TAG = "com.fasthand.patiread.media.FollowPlayer";
    public boolean isInit = false;// 音乐是否初始化完毕
    /**
     * 更新进度条
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // 时间在开始和结束时间之间，更新SeekBar的值
            currentTime = mediaPlayer.getCurrentPosition();// 得到当前歌曲的播放位置
            MyLog.i("zhlzhl", "currentTime = " + currentTime);
            MyLog.i("zhlzhl", "startTime = " + startTime);
            MyLog.i("zhlzhl", "endTime = " + endTime);
            // Returning here skips the repost, so polling stays stopped until onPlay, onResume or
            // onInit posts mRunnable again.
            if (mediaPlayer == null || currentTime < 0
                    || lrcView.getLrclistSize() <= 0) {
                return;
            }
            // duration is 0 until onPrepared, so a poll that reaches this check earlier takes the
            // stop branch. Example: startTime 2000, endTime 6000, max 100, currentTime 3000 gives
            // pos = 100*1000/4000 = 25.
            if (currentTime < endTime && currentTime >= startTime && currentTime < duration) {
                // 如果SeekBar不是自己滑动的，设置SeekBar的进度
                if (seekBar != null && !seekBar.isPressed()) {
                    // 音乐当前位置与总时间的比例 = SeekBar当前位置与最大位置的比例
                    float pos = (float) (seekBar.getMax() * (currentTime - startTime))
                            / (endTime - startTime);
                    MyLog.i("zhlzhl", "pos = " + pos);
                    seekBar.setProgress((int) pos);
                }
                handler.postDelayed(mRunnable, 100);
            } else { // 播放完成之后停止更新
                if (seekBar != null) {
                    seekBar.setProgress(0);
                }
                // onPause already removes pending callbacks; the extra removal below repeats it.
                onPause();
                handler.removeCallbacks(mRunnable);
                // Mode 0 sends message 6 and mode 1 sends message 7; any other playModel value
                // sends nothing.
                if (playModel == PLAY_AND_RECORD) {
                    // 播放完成的时候
                    handler.sendEmptyMessage(6);
                } else if (playModel == PLAY_AND_PLAY) {
                    handler.sendEmptyMessage(7);
                }
            }
        }
    };
    public static final int PLAY_AND_RECORD = 0; // 播放器带有录音功能
    public static final int PLAY_AND_PLAY = 1;// 仅仅播放
    private MediaPlayer mediaPlayer;
    private Context context;
    private Handler handler;
    /**
     * Sentence index into the lyric view's list, read by onPlay and advanced by nextSentence.
     */
    private int index;// 当前播放是第几句
    private MyLrcView2 lrcView;// 歌词界面
    private SeekBar seekBar;// 控制播放进度条
    private WaveView waveView;// 语音波
    /**
     * startTime and endTime are milliseconds taken from the lyric view, and they are set only in
     * onPlay.
     */
    private int startTime;// 当前句子开始时间
    private int currentTime;// 当前播放时间
    private int endTime;// 当前句子结束时间
    /**
     * Set in onPrepared and used by the poller as an upper bound on the position.
     */
    private int duration;// 音频文件时长
    private String currentVoiceUrl;// 当前音频地址
    private int playModel = PLAY_AND_RECORD;// 播放器的模式，录音+播放(默认), 仅仅播放
    public static final String HEADER_REFERER = "Referer";
    /**
     * Headers passed to setDataSource; the constructor fills in a Referer entry.
     */
    private HashMap<String, String> requestHeader = new HashMap<>();
    /**
     * Returned by getBookId and used as the cache subfolder name under gartatro/voice.
     */
    private String homework_id;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setPlayModel(int playModel) {
        this.playModel = playModel;
    }

    /**
     * @param context                  上下文
     * @param strUrl                   音频文件地址
     * @param waveView                 音声波界面
     * @param handler                  消息处理类
     */
    public FollowPlayer(Context context, String strUrl,
                        WaveView waveView, Handler handler) {
        this.context = context;
        this.currentVoiceUrl = strUrl;
        this.waveView = waveView;
        this.handler = handler;
        requestHeader.clear();
        requestHeader.put(HEADER_REFERER, "http://static.example");
        // Preparation starts here, so the player is loading before any SeekBar or lyric view is
        // attached.
        onInit();
    }

    /**
     * 设置播放进度条
     */
    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        // On release the player seeks to startTime plus offset. Example: max 100, progress 50 and
        // a sentence from 2000 to 6000 give offset 2000, so it seeks to 4000.
        this.seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            // Holds the last value from onProgressChanged; the poller's setProgress calls also
            // update it, with fromUser false.
            float offset;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(startTime + (int) offset);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null) {
                    offset = (float) ((endTime - startTime) * progress)
                            / seekBar.getMax();
                }
            }
        });
    }

    /**
     * 设置首次播放音频
     */
    private void onInit() {
        try {
            // The player is created only once; later calls reuse it and reset it.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnPreparedListener(this);
            }
            // reset returns the player to idle so setDataSource is allowed again.
            mediaPlayer.reset();
            MyLog.i("zhl","currentVoiceUrl ：" + currentVoiceUrl);
            if (!TextUtils.isEmpty(currentVoiceUrl)) {

                // 本地已有下载好的音频则播放本地文件，否则下载到本地
                String path = currentVoiceUrl; // 这里是需要播放的音频地址
                if (FileUtil.hasSDcard() && !TextUtils.isEmpty(FileUtil.getFilePath(context))) {
                    String dirPath = FileUtil.getFilePath(context)
                            + "gartatro/voice/" + getBookId() + "/";
                    File dirFile = new File(dirPath);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    // Drops the query string and keeps the last path segment, so ".../s1.mp3?t=5"
                    // becomes "s1.mp3".
                    String fileName = path.split("\\?")[0];
                    fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                    MyLog.i("zhl","远程音频文件地址 ：" + path );
                    MyLog.i("zhl","本地音频文件地址 ：" + dirPath + fileName);
                    // The local file is used only if it exists and its name is not listed in
                    // FileUtil.downloads. Otherwise path stays the remote URL and this session
                    // streams it while the download runs.
                    if (new File(dirPath + fileName).exists() && !FileUtil.downloads.contains(fileName)) {// 本地有已经下载好的音频 则直接播放
                        path = dirPath + fileName;
                    } else {
                        downloadVoice(path);
                    }
                    MyLog.i("zhl","确定播放的音频文件地址 = " + path);
                    // A final copy is needed because the anonymous Runnable below captures it.
                    final String url = path;
                    // setDataSource runs on the handler's thread and the audio is prepared in the
                    // background. onPrepared then sets isInit and duration.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                MyLog.i("zhl", "onStart...确定后的音频地址 = " + url);
                                mediaPlayer.setDataSource(context, Uri.parse(url),requestHeader);
                                mediaPlayer.prepareAsync();
                            } catch (Exception e) {
                                e.printStackTrace();

                                MyLog.e("zhl",
                                        "onStart...开始播放音频出错！");
                            }
                        }
                    });
                } else {
                    // Without an SD card no data source is set, but polling is still started
                    // below.
                    MToast.toast(context, "无法检测到SD卡");
                }
                MyLog.i("zhl","确定播放的音频文件地址 = " + currentVoiceUrl);
                // Polling starts right away, before preparation has finished.
                handler.post(mRunnable);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 播放音频
     */
    public void onPlay() {
        // Does nothing once onStop has released the player.
        if (mediaPlayer != null) {
            // 设置当前句子的播放开始时间
            startTime = lrcView.getTimeByIndex(index)[0];
            // 设置当前句子的播放结束时间
            endTime = lrcView.getTimeByIndex(index)[1];
            // The player seeks to the sentence start before starting, so each play begins at the
            // sentence's first millisecond.
            mediaPlayer.seekTo(startTime);// 设置播放起始位置
            // 设置语音波间隔时间
            waveView.setTime(endTime - startTime);
            mediaPlayer.start();// 开始播放
            handler.post(mRunnable);

        }
    }

    /**
     * 暂停播放
     */
    public void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();// 暂停播放
        }
        handler.removeCallbacks(mRunnable);

    }

    /**
     * 从暂停状态继续播放
     */
    public void onResume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();// 开始播放
            handler.post(mRunnable);
        }
    }

    /**
     * 停止播放
     */
    public void onStop() {
        // After this, mediaPlayer is null and isInit is false, so onPlay and onResume do nothing;
        // nothing in this class creates the player again.
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        handler.removeCallbacks(mRunnable);

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isInit = false;
        }
    }

    /**
     * 播放下一句
     */
    public void nextSentence() {
        // The highest index reachable is size-2. With 10 sentences, index 7 moves to 8, and at 8
        // the toast appears.
        if (index >= lrcView.getLrclistSize() - 2) {
            MToast.toast(context, "已经是最后一句了");
            return;
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        index = index + 1;
        // Only the index changes here; playback of the new sentence is left to whoever handles
        // message 5.
        handler.sendEmptyMessage(5);// 切换到下一句播放
    }

    /**
     * 当前音频再次播放
     */
    public void again() {
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        // Replays the sentence at the current index from its start.
        onPlay();
        handler.sendEmptyMessage(4);// 更新录制按钮的状态
    }

    /**
     * 设置歌词界面
     */
    public void setLrcView(MyLrcView2 lrcView) {
        this.lrcView = lrcView;
        // The lyric view keeps this handler even if setHandler replaces it later.
        lrcView.setHandler(handler);
    }

    /**
     * 外部重新设置消息处理类
     */
    public void setHandler(Handler handler) {
        // Callbacks already posted to the previous handler are not removed by later
        // removeCallbacks calls on the new one.
        this.handler = handler;
    }

    /**
     * 当前是否播放中
     */
    public boolean isPlaying() {
        boolean flag = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            flag = true;
        }
        return flag;
    }


    /**
     * 下载音频文件
     *
     * @param url 网络地址
     */
    private void downloadVoice(final String url) {
        // The folder is the one just looked in, even if setHomework_id comes before the download.
        final String dirPath = FileUtil.getFilePath(context) + "gartatro/voice/" + getBookId() + "/";
        // The download into the same folder is scheduled through the handler 100 ms later.
        handler.postDelayed(new Thread(new Runnable() {

            @Override
            public void run() {
                // Writes into dirPath, the same folder onInit checks, so a later onInit can find
                // the file once its name is off FileUtil.downloads.
                FileUtil.download(context, url, dirPath);
            }
        }), 100);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放尚未开始时不处理完成回调
        if (mp.getCurrentPosition()==0){
            return;
        }
        // Counts as finished within 1000 ms of the end. Example: duration 60000 and position 59200
        // give 60200 >= 60000, so it stops.
        if ((mp.getCurrentPosition() + 1000) >= mp.getDuration() ||
                (mp.getCurrentPosition() - 1000) >= mp.getDuration()) {
            handler.removeCallbacks(mRunnable);
            // onStop releases the player, so this instance can't play again after natural
            // completion.
            onStop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MyLog.i("zhl","onPrepared...开始播放...");
        MyLog.i("zhl", "准备好网络音频时获取的音频时长 = " + mediaPlayer.getDuration());
        // isInit is the only readiness flag exposed; it is reset in onStop.
        isInit = true;
        handler.sendEmptyMessage(4);// 更新录制按钮的状态
        // Until this runs, duration is 0, which sends every poll into the stop branch.
        duration = mediaPlayer.getDuration();
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    /**
     * Returns homework_id, which is null until setHomework_id is called.
     */
    public String getBookId() {
        return homework_id;
    }
}
