/*
 * Runs a sentence-by-sentence read-along screen. It loads a lyric-style text, plays each
 * sentence's original audio, records the learner, replays the take and scores it with a
 * SpeechEvaluator. After permissions are granted, the lyric view loads and reports through the
 * shared handler, and on success the player, recorder and evaluator are created. Later stages are
 * driven by numbered handler messages. Each evaluation stores five scores per sentence index in
 * parallel lists, shown as an animated bar chart. On the last sentence the average total can be
 * uploaded, or the screen restarted for another pass.
 */
package com.gartatro.winlangread.ui.read;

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
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.app.MyApplication;
import com.gartatro.winlangread.base.MybaseActivity;
import com.gartatro.winlangread.media.FollowPlayer2;
import com.gartatro.winlangread.media.FollowRecorder;
import com.gartatro.winlangread.ui.ReadingMainActivity;
import com.gartatro.winlangread.util.AppTools;
import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.util.MToast;
import com.gartatro.winlangread.util.MyLog;
import com.gartatro.winlangread.util.Utils;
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
import java.util.HashMap;
import java.util.Map;

/**
 * 跟读：使用player播放原音、试听、播放录音。使用recorder录音，使用讯飞SDK进行评分
 */
public class FollowingRecordFastActivity extends MybaseActivity {

    static {
        // Loads the native library once, when the class is first used. Throwable is caught because
        // a missing library raises UnsatisfiedLinkError, which is an Error rather than an
        // Exception. The class still initializes, and only the shared failure flag records the
        // problem.
        try {
            System.loadLibrary("Hello");
        } catch (Throwable e) {
            e.printStackTrace();
            ReadingMainActivity.LOAD_LIBRARY_FAIL = true;
        }
    }

    /**
     * Inflated layout that every findViewById in initViews searches; onCreate creates it before
     * initViews runs.
     */
    private View rootView;
    private MyLrcView2 lrcView;
    /**
     * Self reference so the anonymous listeners and the handler can pass the activity as a Context
     * or finish it.
     */
    private FollowingRecordFastActivity activity;
    private FollowRecorder recorder;
    private FollowPlayer2 player;
    /**
     * Plays back the learner's own recording for the current sentence, separately from the player,
     * which handles the original audio.
     */
    private MediaPlayer mp = new MediaPlayer();
    private Dialog waitLoadDialog;
    private Dialog countDownDialog;
    private LinearLayout follow_record_layout;
    private LinearLayout next_layout;
    private LinearLayout recycle_layout;
    /**
     * Sub-score and total targets for the current sentence, copied from the lists in showScore and
     * read by scoreRunnable as the animation's end points.
     */
    float totalscore;
    float fluency_score, tone_score, integrity_score, rhythm_score;
    private LinearLayout follow_layout;
    private LinearLayout voice_playing_layout;
    private LinearLayout voice_collection_layout;
    private LinearLayout wait_layout;
    /**
     * Null when the activity was started through the overload that takes no homework id.
     */
    private String homeworkId;
    private String readtextId;
    private SpeechEvaluator mIse;
    private TextView lrc_textview;
    private TextView loading_article_alert_textview;
    private TextView score_textview;
    private TextView voice_playing_textview;

    private ScoreWaveView wave_view;
    private LinearLayout voice_spectrum_layout;
    private LinearLayout score_layout;

    private LinearLayout single_total_score_layout;
    private View rhythm_view;
    private View tone_view;
    private View fluency_view;
    private View integrity_view;

    private TextView rhythm_textview;
    private TextView tone_textview;
    private TextView fluency_textview;
    private TextView integrity_textview;
    private LinearLayout columnar_layout;
    private RelativeLayout columnar_root_layout;

    /**
     * Average total over scoreList, computed when the last-sentence dialog opens and sent by
     * upScore; it stays 0 until then.
     */
    float theScore=0;
    private String name;
    private String lrcPath;
    private String voicePath;
    /**
     * Request code matched in onRequestPermissionsResult to tell this request apart from any
     * other.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;
    /**
     * Two-decimal format for the animated scores, so 7.5 shows as 7.50 and 3 as 3.00.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    

    /**
     * Runs on the main thread and sequences the screen by message code. Codes 1 to 8 are never
     * sent from this class itself; the handler is handed to lrcView, player and recorder. Code 9
     * comes from the evaluator result, and code 10 comes from the end of playback of the learner's
     * recording.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1: the article is still loading, so the alert text replaces the sentence
                // text.
                case 1:
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrc_textview.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("别急，正在加载文章内容......");
                    return;
                // Code 2: loading failed. The wait dialog is closed and a tap-to-retry message is
                // set, whose listener reloads the path and shows a fresh wait dialog. A toast is
                // then shown and the activity finishes.
                case 2:
                    if ((waitLoadDialog != null) && (waitLoadDialog.isShowing())) {
                        waitLoadDialog.dismiss();
                    }
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrc_textview.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("文章内容加载失败，点击重试");
                    loading_article_alert_textview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lrcView.loadLrcByPath(lrcPath);
                            if ((waitLoadDialog != null) && (waitLoadDialog.isShowing())) {
                                waitLoadDialog.dismiss();
                            }
                            waitLoadDialog = new WaitLoadDialog(activity, R.style.MyDialogStyle);
                            waitLoadDialog.show();
                        }
                    });
                    MToast.toast(activity, "加载课文相关模块失败，请重试~");
                    activity.finish();
                    return;
                // Code 3: loading succeeded, so the first sentence is shown and the media
                // components are built. They depend on the loaded lrcView, which is why
                // initComponents waits for this message rather than running in onCreate.
                case 3:
                    loading_article_alert_textview.setVisibility(View.GONE);
                    lrc_textview.setVisibility(View.VISIBLE);
                    // get(0) relies on the loaded list holding at least one line.
                    lrc_textview.setText(lrcView.getLrcList().get(0).getLrcStr());
                    initComponents();
                    return;
                // Code 4 closes the wait dialog, but only if it is still open.
                case 4:
                    if (waitLoadDialog != null && waitLoadDialog.isShowing()) {
                        waitLoadDialog.dismiss();
                    }
                    return;
                // Code 5 syncs the displayed sentence text with the player's current sentence
                // index.
                case 5:
                    lrc_textview.setText(lrcView.getLrcContent(player.getIndex()).getLrcStr());
                    return;
                // Code 6 switches to the recording panel and starts recording the current
                // sentence.
                case 6:
                    follow_layout.setVisibility(View.GONE);
                    voice_playing_layout.setVisibility(View.GONE);
                    voice_collection_layout.setVisibility(View.VISIBLE);
                    wait_layout.setVisibility(View.GONE);
                    record();
                    return;
                // Code 7 plays the learner's take for the current index. The buttons stay disabled
                // until completion posts code 10, and they are re-enabled at once if the file is
                // missing or cannot be prepared.
                case 7:
                    follow_layout.setVisibility(View.GONE);
                    voice_playing_textview.setText("录音播放中...");
                    voice_playing_layout.setVisibility(View.VISIBLE);
                    voice_collection_layout.setVisibility(View.GONE);
                    wait_layout.setVisibility(View.GONE);
                    String followedPath = FileUtil.getFollowRecordDir();
                    int index = player.getIndex();
                    // Same path the replay button checks and startEvaluate reads; for index 2 it
                    // is the follow-record directory followed by temp/wav/2.wav.
                    if(new File(followedPath+"temp/wav/"+index+".wav").exists()){
                        try {
                            mp.setDataSource(FileUtil.getFollowRecordDir()+"temp/wav/"+player.getIndex()+".wav");
                            mp.prepare();
                            mp.start();
                        } catch (IOException e) {
                            follow_record_layout.setEnabled(true);
                            recycle_layout.setEnabled(true);
                            e.printStackTrace();
                        }
                    }else{
                        follow_record_layout.setEnabled(true);
                        recycle_layout.setEnabled(true);
                        MToast.toast(activity,"跟读的文件不存在");
                    }
                    return;
                // Code 8 shows the waiting panel while the saved take is sent for scoring.
                case 8:
                    follow_layout.setVisibility(View.GONE);
                    voice_playing_layout.setVisibility(View.GONE);
                    voice_collection_layout.setVisibility(View.GONE);
                    wait_layout.setVisibility(View.VISIBLE);
                    startEvaluate();
                    return;
                // Code 9 arrives after onResult has stored the scores for the current index, so
                // showScore can read them.
                case 9:
                    showScore();
                    return;
                // Code 10 restores the idle panel and re-enables both the follow and replay
                // buttons.
                case 10:
                    follow_layout.setVisibility(View.VISIBLE);
                    voice_playing_layout.setVisibility(View.GONE);
                    voice_collection_layout.setVisibility(View.GONE);
                    wait_layout.setVisibility(View.GONE);
                    follow_record_layout.setEnabled(true);
                    recycle_layout.setEnabled(true);
                    return;
            }
        }
    };

    /**
     * Per-sentence scores indexed by the player's sentence index. onResult keeps each list at
     * least index+1 long and fills skipped sentences with 0.
     */
    private ArrayList<Float> fluencyList = new ArrayList<>();
    private ArrayList<Float> integrityList = new ArrayList<>();
    private ArrayList<Float> rhythmList = new ArrayList<>();
    private ArrayList<Float> toneList = new ArrayList<>();
    private ArrayList<Float> scoreList = new ArrayList<>();


    /**
     * Launches without a homework id; the extra is then absent, and onCreate reads null for it.
     */
    public static void start(Context context, String name,String lrcPath,String voicePath,String readtextId){
        Intent intent = new Intent(context, FollowingRecordFastActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("lrcPath", lrcPath);
        intent.putExtra("voicePath", voicePath);
        intent.putExtra("readtextId", readtextId);context.startActivity(intent);
    }

    /**
     * Launches with every extra; rerecord uses this overload to restart the screen on the same
     * text.
     */
    public static void start(Context context, String name,String lrcPath,String voicePath,String readtextId,String homeworkId){
        Intent intent = new Intent(context, FollowingRecordFastActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("lrcPath", lrcPath);
        intent.putExtra("voicePath", voicePath);
        intent.putExtra("readtextId", readtextId);
        intent.putExtra("homeworkId", homeworkId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        lrcPath = intent.getStringExtra("lrcPath");
        voicePath = intent.getStringExtra("voicePath");
        readtextId = intent.getStringExtra("readtextId");
        homeworkId = intent.getStringExtra("homeworkId");
        // Inflated against the base class's content group without attaching, then installed
        // through setMyContentView.
        rootView = mInflater.inflate(R.layout.activity_following_record_fast,getContentGroup(),false);
        setMyContentView(rootView);
        // initListener runs before grant so the upload callback exists. initViews must also
        // precede grant because initData uses lrcView.
        initListener();
        initViews();
        // Loading starts only once storage and microphone permissions are held, either immediately
        // or after the permission dialog.
        grant();
    }

    @Override
    public void initViews() {
        setTitleStr("跟读");
        setLeftButton(R.layout.fh41_backbutton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // The lyric view receives the handler and is one of the holders that can post the numbered
        // messages.
        lrcView = rootView.findViewById(R.id.lrc_view);
        lrcView.setHandler(handler);
        lrc_textview = rootView.findViewById(R.id.lrc_textview);
        loading_article_alert_textview = rootView.findViewById(R.id.loading_article_alert_textview);
        score_textview = rootView.findViewById(R.id.score_textview);
        follow_read_textview = rootView.findViewById(R.id.follow_read_textview);
        voice_spectrum_layout = rootView.findViewById(R.id.voice_spectrum_layout);
        // The waveform view is built in code and added with a fixed 80 dp height and 15 dp side
        // margins.
        wave_view = new ScoreWaveView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppTools.dip2px(activity,80));
        params.leftMargin = AppTools.dip2px(activity,15);
        params.rightMargin = AppTools.dip2px(activity,15);
        voice_spectrum_layout.addView(wave_view, params);
        score_layout = rootView.findViewById(R.id.score_layout);
        recycle_layout = rootView.findViewById(R.id.recycle_layout);
        follow_record_layout = rootView.findViewById(R.id.follow_record_layout);
        next_layout = rootView.findViewById(R.id.next_layout);
        follow_layout = rootView.findViewById(R.id.follow_layout);
        voice_playing_layout = rootView.findViewById(R.id.voice_playing_layout);
        voice_collection_layout = rootView.findViewById(R.id.voice_collection_layout);
        wait_layout = rootView.findViewById(R.id.wait_layout);
        columnar_layout = rootView.findViewById(R.id.columnar_layout);
        single_total_score_layout = rootView.findViewById(R.id.single_total_score_layout);
        rhythm_view = rootView.findViewById(R.id.rhythm_view);
        tone_view = rootView.findViewById(R.id.tone_view);
        fluency_view = rootView.findViewById(R.id.fluency_view);
        integrity_view = rootView.findViewById(R.id.integrity_view);
        rhythm_textview = rootView.findViewById(R.id.rhythm_textview);
        tone_textview = rootView.findViewById(R.id.tone_textview);
        fluency_textview = rootView.findViewById(R.id.fluency_textview);
        integrity_textview = rootView.findViewById(R.id.integrity_textview);
        voice_playing_textview = rootView.findViewById(R.id.voice_playing_textview);
        columnar_root_layout = rootView.findViewById(R.id.columnar_root_layout);
        // Reuses params for the chart container; the cast assumes its parent is a LinearLayout.
        // Its height is the screen height minus 405 dp: on a 1920 px screen where dip2px turns 405
        // dp into 1215 px, it gets 705 px.
        params = (LinearLayout.LayoutParams) columnar_root_layout.getLayoutParams();
        params.height = screenHeight -AppTools.dip2px(activity,405);
        columnar_root_layout.setLayoutParams(params);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permissions the lyrics never load, and the player is never made.
                if (player == null) {
                    return;
                }
                // Follow button: plays the original sentence in play-and-record mode and hides the
                // previous score. It is ignored while the player is not ready or is already
                // playing, which prevents overlapping takes.
                if(v == follow_record_layout){
                    if(player.isInit&&!player.isPlaying()){
                        player.setPlayModel(FollowPlayer2.PLAY_AND_RECORD);
                        player.onPlay();
                        single_total_score_layout.setVisibility(View.INVISIBLE);
                        wave_view.setVisibility(View.INVISIBLE);
                        columnar_layout.setVisibility(View.INVISIBLE);
                        voice_playing_textview.setText("原音播放中...");
                        voice_playing_layout.setVisibility(View.VISIBLE);
                        follow_layout.setVisibility(View.GONE);
                        // The replay button is disabled so no replay can start mid-take; code 10
                        // or the end of the score animation re-enables it.
                        recycle_layout.setEnabled(false);
                    }
                }else if(v == next_layout){
                    // On the last sentence, a confirm dialog offers another pass, an upload or
                    // cancel, instead of advancing.
                    if(player.isLast()){
                        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                        // The custom layout is set on the window after show, because AlertDialog
                        // builds its views when first shown.
                        dialog.show();
                        dialog.getWindow().setContentView(R.layout.confirm_dialog_layout);
                        String title = "当前已经是最后一句，";
                        String message;
                        TextView tvScore = dialog.getWindow().findViewById(R.id.tv_score);
                        final Button ok_up = dialog.getWindow().findViewById(R.id.ok_up);
                        // When getScore returns 0, the score and the upload button are hidden,
                        // leaving only retry and cancel.
                        if (Utils.getScore(scoreList) == 0) {
                            tvScore.setVisibility(View.GONE);  //隐藏分数
                            ok_up.setVisibility(View.GONE);  //隐藏上传
                            message = "是否再来一遍？";
                        } else {
                            tvScore.setVisibility(View.VISIBLE);
                            ok_up.setVisibility(View.VISIBLE);
                            message = "请选择再来一遍，或是上传分数？";
                        }
                        TextView textView = dialog.getWindow().findViewById(R.id.content_textview);
                        textView.setText(title + message);
                        // The average is the getScore result divided by the number of entries,
                        // including 0 entries padded for skipped sentences; a result of 240 over 3
                        // entries gives 80. With an empty list, theScore keeps its earlier value.
                        if(scoreList.size()>0) {
                            theScore = Utils.getScore(scoreList) / scoreList.size();
                        }
                        tvScore.setText("平均得分为：" + Utils.roundF(theScore, 2));
                        final Button replyButton = dialog.getWindow().findViewById(R.id.ok_button);
                        replyButton.setText("再来一遍");
                        replyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // rerecord restarts the activity, which drops every collected
                                // score.
                                rerecord();
                            }
                        });

                        ok_up.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The upload sends theScore as just computed for this dialog.
                                upScore();
                            }
                        });
                        Button cancelButton = dialog.getWindow().findViewById(R.id.cancel_button);
                        cancelButton.setText("算了");
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }else {
                        // Advances the player and clears the score display for the new sentence;
                        // the previous sentence's scores stay in the lists.
                        player.nextSentence();
                        if (player.isLast()) {
                            setFollowUpEvent();
                        }
                        wave_view.setVisibility(View.INVISIBLE);
                        single_total_score_layout.setVisibility(View.INVISIBLE);
                        columnar_layout.setVisibility(View.INVISIBLE);
                    }
                }else if(v == recycle_layout){
                    // Replay button: only when a take exists for this index does it play the
                    // original followed by the recording (play-and-play mode). Both buttons are
                    // locked during playback.
                    if(player.isInit&&!player.isPlaying()){
                        String temPath = FileUtil.getFollowRecordDir()+"temp/wav/"+player.getIndex()+".wav";
                        if(new File(temPath).exists()){
                            player.setPlayModel(FollowPlayer2.PLAY_AND_PLAY);
                            player.onPlay();
                            voice_playing_textview.setText("原音播放中...");
                            voice_playing_layout.setVisibility(View.VISIBLE);
                            follow_layout.setVisibility(View.GONE);
                            follow_record_layout.setEnabled(false);
                            recycle_layout.setEnabled(false);
                        }else{
                            follow_record_layout.setEnabled(true);
                            recycle_layout.setEnabled(true);
                            MToast.toast(activity,"您还没有跟读此句");
                        }
                    }
                }
            }
        };
        recycle_layout.setOnClickListener(onClickListener);
        follow_record_layout.setOnClickListener(onClickListener);
        next_layout.setOnClickListener(onClickListener);
        // When the learner's recording finishes, code 10 restores the buttons. Stop plus reset
        // return the MediaPlayer to its idle state, which setDataSource in code 7 needs before the
        // next replay.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.sendEmptyMessage(10);
                FollowingRecordFastActivity.this.mp.stop();
                FollowingRecordFastActivity.this.mp.reset();
            }
        });
    }

    /**
     * Upload callback created in initListener; on success it shows a toast, closes this screen and
     * calls MyApplication.finishFollow.
     */
    SubscriberOnNextListener<Object> theSubListener;
    private void initListener() {
        theSubListener = new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                MToast.toast(activity,"上传分数成功");
                finish();
                MyApplication.finishFollow();
            }
        };
    }

    /**
     * Sends the average as a form map: type 3, the homework id as textbook_tid, the text id as
     * catelog_id and theScore as score. String concatenation turns a null id into the text "null".
     */
    private void upScore(){
        int type=3;
        Map<String, String> param = new HashMap<>();
        param.put("type",""+type);
        param.put("textbook_tid",""+homeworkId);
        param.put("catelog_id",""+readtextId);
        param.put("score",""+theScore);
        Http.saveScore(theSubListener, activity ,param);
    }

    /**
     * Shows the wait dialog before loading; handler code 2 or 4 closes it.
     */
    @Override
    public void initData() {
        waitLoadDialog = new WaitLoadDialog(activity, R.style.MyDialogStyle);
        waitLoadDialog.show();
        lrcView.loadLrcByPath(lrcPath);
    }

    /**
     * Called only from handler code 3. setParams must follow the player's creation because it
     * reads player.getIndex().
     */
    private void initComponents() {
        // 开启录音组件、播放组件、评分组件引擎，设置引擎参数，设置保存路径
        player = new FollowPlayer2(activity, voicePath, homeworkId, wave_view, handler);
        player.setLrcView(lrcView);
        recorder = new FollowRecorder(activity, handler, "temp");
        mIse = SpeechEvaluator.createEvaluator(activity, null);
        setParams();
    }

    /**
     * Records the current sentence for its end time minus its start time from lrcView; a line
     * spanning 12000 to 15500 gives 3500. An empty lyric list ends the activity instead.
     */
    private void record() {
        if (lrcView.getLrclistSize() <= 0) {
            MToast.toast(activity, "数据异常");
            finish();
            return;
        }
        // Does not start when the recorder already reports it is recording, so a repeated code 6
        // does not restart a take.
        if (!recorder.isRecord())
            recorder.start(player.getIndex(),lrcView.getTimeByIndex(player.getIndex())[1].intValue()-lrcView.getTimeByIndex(player.getIndex())[0].intValue());
    }

    /**
     * Configures Chinese chapter reading with UTF-8 text and 16 kHz WAV input. audio_source -1
     * means the app supplies the audio through writeAudio. vad_bos and vad_eos allow 10000 ms of
     * leading and trailing silence, and speech_timeout -1 removes the time limit.
     */
    private void setParams() {
        mIse.setParameter("language", "zh_cn");
        mIse.setParameter("category", "read_chapter");
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_bos", "10000");
        mIse.setParameter("vad_eos", "10000");
        mIse.setParameter("speech_timeout", "-1");
        mIse.setParameter("audio_format", "wav");
        //评测音频文件位置
        mIse.setParameter("ise_audio_path", Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/"
                + player.getIndex() + ".wav");
        // The evaluator audio path uses the index at setup time, since setParams runs once from
        // initComponents.
        mIse.setParameter("sample_rate", "16000");
        mIse.setParameter("audio_source", "-1");
    }

    /**
     * Scoring runs off the main thread because it reads a file and sleeps; results come back
     * through mEvaluatorListener.
     */
    private void startEvaluate() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String content = lrcView.getLrcContent(player.getIndex()).getLrcStr();
                // Empty sentence text skips evaluation entirely, so no result or code 9 follows.
                if (!TextUtils.isEmpty(content)) {
                    mIse.startEvaluating(content, null, mEvaluatorListener);
                    try {
                        String followedPath = FileUtil.getFollowRecordDir();
                        int index = player.getIndex();
                        // Reads the saved take for the current index in 10 KB chunks, pausing 50
                        // ms before each write to pace the stream. A 100 KB file takes 10 writes
                        // and at least half a second; stopEvaluating then signals the end of the
                        // audio.
                        FileInputStream fis = new FileInputStream(followedPath+"temp/wav/"+index+".wav");
                        byte[] buffer = new byte[10 * 1024];
                        int len = 0;
                        while ((len = fis.read(buffer)) != -1) {
                            Thread.sleep(50);
                            mIse.writeAudio(buffer, 0, len);
                        }
                        mIse.stopEvaluating();
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Receives evaluator callbacks; only the final result and errors change the screen's state.
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }


        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Only the last result carries the full XML to parse; earlier callbacks are ignored.
            if (isLast) {
                MyXmlResultParser xmlParser = new MyXmlResultParser();
                String resultStr = result.getResultString();
                xmlParser.parse(resultStr);
                // Places the total at the current index: an index equal to the size appends, a
                // smaller index replaces in place, and a larger one pads. With index 3 and a list
                // of size 1, it adds 0 at positions 1 and 2 and the score at 3.
                if (player.getIndex() == scoreList.size()) {
                    scoreList.add(xmlParser.total_score);
                } else if (player.getIndex() < scoreList.size()) {
                    scoreList.remove(player.getIndex());
                    scoreList.add(player.getIndex(), xmlParser.total_score);
                } else if (player.getIndex() > scoreList.size()) {
                    for (int i = scoreList.size(); i <= player.getIndex(); i++) {
                        if (i == player.getIndex()) {
                            scoreList.add(xmlParser.total_score);
                        } else {
                            scoreList.add((float) 0);
                        }
                    }
                }

                // The same placement repeats for the other four lists; phone_score fills the
                // rhythm list.
                if (player.getIndex() == rhythmList.size()) {
                    rhythmList.add(xmlParser.phone_score);
                } else if (player.getIndex() < rhythmList.size()) {
                    rhythmList.remove(player.getIndex());
                    rhythmList.add(player.getIndex(), xmlParser.phone_score);
                } else if (player.getIndex() > rhythmList.size()) {
                    for (int i = rhythmList.size(); i <= player.getIndex(); i++) {
                        if (i == player.getIndex()) {
                            rhythmList.add(xmlParser.phone_score);
                        } else {
                            rhythmList.add((float) 0);
                        }
                    }
                }

                if (player.getIndex() == toneList.size()) {
                    toneList.add(xmlParser.tone_score);
                } else if (player.getIndex() < toneList.size()) {
                    toneList.remove(player.getIndex());
                    toneList.add(player.getIndex(), xmlParser.tone_score);
                } else if (player.getIndex() > toneList.size()) {
                    for (int i = toneList.size(); i <= player.getIndex(); i++) {
                        if (i == player.getIndex()) {
                            toneList.add(xmlParser.tone_score);
                        } else {
                            toneList.add((float) 0);
                        }
                    }
                }

                if (player.getIndex() == integrityList.size()) {
                    integrityList.add(xmlParser.integrity_score);
                } else if (player.getIndex() < integrityList.size()) {
                    integrityList.remove(player.getIndex());
                    integrityList.add(player.getIndex(), xmlParser.integrity_score);
                } else if (player.getIndex() > integrityList.size()) {
                    for (int i = integrityList.size(); i <= player.getIndex(); i++) {
                        if (i == player.getIndex()) {
                            integrityList.add(xmlParser.integrity_score);
                        } else {
                            integrityList.add((float) 0);
                        }
                    }
                }

                if (player.getIndex() == fluencyList.size()) {
                    fluencyList.add(xmlParser.fluency_score);
                } else if (player.getIndex() < fluencyList.size()) {
                    fluencyList.remove(player.getIndex());
                    fluencyList.add(player.getIndex(), xmlParser.fluency_score);
                } else if (player.getIndex() > fluencyList.size()) {
                    for (int i = fluencyList.size(); i <= player.getIndex(); i++) {
                        if (i == player.getIndex()) {
                            fluencyList.add(xmlParser.fluency_score);
                        } else {
                            fluencyList.add((float) 0);
                        }
                    }
                }

                // Hands off to the main thread, where showScore reads the entries just stored.
                handler.sendEmptyMessage(9);
                player.isLast();
            }
        }

        @Override
        public void onError(SpeechError error) {
            MToast.toast(activity, "打分失败，请重试~");
            single_total_score_layout.setVisibility(View.INVISIBLE);
            wave_view.setVisibility(View.INVISIBLE);
            columnar_layout.setVisibility(View.INVISIBLE);
            follow_layout.setVisibility(View.VISIBLE);
            voice_playing_layout.setVisibility(View.GONE);
            voice_collection_layout.setVisibility(View.GONE);
            wait_layout.setVisibility(View.GONE);
            follow_record_layout.setEnabled(true);
        }

        @Override
        public void onEndOfSpeech() {
            MyLog.d("com.fasthand.patiread.base.MybaseActivity", "evaluator stoped");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            MyLog.d("com.fasthand.patiread.base.MybaseActivity", "eventType " + eventType);
        }

        @Override
        public void onBeginOfSpeech() {
            MyLog.d("com.fasthand.patiread.base.MybaseActivity", "evaluator begin");
        }
    };

    int height;
    /**
     * Chart column height in pixels, set in showScore to the screen height minus 479 dp; it
     * determines slice.
     */
    private int columnasHeight;
    private TextView follow_read_textview;

    /**
     * Resets all four bars to zero height and every text to 0, then starts scoreRunnable on the
     * handler.
     */
    private void showScore() {
        columnar_layout.setVisibility(View.VISIBLE);
        score_textview.setText("0");
        rhythm_textview.setText("0分");
        tone_textview.setText("0分");
        fluency_textview.setText("0分");
        integrity_textview.setText("0分");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppTools.dip2px(activity,20), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rhythm_view.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(AppTools.dip2px(activity,20), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tone_view.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(AppTools.dip2px(activity,20), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fluency_view.setLayoutParams(params);

        params = new RelativeLayout.LayoutParams(AppTools.dip2px(activity,20), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        integrity_view.setLayoutParams(params);

        single_total_score_layout.setVisibility(View.VISIBLE);

        columnar_layout.setVisibility(View.VISIBLE);

        // slice is the score step per frame: 50 divided by columnasHeight, so a 500 px column
        // gives 0.1.
        columnasHeight = screenHeight - AppTools.dip2px(activity,479);

        slice =50/(float)columnasHeight;
        MyLog.i("zhlzhl","slice = "+slice);
        // These get calls need entries at the current index, which onResult guarantees before
        // posting code 9.
        totalscore = scoreList.get(player.getIndex());
        fluency_score = fluencyList.get(player.getIndex());
        tone_score = toneList.get(player.getIndex());
        integrity_score = integrityList.get(player.getIndex());
        rhythm_score = rhythmList.get(player.getIndex());
        tempRhythm = 0;
        tempTone = 0;
        tempFluency = 0;
        tempIntegrity = 0;
        tempTotal = 0;
        handler.post(scoreRunnable);
    }

    /**
     * Animation state: slice is the per-frame score step, and the temp values are the scores
     * currently displayed, reset to 0 by showScore.
     */
    float slice;
    float tempFluency = 0;
    float tempIntegrity = 0;
    float tempRhythm = 0;
    float tempTone = 0;
    float tempTotal = 0;

    // 逐帧增长柱状图和分数，全部到达目标分数后恢复按钮并绘制波形
    private Runnable scoreRunnable = new Runnable() {

        // Each pass raises every unfinished sub-score by slice and its bar by 2 px. A value snaps
        // to its target once one more step would reach it, then the runnable reposts itself. With
        // slice 0.1 and a rhythm of 20, that is about 200 passes and about 400 px. It stops when
        // all four reach their targets.
        @Override
        public void run() {
            if (tempRhythm < rhythm_score || tempTone < tone_score || tempFluency < fluency_score || tempIntegrity < integrity_score) {
                if (tempRhythm + slice < rhythm_score) {
                    tempRhythm += slice;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rhythm_view.getLayoutParams();
                    params.height = params.height + 2;
                    rhythm_view.setLayoutParams(params);
                } else {
                    tempRhythm = rhythm_score;
                }
                if (tempTone + slice < tone_score) {
                    tempTone += slice;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tone_view.getLayoutParams();
                    params.height = params.height + 2;
                    tone_view.setLayoutParams(params);
                } else {
                    tempTone = tone_score;
                }
                if (tempFluency + slice < fluency_score) {
                    tempFluency += slice;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fluency_view.getLayoutParams();
                    params.height = params.height + 2;
                    fluency_view.setLayoutParams(params);
                } else {
                    tempFluency = fluency_score;
                }
                if (tempIntegrity + slice < integrity_score) {
                    tempIntegrity += slice;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) integrity_view.getLayoutParams();
                    params.height = params.height + 2;
                    integrity_view.setLayoutParams(params);
                } else {
                    tempIntegrity = integrity_score;
                }
                // The shown total is the sum of the four animated sub-scores, not totalscore.
                tempTotal = tempIntegrity+tempFluency+tempTone+tempRhythm;

                rhythm_textview.setText(df.format(tempRhythm) + "分");
                tone_textview.setText(df.format(tempTone) + "分");
                fluency_textview.setText(df.format(tempFluency) + "分");
                integrity_textview.setText(df.format(tempIntegrity) + "分");
                score_textview.setText(df.format(tempTotal)+"");

                // Reposting with no delay runs one step per pass of the main message loop.
                handler.post(scoreRunnable);
            }else {
                // When finished, the idle panel returns and both buttons are enabled. The wave is
                // drawn from totalscore cut to an int, so 86.7 draws as 86.
                follow_layout.setVisibility(View.VISIBLE);
                voice_playing_layout.setVisibility(View.GONE);
                voice_collection_layout.setVisibility(View.GONE);
                wait_layout.setVisibility(View.GONE);
                follow_record_layout.setEnabled(true);
                recycle_layout.setEnabled(true);
                wave_view.setVisibility(View.VISIBLE);
                wave_view.reDraw((int)totalscore);
            }
        }
    };


    /**
     * Checks storage and microphone permissions. If both are granted, loading starts at once;
     * otherwise the system dialog appears and onRequestPermissionsResult continues the flow.
     */
    public void grant() {

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO};


        if (!checkPermissionAllGranted(permissions)) {

            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSION_REQUEST_CODE);

        } else {
            initData();
        }
    }

    /**
     * Check if all permissions were granted
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        // Returns false at the first permission not granted; an empty array yields true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    /**
     * Loading starts only if every result is granted. An empty result array leaves hasAllGranted
     * true, so loading starts in that case too. Otherwise the user is pointed to the settings
     * page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CODE:
                Boolean hasAllGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        hasAllGranted = false;   //只要有一个没有授权，就提示进入设置界面设置
                        break;
                    }
                }

                if (hasAllGranted) {
                    initData();
                } else {
                    //提示用户手动打开权限
                    openAppDetails();
                }
                break;

        }
    }

    /**
     * Stops the player and releases the recorder. The null checks matter because both exist only
     * after loading succeeded.
     */
    @Override
    public void onDestroy() {
        if (player != null) {
            player.onStop();
        }
        if (recorder != null) {
            recorder.stop();
            recorder.release();
        }
        super.onDestroy();
    }

    /**
     * Dialog whose button opens this app's system details page. NO_HISTORY and
     * EXCLUDE_FROM_RECENTS keep that page off the back stack and out of the recents list.
     */
    private void openAppDetails() {
        final CustomDialog dialog = new CustomDialog(this, R.style.MyDialogStyle);
        dialog.setMessage("应用需要访问 存储、系统相机、录音权限，请到 应用信息 - 权限 中授予");
        dialog.setPositiveButton("确认", new  View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Only shows a toast; nothing in this class calls it.
     */
    public void cancel(){
        MToast.toast(FollowingRecordFastActivity.this,"来电中断");
    }
    /**
     * Retrying restarts the screen with a fresh instance, which also starts with empty score
     * lists. The no-animation transition hides the switch.
     */
    public void rerecord(){
        FollowingRecordFastActivity.start(this,name,lrcPath,voicePath,readtextId,homeworkId);
        overridePendingTransition(R.anim.activity_noanim, R.anim.activity_noanim);
        finish();
    }
    private void setFollowUpEvent() {
    }
    /**
     * Acquires the base class's wake lock while the screen is in front; onPause releases it,
     * keeping acquire and release paired.
     */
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
}
