/*
 * Plays a chapter's narration audio through one MediaPlayer, using a cached local copy when one
 * exists and otherwise streaming the remote URL while a download into the same cache folder is
 * scheduled. A caller sets the handler, lyric view and seek bar, then either loads chapters with
 * setChapter and calls onStart, or plays a single URL with setUrl, which starts it directly.
 * Playback begins in onPrepared, which also starts a 100 ms polling runnable that moves the seek
 * bar, selects lyric lines and reports the position to the handler. On completion the play mode
 * decides whether next picks another chapter or playback stops. An optional background-music
 * player is started, paused, resumed and stopped together with the main audio.
 */
package com.gartatro.winlangread.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.SeekBar;

import com.galmevik.entity.book.BookDetail;
import com.gartatro.winlangread.base.set.Setting;
import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.util.MToast;
import com.gartatro.winlangread.util.MyLog;
import com.gartatro.winlangread.view.lrc.MyLrcView2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Registers itself as the completion, prepared, buffering and error listener of each MediaPlayer
 * that onInit creates, so those callbacks drive the playback flow below.
 */
public class PlayerMain implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
    public static final String TAG = "com.fasthand.patiread.media.Player2";
    public static final int ORDER_CIRCLE_MODEL = 0;  //    ---------列表循环（列表中 最后一项播完 会接着播放头一项）
    public static final int SINGLE_CIRCLE_MODEL = 1; //    ---------单曲循环（播放列表中 当前正在播放的一项）
    public static final int RANDOM_MODEL = 2;      //播放列表中随机挑选一篇播放
    public static final int ONLY_ONCE = 4;        //   ---------播放输入的一项
    public static final String HEADER_REFERER = "Referer";
    /**
     * Only setModel and setUrl change this; setUrl switches to ONLY_ONCE, which makes onCompletion
     * stop instead of advancing.
     */
    private int playModel = ORDER_CIRCLE_MODEL; //默认顺序播放
    private MediaPlayer mediaPlayer;
    /**
     * Position in milliseconds from the last poll, also sent to the handler as arg1.
     */
    private int currentTime;
    /**
     * Length in milliseconds; 0 means not yet known. It is reset to 0 on every chapter change and
     * then filled from the player by the polling runnable or from outside by setDuration.
     */
    private int duration;

    private String homework_id;

    private List<BookDetail.ChaptersBean> chapterList = new ArrayList<BookDetail.ChaptersBean>();
    /**
     * True only between onPrepared and the next onStop; onError uses it to tell a failed
     * preparation from a failure during playback.
     */
    public boolean isInit = false;
    private boolean isPlay = false;
    private Context context;
    private MyLrcView2 lrcView;
    private String currentVoiceID;
    private String currentVoiceUrl;

    /**
     * Position in chapterList of the chapter now loaded; next, prev and appoint move it.
     */
    private int index;

    private SeekBar seekBar;

    private Handler handler;

    private String bgm_url;
    private MyMediaplayer bgmPlayer;

    /**
     * Polling loop: reads the position, fills in duration if still 0, selects the lyric line when
     * workType is "1", moves the seek bar unless the user is dragging it, and sends message 7 with
     * the position.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            currentTime = mediaPlayer.getCurrentPosition();

            if (duration == 0) {
                duration = mediaPlayer.getDuration();
            }
            if (mediaPlayer != null && mediaPlayer.getCurrentPosition() > 0 && lrcView.getLrclistSize() > 0) {

                if (TextUtils.equals("1", workType)) {
                    lrcView.setSelection(lrcView.lrcIndex(mediaPlayer.getCurrentPosition(), duration));
                }

                if (duration > 0) {
                    if (seekBar != null && !seekBar.isPressed()) {
                        // Scales milliseconds to the bar's range: with max 100, position 30000 and
                        // duration 120000 the progress is 100 * 30000 / 120000 = 25.
                        seekBar.setProgress((seekBar.getMax() * currentTime) / duration);
                    }
                }
            }

            Message msg = new Message();
            msg.arg1 = currentTime;
            msg.what = 7;
            handler.sendMessage(msg);
            // Reposting itself keeps the loop alive until onPause, onStop or onCompletion removes
            // it.
            handler.postDelayed(mRunnable, 100);
        }
    };

    private HashMap<String, String> requestHeader = new HashMap<>();

    /**
     * The Referer header goes with every setDataSource request. No handler exists yet, so
     * setHandler has to be called before onStart, onPause, onStop or any method that uses the
     * handler.
     */
    public PlayerMain(Context context) {
        this.context = context;
        requestHeader.clear();
        requestHeader.put(HEADER_REFERER, "http://static.example");
        onInit();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Creates the player once and wires this class as its listener; the reset after that returns
     * it to the idle state, where setDataSource is allowed.
     */
    private void onInit() {

        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
            }
            mediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always tears down and rebuilds the player first, so an empty URL still leaves a fresh idle
     * player and sends nothing to the handler.
     */
    public void onStart() {
        onStop();
        onInit();
        MyLog.i("media  currentVoiceUrl  音频地址为：==", "currentVoiceUrl ：" + currentVoiceUrl);

        if (TextUtils.isEmpty(currentVoiceUrl)) {
            return;
        }

        String urlStr = currentVoiceUrl;

        // Without external storage nothing is cached and the remote URL is streamed as is.
        if (!FileUtil.hasSDcard() || TextUtils.isEmpty(FileUtil.getFilePath(context))) {
            MToast.toast(context, "无法检测到SD卡");
        } else {
            StringBuilder b = new StringBuilder();
            b.append(FileUtil.getFilePath(context));
            // The cache folder is named after getBookId, which returns homework_id, so each
            // homework gets its own voice folder.
            b.append("gartatro/voice/" + getBookId() + "/");
            String filePath = b.toString();
            File root = new File(filePath);
            if (!root.exists()) {
                root.mkdirs();
            }
            //取得音频文件的名称
            String fileName = urlStr.split("\\?")[0];
            // The query string is dropped and the last path segment kept: "a/b/c.mp3?t=1" becomes
            // "a/b/c.mp3" and then "c.mp3".
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            MyLog.i("media", "远程音频文件地址 ：" + urlStr);
            MyLog.i("media", "本地音频文件地址 ：" + filePath + fileName);
            File file = new File(filePath + fileName);
            //如果文件已存在，则播放已存在的，否则下载

            if (file.exists() && !FileUtil.downloads.contains(fileName)) {
                // The local copy is used only when it exists and its name is not still listed in
                // FileUtil.downloads.
                urlStr = filePath + fileName;
            } else {
                // Otherwise the remote URL keeps playing by stream, and the download fills the
                // cache for a later onStart of the same chapter.
                downloadVoice(urlStr);
            }
        }

        MyLog.i("media", "确定播放的音频文件地址 = " + urlStr);

        //将音频文件设置成播放地址
        final String playUrl = urlStr;
        // setDataSource runs on the handler's thread and the audio is prepared in the background.
        // onPrepared then marks the player ready and starts playback and the progress polling.
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    MyLog.i("media", "onStart...确定后的音频地址 = " + playUrl);
                    mediaPlayer.setDataSource(context, Uri.parse(playUrl), requestHeader);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLog.e("media", "onStart...开始播放音频出错！");
                }
            }
        });
        // Sent right away, before preparation finishes; message 9 from onPrepared follows once the
        // audio is ready.
        handler.sendEmptyMessage(6);

        // Background music is restarted from bgm_url each time the main audio starts.
        if (bgmPlayer != null) {
            bgmPlayer.start(bgm_url);
        }
    }

    /**
     * Removing the runnable freezes the seek bar and lyric selection until onResume posts it
     * again.
     */
    public void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(mRunnable);
        if (bgmPlayer != null) {
            bgmPlayer.pause();
        }
    }

    /**
     * Polling restarts at once here, not after the 100 ms delay used in onPrepared.
     */
    public void onResume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            handler.post(mRunnable);
        }
        if (bgmPlayer != null) {
            bgmPlayer.start();
        }
    }

    /**
     * The player is released and nulled, so any later playback needs onInit to build a new one;
     * message 5 reports the stop.
     */
    public void onStop() {
        handler.removeCallbacks(mRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isInit = false;
        }
        handler.sendEmptyMessage(5);
        if (bgmPlayer != null) {
            bgmPlayer.stop();
        }
    }

    /**
     * Clears the lyrics and seek bar, then picks the next index by play mode; SINGLE_CIRCLE_MODEL
     * and ONLY_ONCE keep the index, so the same chapter plays again.
     */
    public void next() {
        duration = 0;
        lrcView.clearLrc();
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        onStop();
        onInit();

        if (playModel == ORDER_CIRCLE_MODEL) {
            // Wraps to the start: with 3 chapters, index 2 becomes 0 and index 1 becomes 2.
            index = index + 1 < chapterList.size() ? index + 1 : 0;
        } else if (playModel == SINGLE_CIRCLE_MODEL) {

        } else if (playModel == RANDOM_MODEL) {
            int randomIndex = 0;
            while (index == randomIndex) {
                randomIndex = new Random().nextInt(chapterList.size() - 1);
            }
            index = randomIndex;
        }
        // The chosen chapter's id and audio URL become current before onStart loads them.
        BookDetail.ChaptersBean readingChapterOutlineData = chapterList.get(index);
        currentVoiceID = readingChapterOutlineData.getCid();
        currentVoiceUrl = readingChapterOutlineData.getReadermp3();

        onStart();
        handler.sendEmptyMessage(ONLY_ONCE);
    }

    public void prev() {
        duration = 0;
        lrcView.clearLrc();
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        onStop();
        onInit();
        if (playModel == ORDER_CIRCLE_MODEL) {
            // Wraps to the end: with 3 chapters, index 0 becomes 3 and then 2 below; index 2 stays
            // 2 and then becomes 1.
            index = index - 1 >= 0 ? index : chapterList.size();
            index = index - 1;
        } else if (playModel == SINGLE_CIRCLE_MODEL) {

        } else if (playModel == RANDOM_MODEL) {
            int randomIndex = 0;
            while (index == randomIndex) {
                randomIndex = new Random().nextInt(chapterList.size() - 1);
            }
            index = randomIndex;
        }

        BookDetail.ChaptersBean readingChapterOutlineData = chapterList.get(index);
        currentVoiceID = readingChapterOutlineData.getCid();
        currentVoiceUrl = readingChapterOutlineData.getReadermp3();

        onStart();
        handler.sendEmptyMessage(ONLY_ONCE);
    }

    /**
     * Switches to the chapter at the given index; choosing the one already loaded only shows a
     * toast and playback goes on untouched.
     */
    public void appoint(int index) { //选定某篇播放
        duration = 0;
        if (this.index != index) {
            lrcView.clearLrc();
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
            onStop();
            onInit();
            this.index = index;
            BookDetail.ChaptersBean readingChapterOutlineData = chapterList.get(this.index);

            currentVoiceID = readingChapterOutlineData.getCid();
            currentVoiceUrl = readingChapterOutlineData.getReadermp3();
            onStart();
            handler.sendEmptyMessage(ONLY_ONCE); //更新UI
        } else {
            MToast.toast(context, "当前正在播放该篇文章");
        }
    }

    public int getModel() {
        return this.playModel;
    }

    /**
     * Toggles between the two circle modes: ORDER_CIRCLE_MODEL becomes SINGLE_CIRCLE_MODEL, and
     * SINGLE_CIRCLE_MODEL or any other mode becomes ORDER_CIRCLE_MODEL.
     */
    public void setModel(int model) {
        if (playModel == ORDER_CIRCLE_MODEL) {
            playModel = SINGLE_CIRCLE_MODEL;
        } else if (playModel == SINGLE_CIRCLE_MODEL) {
            playModel = ORDER_CIRCLE_MODEL;
        } else {
            playModel = ORDER_CIRCLE_MODEL;
        }
    }

    /**
     * Plays one URL outside the chapter list; ONLY_ONCE makes onCompletion stop rather than call
     * next.
     */
    public void setUrl(String url, String voiceId) {//只播放某一篇，
        currentVoiceUrl = url;
        currentVoiceID = voiceId;
        playModel = ONLY_ONCE;
        onStart();
        if (lrcView != null) {
            lrcView.clearLrc();
        }
        handler.sendEmptyMessage(ONLY_ONCE);
    }

    /**
     * Copies the list into this player's own list and selects the chapter at index without
     * starting it; onStart plays it. An index outside the list makes get throw
     * IndexOutOfBoundsException.
     */
    public void setChapter(List<BookDetail.ChaptersBean> chapterList, int index) {
        if (chapterList == null || chapterList.size() == 0) {
            MToast.toast(context, "当前无可播放音频数据");
            return;
        }

        if (lrcView != null)
            lrcView.clearLrc();
        this.chapterList.clear();
        this.index = index;
        this.chapterList.addAll(chapterList);
        currentVoiceUrl = this.chapterList.get(index).getReadermp3();
        currentVoiceID = this.chapterList.get(index).getCid();
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
        // The target position is only computed while the user drags and applied once on release,
        // so seeking happens a single time per drag.
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
                if (mediaPlayer != null) {
                    // Maps bar units back to milliseconds: duration 120000, progress 25 and max
                    // 100 give 120000 * 25 / 100 = 30000.
                    progress = (duration * newProgress) / seekBar.getMax();
                }
            }
        });
    }


    public void setLrcView(MyLrcView2 lrcView) {
        setLrcView(lrcView, workType);
    }

    /**
     * The lyric view gets the handler field as it is at this call, so calling setHandler first
     * gives it a non-null handler.
     */
    public void setLrcView(MyLrcView2 lrcView, String workType) {
        this.lrcView = lrcView;
        this.lrcView.setHandler(handler);
        this.workType = workType;
        this.lrcView.setWorkType(workType);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private String playType;

    /**
     * 用来判断播放的是听读还是看读
     *
     * @param type
     */
    public void setPlayType(String type) {
        this.playType = type;
    }

    /**
     * An empty URL is ignored; the music player is created once and reused, with only its URL
     * replaced.
     */
    public void setBGM(String bgm_url) {
        if (!TextUtils.isEmpty(bgm_url)) {
            if (bgmPlayer == null) {
                bgmPlayer = new MyMediaplayer();
            }
            this.bgm_url = bgm_url;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private String workType = "1";

    /**
     * 将音频下载到本地缓存目录
     *
     * @param strUrl
     */
    private void downloadVoice(final String strUrl) {
        //延时后开始下载
        handler.postDelayed(new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs after a 100 ms delay and downloads into the same folder onStart checks.
                String filePath = FileUtil.getFilePath(context);
                String path = "gartatro/voice/" + getBookId() + "/";
                FileUtil.download(context, strUrl, filePath + path);
            }
        }), 100);
    }

    public BookDetail.ChaptersBean getChapter() {
        // Null while no chapters are loaded.
        return chapterList.size() == 0 ? null : chapterList.get(index);
    }

    /**
     * Both branches stop polling and reset the seek bar; a single URL then stops the player, while
     * chapter playback clears the lyrics and goes on through next.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playModel == ONLY_ONCE) {
            handler.removeCallbacks(mRunnable);
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
            onStop();
        } else {
            handler.removeCallbacks(mRunnable);
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
            lrcView.clearLrc();
            next();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        if (seekBar != null && duration > 0) {
            // Only logged: buffer percent next to the playback position scaled to the seek bar.
            int pro = (seekBar.getMax() * this.mediaPlayer.getCurrentPosition()) / duration;
            MyLog.i("media", "缓冲进度条的进度：" + percent + "%, 播放的进度：" + pro + "%");
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Audio that fails to prepare is only logged, as before onPrepared nothing has played:
        // it does not count as completed and skip on. Later errors go on to onCompletion.
        MyLog.e("media", "onStart...开始播放音频出错！");
        return !isInit;
    }

    /**
     * Playback actually starts here, after the asynchronous preparation from onStart.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        isInit = true;
        mp.start();
        MyLog.i("media", "onPrepared...开始播放...");

        MyLog.i("media", "准备好网络音频时获取的音频时长 = " + mp.getDuration());
        MyLog.i("media", "服务端返回的音频时长 = " + duration);

        // Starts the polling loop that drives the seek bar and lyric view.
        handler.postDelayed(mRunnable, 100);

        /**
         * 准备完成，刷新UI，
         */
        handler.sendEmptyMessage(9);
        // For play type "1" the current chapter id is saved as the last read id; play type "2"
        // only calls its own hook.
        if (TextUtils.equals("1", playType)) {
            if (!TextUtils.isEmpty(currentVoiceID)) {
                setListenChapterEvent();
                Setting.getPreferences().setLastReadId(currentVoiceID);
                MyLog.i("trace 上次记录", "当前id==" + currentVoiceID);
                if (TextUtils.isEmpty(homework_id))
                    Setting.getPreferences().setLastReadId(currentVoiceID);
            }
        } else if (TextUtils.equals("2", playType)) {
            if (!TextUtils.isEmpty(currentVoiceID)) {
                setListenReadEvent();
            }
        }
    }

    /**
     * 看读
     */
    private void setListenReadEvent() {
        //预留
    }

    /**
     * 听读
     */
    private void setListenChapterEvent() {
        //预留
    }

    public void setHomework_id(String id) {
        homework_id = id;
    }

    /**
     * This id also names the voice cache folder used by onStart and downloadVoice.
     */
    public String getBookId() {
        return homework_id;
    }
}
