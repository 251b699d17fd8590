/*
 * Plays a bundled audio file with a scrolling lyric view and a seek bar, and offers rows that open
 * reading, follow-along and recitation screens. initView runs the setup. setViewData creates the
 * MediaPlayer, prepares it asynchronously and loads the lyrics. initListener hooks the seek bar to
 * the player. After that, runtime permissions and an upgrade check are requested. Once prepared,
 * the player starts on its own and a Handler runnable polls its position every 300 ms to move the
 * lyrics and the seek bar; pausing or destroying the activity removes that runnable.
 */
package com.gartatro.winlangread.ui;

import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.bugly.beta.Beta;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.MyApplication;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.charles.TheData;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.io.IOException;
import java.io.InputStream;

import me.wcy.lrcview.LrcView;

/**
 * 课本阅读主界面
 */

public class ReadingMainActivity extends BaseActivity {

    /**
     * Filled in by the ViewBinder, which is why these fields are package-private. They become null
     * again after unbind.
     */
    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.prev_imageview)
    ImageView prevImageview;
    @Bind(R.id.play_stop_imageview)
    ImageView playStopImageview;
    @Bind(R.id.next_imageview)
    ImageView nextImageview;
    @Bind(R.id.photo_imageview)
    ImageView photoImageview;
    @Bind(R.id.introduce_imageview)
    ImageView introduceImageview;
    @Bind(R.id.photo_layout)
    RelativeLayout photoLayout;
    @Bind(R.id.lrc_view)
    LrcView lrcView;
    @Bind(R.id.loading_article_alert_textview)
    TextView loadingArticleAlertTextview;
    @Bind(R.id.show_layout)
    LinearLayout showLayout;
    @Bind(R.id.read_textview)
    TextView readTextview;
    @Bind(R.id.read_layout)
    LinearLayout readLayout;
    @Bind(R.id.follow_textview)
    TextView followTextview;
    @Bind(R.id.follow_layout)
    LinearLayout followLayout;
    @Bind(R.id.recite_textview)
    TextView reciteTextview;
    @Bind(R.id.recite_layout)
    LinearLayout reciteLayout;
    @Bind(R.id.seek_bar)
    SeekBar seekBar;
    @Bind(R.id.current_time_textview)
    TextView currentTimeTextview;
    @Bind(R.id.total_time_textview)
    TextView totalTimeTextview;
    @Bind(R.id.recycle_imageview)
    ImageView recycleImageview;
    @Bind(R.id.recycle_textview)
    TextView recycleTextview;
    @Bind(R.id.recycle_layout)
    LinearLayout recycleLayout;
    @Bind(R.id.timing_textview)
    TextView timingTextview;
    @Bind(R.id.timing_layout)
    LinearLayout timingLayout;
    @Bind(R.id.more_layout)
    LinearLayout moreLayout;
    @Bind(R.id.operation_layout)
    LinearLayout operationLayout;


    /**
     * Also passed as the starting context when a row click opens the next screen.
     */
    ReadingMainActivity context;
    /**
     * Created in setViewData, then released and nulled in onDestroy. The runnable, the seek
     * listener and onClick all use it without a null check.
     */
    private MediaPlayer mediaPlayer;
    public static boolean LOAD_LIBRARY_FAIL = true;
    boolean isPlay = false;

    /**
     * Built with no looper argument on the thread that constructs the activity, the main thread,
     * so the polling runnable runs where it may touch views.
     */
    private Handler handler = new Handler();
    /**
     * These four are copied from TheData's static fields when the activity object is constructed,
     * before initView runs, so later changes in TheData are not seen here. Only readtextId is read
     * again, when a row click starts the next screen.
     */
    private String name = TheData.LessonnName;
    private String readtextId = TheData.LessonnId;
    private String lrcPath = TheData.LessonnlrcPath;
    private String voicePath = TheData.LessonnVoicePath;

    /**
     * It reposts itself on every run, so the loop ends only through handler.removeCallbacks, which
     * is called on pause and in onDestroy. While the player is not playing, for example after
     * completion, each tick skips the update.
     */
    private Runnable runnable = new Runnable() {// 每隔0.3秒查询一次
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                // The position is in milliseconds, the same unit as the seek bar's max taken from
                // getDuration. The int cast holds for clips shorter than about 24 days (2^31 ms).
                long time = mediaPlayer.getCurrentPosition();
                lrcView.updateTime(time);// 滚动歌词
                seekBar.setProgress((int) time);
            }
            handler.postDelayed(this, 300);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_reading_main;
    }
    @Override
    public void initView() {
        // Must be set before setViewData, which reads context for the lyric highlight colour.
        context = this;
        TheData.getClassInfo().getReadtextInfo().getChapters();
        ntb.setTitleText("画");
        ntb.setTvLeftVisiable( false);
        setViewData();
        initListener();
        requestPermissions();
        MyApplication.upVersionSet();
        Beta.checkUpgrade(false,true);

    }

    private void initListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeking happens only when the thumb is released, so a drag does not move the audio
            // on every step. Progress is in milliseconds: releasing at the middle of a 90000 ms
            // clip seeks to 45000.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaPlayer.seekTo(seekBar.getProgress());
                // The lyric view is moved here directly because the polling runnable updates it
                // only while the player is playing.
                lrcView.updateTime(seekBar.getProgress());
            }
        });
    }

    /**
     * Sets the static look of the screen, then loads the audio and the lyrics. The audio finishes
     * loading later in onPrepared, while the lyrics load synchronously before this method returns.
     */
    private void setViewData() {
        // INVISIBLE rather than GONE, so the hidden views still keep their space in the layout.
        prevImageview.setVisibility(View.INVISIBLE);
        nextImageview.setVisibility(View.INVISIBLE);
        loadingArticleAlertTextview.setVisibility(View.INVISIBLE);
        lrcView.setCurrentColor(ContextCompat.getColor(context, R.color.accent_material_dark));
        photoImageview.setImageResource(R.drawable.diyike_hua);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            // The descriptor points into the packaged app file, so the start offset and length
            // passed below are what confine playback to this one asset.
            AssetFileDescriptor fileDescrip = getAssets().openFd("xuexi_hua.mp3");//获得assets资源管理器
            mediaPlayer.setDataSource(fileDescrip.getFileDescriptor(), fileDescrip.getStartOffset(),
                    fileDescrip.getLength());
            // Preparation runs in the background. Until onPrepared fires, the seek bar has no real
            // max and the player is not ready to start.
            mediaPlayer.prepareAsync();
            //通过异步的方式装载媒体资源
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //资源装载完毕
                    seekBar.setMax(mediaPlayer.getDuration());
                    seekBar.setProgress(0);
                    // Playback and polling start together once prepared, so the lyrics follow
                    // the audio from the start.
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        handler.post(runnable);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The lyric view and the bar go back to zero. The player stays in its
                    // completed state, and the next start from the play button plays from the
                    // beginning.
                    lrcView.updateTime(0);
                    seekBar.setProgress(0);
                }
            });

        } catch (IOException e) {
            // If the audio asset cannot be opened, the error is only printed and the lyrics below
            // still load.
            e.printStackTrace();
        }
        // getLrcText returns null when the lyric asset can't be read, and that value is passed to
        // loadLrc as is.
        lrcView.loadLrc(getLrcText("xuexi_hua.lrc"));
        lrcView.setOnPlayClickListener(null);
    }

    /**
     * Six ids route here, but prev_imageview and next_imageview match no case, so their clicks do
     * nothing; setViewData also makes both invisible. The three row cases each start another
     * screen with readtextId.
     */
    @OnClick({R.id.prev_imageview, R.id.next_imageview, R.id.read_layout, R.id.follow_layout, R.id.recite_layout, R.id.play_stop_imageview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.read_layout://朗读页面
                PrepareGeneralReadingActivity.start(context, readtextId);
                break;
            case R.id.follow_layout://准备跟读页面
                PrepareFollowReadingActivity.start(context, readtextId);
                break;
            case R.id.recite_layout://准备背诵页面
                PrepareReciteReadingActivity.start(context,readtextId);
                break;
            case R.id.play_stop_imageview:
                // Starting posts the polling runnable and pausing removes it, so polling runs only
                // between a start and the next pause. The icon is set to icon_modelread_play while
                // playing and to icon_modelread_stop while paused.
                if(!mediaPlayer.isPlaying()){
                    mediaPlayer.start();
                    playStopImageview.setImageResource(R.drawable.icon_modelread_play);
                    handler.post(runnable);
                }else {
                    mediaPlayer.pause();
                    handler.removeCallbacks(runnable);
                    playStopImageview.setImageResource(R.drawable.icon_modelread_stop);
                }
                break;
        }
    }
    private void setPlayView() {
        if(mediaPlayer.isPlaying()){
            playStopImageview.setImageResource(R.drawable.icon_modelread_stop);
        }else{
            playStopImageview.setImageResource(R.drawable.icon_modelread_play);
        }
    }

    private void openRawMusicS() {
        mediaPlayer = MediaPlayer.create(context, R.raw.huabofang);
        mediaPlayer.start();    //开始
    }



    /**
     * Reads the whole asset in one call into a buffer sized by available() and decodes it with the
     * platform default charset. On IOException it prints the error and returns null.
     */
    private String getLrcText(String name) {
        String res = null;
        try {// 获取歌词内容
            InputStream inputStream = getAssets().open(name);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            res = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        // The polling runnable is removed before the player is released and nulled; otherwise its
        // next tick would call isPlaying on a null field.
        handler.removeCallbacks(runnable);
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;

        super.onDestroy();
    }
    //了解动态权限

    private void requestPermissions() {
        // Runs only on API level M and later, where permissions are granted at runtime; on older
        // levels nothing is requested.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int checkPermission = ActivityCompat
                        .checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                // Write-storage access is the gate: when it is missing, all nine permissions are
                // asked for in one request with code 16.
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.LOCATION_HARDWARE", "android.permission.READ_PHONE_STATE",
                            "android.permission.WRITE_SETTINGS", "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.RECORD_AUDIO", "android.permission.READ_CONTACTS",
                            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"},16);

                }
                // One request at a time, reusing request code 16: location alone only when storage
                // is granted and location is not.
                else if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION"},16);

                }
            }
        } catch (Exception e) {
            // Any exception during the check or the request is printed, and the screen carries on
            // without the permissions.
            e.printStackTrace();
        }
    }

}
