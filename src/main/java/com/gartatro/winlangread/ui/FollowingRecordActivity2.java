/*
 * Runs the sentence-by-sentence read-along screen: it plays each original sentence, records the
 * user repeating it, sends that recording to the iFlytek SpeechEvaluator and animates the returned
 * scores as bar charts. Control passes through one Handler. After storage and audio permissions
 * are granted, the lyric view loads the text and posts message 3, which calls _init to build the
 * player, recorder and evaluator; later messages drive recording, playback, evaluation and score
 * display. The player's current sentence index is the key shared by the recording file name, the
 * lyric lookups and the five score lists, so player must exist before any button is used.
 */
package com.gartatro.winlangread.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.media.FollowPlayer3;
import com.gartatro.winlangread.media.FollowRecorder;
import com.gartatro.winlangread.util.AppTools;
import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.util.MToast;
import com.gartatro.winlangread.util.MyLog;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.gartatro.winlangread.view.ScoreWaveView;
import com.gartatro.winlangread.view.dialog.CustomDialog;
import com.gartatro.winlangread.view.dialog.WaitLoadDialog;
import com.gartatro.winlangread.view.lrc.MyLrcView2;
import com.gartatro.winlangread.xml.MyXmlResultParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 跟读：逐句播放原音、录音跟读并评测打分
 *
 */
public class FollowingRecordActivity2 extends BaseActivity {

    /**
     * Holds this activity so anonymous listeners and the handler can use it as a Context and call
     * finish on it; it is set at the start of initView.
     */
    FollowingRecordActivity2 context;

    private static String TAG = FollowingRecordActivity2.class.getSimpleName();

    @Bind(R.id.ntb)
    NormalTitleBar ntb;

    private ScoreWaveView waveView;
    /**
     * One MediaPlayer serves every playback of the user's own recording; its completion listener
     * resets it so the next setDataSource call finds it idle again.
     */
    private MediaPlayer mp = new MediaPlayer();

    /**
     * Read from the intent and only passed on again by rerecord.
     */
    private String readtextId;

    /**
     * lrcPath feeds lrcView.loadLrcByPath and voicePath goes to FollowPlayer3; all three come from
     * the launching intent.
     */
    private String name;
    private String lrcPath;
    private String voicePath;

    private FollowPlayer3 player;
    private FollowRecorder recorder;

    @Bind(R.id.lrc_view)
    MyLrcView2 lrcView;
    @Bind(R.id.lrc_textview)
    TextView lrcTextview;
    // 加载文章提示
    @Bind(R.id.loading_article_alert_textview)
    TextView loadingArticleAlertTextview;

    @Bind(R.id.my_voice_layout)
    LinearLayout myVoiceLayout;
    @Bind(R.id.my_voice_imageview)
    View myVoiceImageview;
    @Bind(R.id.true_voice_layout)
    LinearLayout trueVoiceLayout;
    @Bind(R.id.voice_spectrum_layout)
    LinearLayout voiceSpectrumLayout;

    @Bind(R.id.single_total_score_layout)
    LinearLayout singleTotalScoreLayout;
    @Bind(R.id.num_layout)
    LinearLayout numLayout; // 得分刻度布局
    @Bind(R.id.line_layout)
    LinearLayout lineLayout;
    @Bind(R.id.score_textview)
    TextView scoreTextview;

    @Bind(R.id.rhythm_textview)
    TextView rhythmTextview;
    @Bind(R.id.rhythm_view)
    View rhythmView;

    @Bind(R.id.tone_textview)
    TextView toneTextview;
    @Bind(R.id.tone_view)
    View toneView;

    @Bind(R.id.fluency_textview)
    TextView fluencyTextview;
    @Bind(R.id.fluency_view)
    View fluencyView;

    @Bind(R.id.integrity_textview)
    TextView integrityTextview;
    @Bind(R.id.integrity_view)
    View integrityView;

    @Bind(R.id.columnar_layout)
    LinearLayout columnarLayout;
    @Bind(R.id.columnar_root_layout)
    RelativeLayout columnarRootLayout;

    @Bind(R.id.score_layout)
    LinearLayout scoreLayout;
    @Bind(R.id.recycle_layout)
    LinearLayout recycleLayout;

    @Bind(R.id.follow_read_imageview)
    ImageView followReadImageview;
    @Bind(R.id.follow_read_textview)
    TextView followReadTextview;
    @Bind(R.id.follow_record_layout)
    LinearLayout followRecordLayout;   // 跟读--开始、重录 布局
    @Bind(R.id.next_layout)
    LinearLayout nextLayout;    // 下一句 布局

    @Bind(R.id.follow_layout)
    LinearLayout followLayout;

    @Bind(R.id.voice_playing_textview)
    TextView voicePlayingTextview;
    @Bind(R.id.voice_playing_layout)
    LinearLayout voicePlayingLayout;
    @Bind(R.id.voice_collection_layout)
    LinearLayout voiceCollectionLayout;
    @Bind(R.id.wait_layout)
    LinearLayout waitLayout;

    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;

    private Dialog waitLoadDialog;

    /**
     * Each score list is indexed by sentence index. onResult writes the latest result for
     * player.getIndex() at that position and pads skipped positions with 0, and showScore reads
     * the same position back; toneList and scoreList below follow the same rule.
     */
    private ArrayList<Float> integrityList = new ArrayList<>();
    private ArrayList<Float> fluencyList = new ArrayList<>();
    private ArrayList<Float> rhythmList = new ArrayList<>();

    /**
     * Target scores of the sentence being shown, copied from the lists by showScore together with
     * tone_score and totalscore; scoreRunnable animates the temp values up to them.
     */
    float integrityScore;
    float fluencyScore;
    float rhythmScore;

    float totalscore;  // 单个句子总得分
    float tone_score;  // 准确度得分
    float integrity_score; // 完整度得分
    float fluency_score; // 流畅度得分
    float rhythm_score;

    private ArrayList<Float> toneList = new ArrayList<>();
    private ArrayList<Float> scoreList = new ArrayList<>();

    /**
     * Values currently displayed while the bars grow; showScore resets them to 0 before each
     * animation and scoreRunnable steps them towards the targets.
     */
    float tempFluency = 0;
    float tempIntegrity = 0;
    float tempRhythm = 0;
    float tempTone = 0;
    float tempTotal = 0;

    /**
     * Formats every displayed score with exactly two decimals, so 7.5 shows as 7.50 and 0 as 0.00.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    private int columnasHeight; // 柱状图整体高度
    float slice; // 每循环一次，分数增加的值

    static {
        // 加载本地库，失败时记录标志
        try {
            // Runs once when the class is loaded. Any failure, including an UnsatisfiedLinkError,
            // is caught so the activity class still loads, and the shared flag on
            // ReadingMainActivity records it.
            System.loadLibrary("Hello");
        } catch (Throwable th) {
            th.printStackTrace();
            ReadingMainActivity.LOAD_LIBRARY_FAIL = true;
        }
    }

    /**
     * Starts the screen with no extras, so name, lrcPath, voicePath and readtextId are null in
     * initView; with a null lrcPath initData loads no text.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, FollowingRecordActivity2.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_following_record2;
    }

    /**
     * Reads the four extras and adds the score wave view under the spectrum layout, 80 dp high
     * with 15 dp side margins. The handler is handed to lrcView before grant runs, so the lyric
     * view already has it when initData starts loading. The wake lock is created here as well.
     */
    @Override
    public void initView() {
        context = this;
        ntb.setTitleText("跟读");

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        lrcPath = intent.getStringExtra("lrcPath");
        voicePath = intent.getStringExtra("voicePath");
        readtextId = intent.getStringExtra("readtextId");

        waveView = new ScoreWaveView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AppTools.dip2px(context, 80));
        layoutParams.leftMargin = AppTools.dip2px(context, 15);
        layoutParams.rightMargin = AppTools.dip2px(context, 15);
        voiceSpectrumLayout.addView(waveView, layoutParams);

        lrcView.setHandler(handler);

        getWakelock();
        initListener();
        grant();
    }

    private void initListener() {
        // After the user's recording finishes, message 10 restores the follow controls. stop plus
        // reset return the player to its idle state; without them the next setDataSource in
        // message 7 would throw.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                handler.sendEmptyMessage(10);
                mp.stop();
                mp.reset();
            }
        });
    }

    /**
     * All four bound views arrive here and are told apart by id; player is only assigned once
     * message 3 has run _init.
     */
    @OnClick({R.id.tv_back,
            R.id.follow_record_layout,
            R.id.next_layout,
            R.id.recycle_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            // The original sentence starts only when the player has finished initialising and
            // nothing is playing, so taps during playback are ignored. Earlier scores are hidden
            // and the replay button is disabled until the controls are restored.
            case R.id.follow_record_layout:
                // 初始化完毕
                // 不在播放
                if (player.isInit && !player.isPlaying()) {
                    player.setPlayModel(0);
                    player.onPlay();

                    singleTotalScoreLayout.setVisibility(View.INVISIBLE);
                    waveView.setVisibility(View.INVISIBLE);
                    columnarLayout.setVisibility(View.INVISIBLE);

                    voicePlayingTextview.setText("原音播放中...");
                    voicePlayingLayout.setVisibility(View.VISIBLE);
                    followLayout.setVisibility(View.GONE);
                    recycleLayout.setEnabled(false);
                }
                break;
            case R.id.next_layout:
                // On the last sentence a confirm dialog offers to start over through rerecord; the
                // code after it still calls nextSentence in either case and then hides the score
                // panels.
                if (player.isLast()) {
                    final AlertDialog ad = new AlertDialog.Builder(context).create();
                    ad.show();
                    Window window = ad.getWindow();
                    // The content is replaced after show because the AlertDialog builds its own
                    // window content when shown. confirm_dialog_layout must contain
                    // content_textview, ok_button and cancel_button.
                    window.setContentView(R.layout.confirm_dialog_layout);
                    TextView tv = window.findViewById(R.id.content_textview);
                    tv.setText("当前已经是最后一句，是否从新再来一遍？");
                    Button doButton = window.findViewById(R.id.ok_button);
                    doButton.setText("好的");
                    doButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ad.dismiss();
                            rerecord();
                        }
                    });
                    Button cancelButton = window.findViewById(R.id.cancel_button);
                    cancelButton.setText("算了");
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ad.dismiss();
                        }
                    });
                }

                player.nextSentence();
                player.isLast();

                waveView.setVisibility(View.INVISIBLE);
                singleTotalScoreLayout.setVisibility(View.INVISIBLE);
                columnarLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.recycle_layout:
                // Replay only plays when a recording exists at the record dir plus
                // temp/wav/<index>.wav, for example index 3 gives temp/wav/3.wav. Without one,
                // both buttons are re-enabled and the user is told the sentence has not been read
                // yet.
                if (player.isInit && !player.isPlaying()) {
                    String path = FileUtil.getFollowRecordDir();
                    int index = player.getIndex();

                    File file = new File(path + "temp/wav/" + index + ".wav");
                    if (file.exists()) {
                        player.setPlayModel(1);
                        player.onPlay();
                        voicePlayingTextview.setText("原音播放中...");
                        voicePlayingLayout.setVisibility(View.VISIBLE);
                        followLayout.setVisibility(View.GONE);
                        followRecordLayout.setEnabled(false);
                        recycleLayout.setEnabled(false);
                    } else {
                        followRecordLayout.setEnabled(true);
                        recycleLayout.setEnabled(true);
                        MToast.toast(context, "您还没有跟读此句");
                    }

                }
                break;
        }
    }

    /**
     * 重新跟读
     */
    public void rerecord() {
        // Relaunches the screen with the same extras and no transition animation, then finishes
        // this instance, which discards all score lists and the current sentence position.
        FollowingRecordActivity2.start(this, name, lrcPath, voicePath, readtextId);
        overridePendingTransition(R.anim.activity_noanim, R.anim.activity_noanim);
        finish();
    }

    /**
     * 显示评分
     */
    private void showScore() {
        // Resets the labels to 0 and the four bars to zero height, then reads the current
        // sentence's scores from the lists and posts scoreRunnable to grow the bars.
        columnarLayout.setVisibility(View.VISIBLE);
        scoreTextview.setText("0");
        rhythmTextview.setText("0分");
        toneTextview.setText("0分");
        fluencyTextview.setText("0分");
        integrityTextview.setText("0分");

        // Each bar gets fresh params 20 dp wide and 0 high, anchored to the bottom centre of its
        // parent, so the animation grows it upwards from zero.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppTools.dip2px(context, 20), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rhythmView.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(AppTools.dip2px(context, 20), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        toneView.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(AppTools.dip2px(context, 20), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fluencyView.setLayoutParams(layoutParams);

        layoutParams = new RelativeLayout.LayoutParams(AppTools.dip2px(context, 20), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        integrityView.setLayoutParams(layoutParams);

        singleTotalScoreLayout.setVisibility(View.VISIBLE);
        columnarLayout.setVisibility(View.VISIBLE);

        // Column height is screenHeight less 479 dp, and slice spreads 50 points over that many
        // pixels: a 500 px column gives slice 0.1. If the difference is 0, slice becomes infinite
        // and every bar jumps straight to its final value on the first step.
        columnasHeight = screenHeight - AppTools.dip2px(context, 479);
        slice = 50.0f / columnasHeight;
        MyLog.i("zhlzhl", "slice = " + slice);

        // These get calls need onResult to have filled every list up to the current index; message
        // 9, which leads here, is only sent at the end of onResult.
        totalscore = scoreList.get(player.getIndex());
        fluencyScore = fluencyList.get(player.getIndex());
        tone_score = toneList.get(player.getIndex());
        integrityScore = integrityList.get(player.getIndex());
        rhythmScore = rhythmList.get(player.getIndex());

        tempRhythm = 0;
        tempTone = 0;
        tempFluency = 0;
        tempIntegrity = 0;
        tempTotal = 0;
        // handler.post runs scoreRunnable on the main thread, where the views may be changed.
        handler.post(scoreRunnable);
    }

    /**
     * Re-posts itself after each step until all four displayed values reach their targets. Each
     * step raises every unfinished score by slice and its bar by 2 px, or snaps the score to its
     * target once one more slice would reach or pass it. Example: with slice 0.1 and a rhythm
     * score of 20.05, the bar rises about 200 times, roughly 400 px, and rhythm then snaps to
     * 20.05.
     */
    private Runnable scoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (tempRhythm < rhythmScore
                    || tempTone < tone_score
                    || tempFluency < fluencyScore
                    || tempIntegrity < integrityScore) {
                if (tempRhythm + slice < rhythmScore) {
                    tempRhythm += slice;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rhythmView.getLayoutParams();
                    layoutParams.height += 2;
                    rhythmView.setLayoutParams(layoutParams);
                } else {
                    tempRhythm = rhythmScore;
                }

                if (tempTone + slice < tone_score) {
                    tempTone += slice;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toneView.getLayoutParams();
                    layoutParams.height += 2;
                    toneView.setLayoutParams(layoutParams);
                } else {
                    tempTone = tone_score;
                }

                if (tempFluency + slice < fluencyScore) {
                    tempFluency += slice;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fluencyView.getLayoutParams();
                    layoutParams.height += 2;
                    fluencyView.setLayoutParams(layoutParams);
                } else {
                    tempFluency = fluencyScore;
                }

                if (tempIntegrity + slice < integrityScore) {
                    tempIntegrity += slice;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) integrityView.getLayoutParams();
                    layoutParams.height += 2;
                    integrityView.setLayoutParams(layoutParams);
                } else {
                    tempIntegrity = integrityScore;
                }

                // The shown total is the sum of the four animated parts, not totalscore, so it
                // ends at the sum of the four targets.
                tempTotal = tempIntegrity + tempFluency + tempTone + tempRhythm;
                rhythmTextview.setText(df.format(tempRhythm) + "分");
                toneTextview.setText(df.format(tempTone) + "分");
                fluencyTextview.setText(df.format(tempFluency) + "分");
                integrityTextview.setText(df.format(tempIntegrity) + "分");
                scoreTextview.setText(df.format(tempTotal) + "");

                handler.post(scoreRunnable);
            } else {
                followLayout.setVisibility(View.VISIBLE);
                voicePlayingLayout.setVisibility(View.GONE);
                voiceCollectionLayout.setVisibility(View.GONE);
                waitLayout.setVisibility(View.GONE);
                followRecordLayout.setEnabled(true);
                recycleLayout.setEnabled(true);

                waveView.setVisibility(View.VISIBLE);
                waveView.reDraw((int) totalscore);
            }

        }
    };

    /**
     * Runs from message 3 after the text has loaded. The player gets the voice file, wave view and
     * handler, and both player and recorder hold the handler to report back. The recorder is given
     * "temp", the same name that appears in the temp/wav/ paths this class reads.
     */
    private void _init() {
        player = new FollowPlayer3(context, voicePath, waveView, handler);
        player.setLrcView(lrcView);
        recorder = new FollowRecorder(context, handler, "temp");

        // createEvaluator gets a null init listener. setParams must come after the player is built
        // because it reads player.getIndex().
        mIse = SpeechEvaluator.createEvaluator(context, null);
        setParams();
    }

    /**
     * The audio path parameter embeds player.getIndex() once, when _init runs, so it does not
     * follow later sentence changes. The evaluator receives its audio from startEvaluate through
     * writeAudio.
     */
    private void setParams() {
        mIse.setParameter("language", "zh_cn");
        mIse.setParameter("category", ISE_CATEGORY_VALUE);
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_bos", "10000");
        mIse.setParameter("vad_eos", "10000");
        mIse.setParameter("speech_timeout", "-1");
        mIse.setParameter("audio_format", "wav");
        mIse.setParameter("ise_audio_path", Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/" + player.getIndex() + ".wav");
        mIse.setParameter("sample_rate", "16000");
        mIse.setParameter("audio_source", "-1");
    }

    /**
     * Works on a new thread because it reads a file and sleeps. It takes the current sentence's
     * text, starts evaluation against it, streams that sentence's recording in 10240-byte chunks
     * with a 50 ms pause before each write, then calls stopEvaluating. Results arrive in
     * mEvaluatorListener. If the text is empty nothing is sent and no result message follows; an
     * exception while reading is only printed.
     */
    private void startEvaluate() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String lrcStr = lrcView.getLrcContent(player.getIndex()).getLrcStr();
                if (!TextUtils.isEmpty(lrcStr)) {
                    mIse.startEvaluating(lrcStr, null, mEvaluatorListener);
                    try {
                        String path = FileUtil.getFollowRecordDir();
                        int index = player.getIndex();

                        FileInputStream ins = new FileInputStream(path + "temp/wav/" + index + ".wav");
                        byte[] buffer = new byte[1024 * 10];
                        int readBytes = -1;
                        while ((readBytes = ins.read(buffer)) != -1) {
                            Thread.sleep(50);
                            mIse.writeAudio(buffer, 0, readBytes);
                        }
                        mIse.stopEvaluating();
                        ins.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Finishes the screen when no sentences loaded. Otherwise, unless already recording, it starts
     * the recorder for the current index with a length equal to the sentence's end time minus its
     * start time, e.g. 15500 - 12000 = 3500.
     */
    private void record() {
        if (lrcView.getLrclistSize() <= 0) {
            MToast.toast(context, "数据异常");
            finish();
            return;
        }
        // 开始录音
        if (!recorder.isRecord()) {
            int startTime = lrcView.getTimeByIndex(player.getIndex())[0].intValue();
            int endTime = lrcView.getTimeByIndex(player.getIndex())[1].intValue();
            recorder.start(player.getIndex(), endTime - startTime);
        }
    }

    // ------------------ 评测 --------------------------------
    private SpeechEvaluator mIse;
    // 评测题型
    private final static String ISE_CATEGORY_VALUE = "read_chapter";  // 篇章

    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {}

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the final result is parsed; partial results with isLast false are ignored.
            if (isLast) {
                MyXmlResultParser myXmlResultParser = new MyXmlResultParser();
                myXmlResultParser.parse(result.getResultString());

                // Each of the five lists gets the same update keyed by player.getIndex(). The
                // entry is replaced if the index is already filled, appended if the index equals
                // the size, and if the index lies beyond the end the gap is padded with 0 first.
                // Example: with size 2 and index 4, entries 2 and 3 become 0 and entry 4 gets the
                // new score.
                if (player.getIndex() == scoreList.size()) {
                    scoreList.add(myXmlResultParser.total_score);
                } else if (player.getIndex() < scoreList.size()) {
                    scoreList.remove(player.getIndex());
                    scoreList.add(player.getIndex(), myXmlResultParser.total_score);
                } else if (player.getIndex() > scoreList.size()) {
                    for (int i = scoreList.size(); i <= player.getIndex(); i++) {
                        if (i == player.getIndex()) {
                            scoreList.add(myXmlResultParser.total_score);
                        } else {
                            scoreList.add(0f);
                        }
                    }
                }

                // rhythmList stores the parser's phone_score, which showScore then shows in the
                // rhythm bar.
                if (player.getIndex() == rhythmList.size()) {
                    rhythmList.add(myXmlResultParser.phone_score);
                } else if (player.getIndex() < rhythmList.size()) {
                    rhythmList.remove(player.getIndex());
                    rhythmList.add(player.getIndex(), myXmlResultParser.phone_score);
                } else if (player.getIndex() > rhythmList.size()) {
                    for (int i = rhythmList.size(); i <= player.getIndex(); i++) {
                        if (i == player.getIndex()) {
                            rhythmList.add(myXmlResultParser.phone_score);
                        } else {
                            rhythmList.add(0f);
                        }
                    }
                }

                if (player.getIndex() == toneList.size()) {
                    toneList.add(myXmlResultParser.tone_score);
                } else if (player.getIndex() < toneList.size()) {
                    toneList.remove(player.getIndex());
                    toneList.add(player.getIndex(), myXmlResultParser.tone_score);
                } else if (player.getIndex() > toneList.size()) {
                    for (int i = toneList.size(); i <= player.getIndex(); i++) {
                        if (i == player.getIndex()) {
                            toneList.add(myXmlResultParser.tone_score);
                        } else {
                            toneList.add(0f);
                        }
                    }
                }

                if (player.getIndex() == integrityList.size()) {
                    integrityList.add(myXmlResultParser.integrity_score);
                } else if (player.getIndex() < integrityList.size()) {
                    integrityList.remove(player.getIndex());
                    integrityList.add(player.getIndex(), myXmlResultParser.integrity_score);
                } else if (player.getIndex() > integrityList.size()) {
                    for (int i = integrityList.size(); i <= player.getIndex(); i++) {
                        if (i == player.getIndex()) {
                            integrityList.add(myXmlResultParser.integrity_score);
                        } else {
                            integrityList.add(0f);
                        }
                    }
                }

                if (player.getIndex() == fluencyList.size()) {
                    fluencyList.add(myXmlResultParser.fluency_score);
                } else if (player.getIndex() < fluencyList.size()) {
                    fluencyList.remove(player.getIndex());
                    fluencyList.add(player.getIndex(), myXmlResultParser.fluency_score);
                } else if (player.getIndex() > fluencyList.size()) {
                    for (int i = fluencyList.size(); i <= player.getIndex(); i++) {
                        if (i == player.getIndex()) {
                            fluencyList.add(myXmlResultParser.fluency_score);
                        } else {
                            fluencyList.add(0f);
                        }
                    }
                }

                // Message 9 moves the score display onto the handler, which was created on the
                // main thread along with the activity.
                handler.sendEmptyMessage(9);
            }
        }

        // Shows the failure toast, hides all score displays and returns to the follow controls;
        // only followRecordLayout is re-enabled here, and recycleLayout keeps whatever state it
        // had.
        @Override
        public void onError(SpeechError speechError) {
            MToast.toast(context, "打分失败，请重试~");
            singleTotalScoreLayout.setVisibility(View.INVISIBLE);
            waveView.setVisibility(View.INVISIBLE);
            columnarLayout.setVisibility(View.INVISIBLE);

            followLayout.setVisibility(View.VISIBLE);
            voicePlayingLayout.setVisibility(View.GONE);
            voiceCollectionLayout.setVisibility(View.GONE);
            waitLayout.setVisibility(View.GONE);
            followRecordLayout.setEnabled(true);
        }

        @Override
        public void onBeginOfSpeech() {
            MyLog.d(TAG, "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            MyLog.d(TAG, "evaluator stoped");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            MyLog.d(TAG, "eventType " + eventType);
        }
    };

    /**
     * Both writing external storage and recording audio are required. initData runs at once if
     * both are held; otherwise it waits for onRequestPermissionsResult with request code 10000.
     */
    public void grant() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };

        if (checkPermissionAllGranted(permissions)) {
            initData();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 10000);
        }
    }

    /**
     * 获取权限后，初始化数据
     */
    public void initData() {
        // Shows the waiting dialog before loading starts; handler messages 2 and 4 are where it
        // gets dismissed.
        waitLoadDialog = new WaitLoadDialog(context, R.style.MyDialogStyle);
        waitLoadDialog.show();
        if (lrcPath != null) {
            lrcView.loadLrcByPath(lrcPath);
        }
    }

    /**
     * 判断是否获取所有权限
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        // Stops at the first permission that is not granted; an empty array counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    /**
     * Message codes: 1 shows the loading notice, 2 handles a failed load, 3 shows the first
     * sentence and calls _init, 4 closes the waiting dialog, 5 shows the current sentence, 6
     * starts recording, 7 plays the user's recording, 8 starts evaluation, 9 shows scores, 10
     * restores the follow controls. The handler is created as the activity is constructed, so it
     * runs on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadingArticleAlertTextview.setVisibility(View.VISIBLE);
                    lrcTextview.setVisibility(View.GONE);
                    loadingArticleAlertTextview.setText("别急，正在加载文章内容......");
                    break;
                // The branch sets a retry listener on the notice that reloads the text and opens a
                // new waiting dialog, then shows a toast and finishes the activity.
                case 2:
                    if (waitLoadDialog != null && waitLoadDialog.isShowing())
                        waitLoadDialog.dismiss();
                    loadingArticleAlertTextview.setVisibility(View.VISIBLE);
                    lrcTextview.setVisibility(View.GONE);
                    loadingArticleAlertTextview.setText("文章内容加载失败，点击重试");
                    loadingArticleAlertTextview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lrcView.loadLrcByPath(lrcPath);
                            if (waitLoadDialog != null && waitLoadDialog.isShowing())
                                waitLoadDialog.dismiss();
                            waitLoadDialog = new WaitLoadDialog(FollowingRecordActivity2.this.context, R.style.MyDialogStyle);
                            waitLoadDialog.show();
                        }
                    });
                    MToast.toast(context, "加载课文相关模块失败，请重试~");
                    context.finish();
                    break;
                case 3:
                    loadingArticleAlertTextview.setVisibility(View.GONE);
                    lrcTextview.setVisibility(View.VISIBLE);
                    // Takes the loaded list to hold at least one sentence; index 0 is shown before
                    // _init creates the player.
                    lrcTextview.setText(lrcView.getLrcList().get(0).getLrcStr());
                    _init();
                    break;
                case 4:
                    if (waitLoadDialog != null && waitLoadDialog.isShowing())
                        waitLoadDialog.dismiss();
                    break;
                case 5:
                    lrcTextview.setText(lrcView.getLrcContent(player.getIndex()).getLrcStr());
                    break;
                case 6:
                    // 开始录音
                    followLayout.setVisibility(View.GONE);
                    voicePlayingLayout.setVisibility(View.GONE);
                    voiceCollectionLayout.setVisibility(View.VISIBLE);
                    waitLayout.setVisibility(View.GONE);
                    record();
                    break;
                case 7:
                    // 播放自己的录音
                    followLayout.setVisibility(View.GONE);
                    voicePlayingTextview.setText("录音播放中...");
                    voicePlayingLayout.setVisibility(View.VISIBLE);
                    voiceCollectionLayout.setVisibility(View.GONE);
                    waitLayout.setVisibility(View.GONE);

                    // The file is checked first, so a missing recording re-enables both buttons
                    // with a toast instead of reaching setDataSource; on an IOException only the
                    // buttons are re-enabled.
                    String path = FileUtil.getFollowRecordDir();
                    int index = player.getIndex();

                    File file = new File(path + "temp/wav/" + index + ".wav");
                    if (file.exists()) {
                        try {
                            mp.setDataSource(
                                    FileUtil.getFollowRecordDir() + "temp/wav/" + player.getIndex() + ".wav");
                            mp.prepare();
                            mp.start();
                        } catch (IOException e) {
                            followRecordLayout.setEnabled(true);
                            recycleLayout.setEnabled(true);
                            e.printStackTrace();
                        }
                    } else {
                        followRecordLayout.setEnabled(true);
                        recycleLayout.setEnabled(true);
                        MToast.toast(context, "跟读的文件不存在");
                    }
                    break;
                case 8:
                    followLayout.setVisibility(View.GONE);
                    voicePlayingLayout.setVisibility(View.GONE);
                    voiceCollectionLayout.setVisibility(View.GONE);
                    waitLayout.setVisibility(View.VISIBLE);
                    // Shows the waiting panel and hands off to startEvaluate, whose outcome comes
                    // back as message 9 or an onError call.
                    startEvaluate();
                    break;
                case 9:
                    showScore();
                    break;
                case 10:
                    followLayout.setVisibility(View.VISIBLE);
                    voicePlayingLayout.setVisibility(View.GONE);
                    voiceCollectionLayout.setVisibility(View.GONE);
                    waitLayout.setVisibility(View.GONE);
                    followRecordLayout.setEnabled(true);
                    recycleLayout.setEnabled(true);
                    break;

            }
        }
    };

    /**
     * Puts the four values under the keys initView reads; rerecord uses this to relaunch with the
     * same data.
     */
    public static void start(Context context, String name, String lrcPath, String voicePath, String id) {
        Intent intent = new Intent(context, FollowingRecordActivity2.class);
        intent.putExtra("name", name);
        intent.putExtra("lrcPath", lrcPath);
        intent.putExtra("voicePath", voicePath);
        intent.putExtra("readtextId", id);
        context.startActivity(intent);
    }

    /**
     * Created by getWakelock from initView and must exist before onResume acquires it. Acquiring
     * in onResume and releasing in onPause keep the screen awake only while this screen is in
     * front, with one release for each acquire.
     */
    protected PowerManager.WakeLock mWakeLock;

    @Override
    public void onResume() {
        super.onResume();
        mWakeLock.acquire();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWakeLock.release();
    }

    private void getWakelock() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, while held; TAG names the
        // lock.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
    }

    /**
     * Only request 10000 from grant is handled. Any denied result opens the settings prompt, while
     * an empty result array leaves allGranted true and goes on to initData.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10000) {
            boolean allGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                initData();
            } else {
                openAppDetails();
            }
        }
    }

    /**
     * 打开 APP 的详情设置
     */
    private void openAppDetails() {
        // The confirm button opens the system detail settings page for this package in a new task
        // that keeps no history and stays out of recents, so the user can grant the permissions by
        // hand; nothing here calls grant again afterwards.
        final CustomDialog customDialog = new CustomDialog(this, R.style.MyDialogStyle);
        customDialog.setMessage("应用需要访问 存储、系统相机、录音权限，请到 应用信息 - 权限 中授予");
        customDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Only shows the call interruption toast; playback and recording are not touched.
     */
    public void cancel() {
        MToast.toast(this, "来电中断");
    }

}
