/*
 * Runs one timed reading session. The text at lrcPath loads into lrcView, which reports through
 * handler (1 loading, 2 failed, 3 loaded); a loaded text leads to a 3-second countdown, then
 * _init, then startRecord. While recording, mRunnable ticks every 100 ms and moves the highlighted
 * line and the seek bar from elapsed time. The two toggle layouts pause and resume the Recorder.
 * When elapsed time reaches the last line's timestamp, the recorded slices are joined into
 * readCompose.wav and scored chunk by chunk: link picks the text, cutWave cuts the matching audio,
 * and a background thread streams it to SpeechEvaluator. Each result or error callback calls
 * score, which either starts the next chunk or averages the per-chunk lists into totalScore for
 * upload or re-recording.
 */
package com.gartatro.winlangread.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.galmevik.entity.book.Mp3UpGson;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.app.MyApplication;
import com.gartatro.winlangread.base.AppManager;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.charles.ReadTextInfoBean;
import com.gartatro.winlangread.media.Recorder;
import com.gartatro.winlangread.media.WaveCompose;
import com.gartatro.winlangread.media.WaveCut;
import com.gartatro.winlangread.util.AppSp;
import com.gartatro.winlangread.util.DialogUtils;
import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.util.MToast;
import com.gartatro.winlangread.util.MyLog;
import com.gartatro.winlangread.util.Utils;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.gartatro.winlangread.view.VoiceLineView;
import com.gartatro.winlangread.view.dialog.CountDialog;
import com.gartatro.winlangread.view.dialog.CustomDialog;
import com.gartatro.winlangread.view.dialog.WaitLoadDialog;
import com.gartatro.winlangread.view.lrc.LrcContent;
import com.gartatro.winlangread.view.lrc.MyLrcView2;
import com.gartatro.winlangread.view.popop.RecitingScorePopop;
import com.gartatro.winlangread.xml.MyXmlResultParser;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reading screen: counts down, records the reader against the timed text in lrcView, then scores
 * the joined recording in chunks of at most 50 characters (a longer line is a chunk of its own)
 * and offers to upload the audio and score.
 */
public class ReadingRecordActivity extends BaseActivity {
    public static final String TAG = "ReadingRecordActivity";
    @Bind(R.id.ntb)
    NormalTitleBar ntb;


    @Bind(R.id.lrc_view)
    MyLrcView2 lrcView;
    @Bind(R.id.add_illustration_layout)
    RelativeLayout addIllustrationLayout;
    @Bind(R.id.illustration_layout)
    RelativeLayout illustrationLayout;
    @Bind(R.id.loading_article_alert_textview)
    TextView loadingArticleAlertTextview;
    @Bind(R.id.seek_bar)
    SeekBar mSeekBar;
    @Bind(R.id.voicLine)
    VoiceLineView voicLine;
    @Bind(R.id.voice_spectrum_layout)
    LinearLayout voiceSpectrumLayout;
    @Bind(R.id.goto_record_layout)
    LinearLayout gotoRecordLayout;
    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.lrc_layout)
    FrameLayout lrcLayout;

    /**
     * Set to this activity in initView; the listeners, dialogs and handler cases use it as their
     * Context.
     */
    ReadingRecordActivity context;
    PopupWindow popupWindow;
    private Recorder mRecorder;
    private String name;
    private String lrcPath;
    private String readtextId;
    private HeadsetPlugReceiver headsetPlugReceiver;
    private SpeechEvaluator mIse;
    private View rootView;
    /**
     * Timestamp of the last lrc line, set in _init; it is both the seek bar maximum and the point
     * at which the tick ends recording.
     */
    private int duration;
    /**
     * Elapsed reading time, recomputed on each tick as the time since starttime plus
     * mRecorder.getRecordTime().
     */
    private int currentTime;
    private Dialog changeDialog;
    private String theLrcUrl;
    /**
     * Set first thing in onDestroy, so a countdown Runnable still in the queue, or showScore, does
     * nothing once the activity is going away.
     */
    private boolean isDestoryed = false;
    private String voicePath;
    private boolean isRecording = false;
    /**
     * Holds a leading 0 followed by every lrc line's time, giving one more entry than there are
     * lines; cutWave takes chunk boundaries from it.
     */
    private ArrayList<Integer> timeList = new ArrayList<>();//所有的时间
    private ArrayList<Float> toneList = new ArrayList<>();
    /**
     * The line whose time the next tick compares against; the highlighted line is index - 1.
     */
    private int index = 0;
    private ArrayList<String> illustration = new ArrayList<>();
    private ArrayList<ReadTextInfoBean.IllustrationBean> illustrations = new ArrayList<>();
    private String homeworkId;
    private ArrayList<ReadTextInfoBean.MusicListBean> voices;
    /**
     * Wall-clock time of the last startRecord; each tick adds the time elapsed since then to the
     * Recorder's time.
     */
    private long starttime = 0;
    private Dialog countDownDialog;
    /**
     * Index in timeList where the next cut starts; cutWave moves it to ix after each successful
     * cut.
     */
    private int oldix = 0;
    /**
     * Posted by startRecord and re-posted every 100 ms; stopRecord removes it, so a pause freezes
     * currentTime and index until the next start.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Reaching duration moves the session to scoring. compose runs on this thread before
            // startEvaluate, whose background thread cuts from the composed readCompose.wav.
            if (currentTime >= duration) {//读完
                stopRecord();
                //拼接所有的语音文件，成一个完整的进行测评
                showWaitNetDialog();
                compose();
                startEvaluate();
            } else {//没读完
                // The bar shows the value from the previous tick; currentTime is updated only
                // after it.
                mSeekBar.setProgress(currentTime);
                currentTime = (int) (System.currentTimeMillis() - starttime) + mRecorder.getRecordTime();
                if (index + 1 < lrcView.getLrclistSize() && currentTime >= lrcView.getLrcContent(index).getLrcTime()) {
                    index = index + 1;
                }
                // An index of 0 means the first line's time is not reached yet, so no line is
                // highlighted.
                if (index > 0) {
                    lrcView.setSelection(index - 1);
                }
                handler.postDelayed(mRunnable, 100);
            }
        }
    };
    Dialog loadDialog;
    /**
     * Receives lrcView's load messages (the handler is set in initView) and volume messages; each
     * case below handles one message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://加载中
                    loadingArticleAlertTextview.setVisibility(View.VISIBLE);
                    lrcView.setVisibility(View.GONE);
                    loadingArticleAlertTextview.setText("别急，正在加载文章内容......");
                    break;
                case 2://加载失败
                    //弹toast 关闭ui 重试
                    if (waitLoadDialog != null && waitLoadDialog.isShowing()) {
                        waitLoadDialog.dismiss();
                    }
                    loadingArticleAlertTextview.setVisibility(View.VISIBLE);
                    lrcView.setVisibility(View.GONE);
                    loadingArticleAlertTextview.setText("文章内容加载失败，点击重试");
                    loadingArticleAlertTextview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            lrcView.loadLrcByPath(lrcPath);
                        }
                    });
                    MToast.toast(context, "加载课文相关模块失败，请重试~");
                    context.finish();
                    break;
                case 3://加载完成
                    if (waitLoadDialog != null && waitLoadDialog.isShowing()) {
                        waitLoadDialog.dismiss();
                    }
                    // Recording is only ever started through this countdown, after a successful
                    // load.
                    showCountDialog();
                    loadingArticleAlertTextview.setVisibility(View.GONE);
                    lrcView.setVisibility(View.VISIBLE);
                    break;
                case 4://音量
                    // Volume messages that arrive before _init creates mRecorder, or while paused,
                    // are ignored.
                    if (null == mRecorder || !mRecorder.isRecord()) {
                        return;
                    }
                    // arg1 divided by 50 and truncated gives the level drawn; for example, arg1
                    // 135 gives 2.7, drawn as 2.
                    double ratio = (double) msg.arg1 / 50;// 话筒音量值

                    if (ratio > 1)
                        Math.log10(ratio);
                    voicLine.setVolume((int) ratio);
                    break;
            }
        }
    };
    private Dialog waitLoadDialog;
    private int ix = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reading_record;
    }

    /**
     * Reads the extras set by start, begins the text load whose result comes back to handler, and
     * builds the back popup. It then asks for storage and microphone permission, watches for
     * headset plugs, and shows the wait dialog that the load result dismisses.
     */
    @Override
    public void initView() {
        context = ReadingRecordActivity.this;
        //初始化title
        ntb.setTitleText("朗读中");

        loadDialog = Utils.createLoadingDialog(context);

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        lrcPath = intent.getStringExtra("lrcPath");
        readtextId = intent.getStringExtra("readtextId");
        homeworkId = intent.getStringExtra("homeworkId");
        illustrations = (ArrayList<ReadTextInfoBean.IllustrationBean>) intent.getSerializableExtra("illustrations");
        voices = (ArrayList<ReadTextInfoBean.MusicListBean>) intent.getSerializableExtra("voices");
        //初始化监听回调
        initListener();

        // The handler must be set before loading starts, or the load result would not reach
        // handleMessage.
        lrcView.setHandler(handler);
        lrcView.loadLrcByPath(lrcPath);
        showPopwindow();
        grant();

        registerHeadsetPlugReceiver();

        waitLoadDialog = new WaitLoadDialog(ReadingRecordActivity.this, R.style.MyDialogStyle);
        waitLoadDialog.show();
    }

    /**
     * Requests both permissions together, with request code 10000, when either one is missing.
     */
    public void grant() {
        if (checkPermissionAllGranted(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
        })) {
            // 所有权限均已授权，执行相关操作
        } else {
            // 有权限未授权，申请权限
            ActivityCompat.requestPermissions(ReadingRecordActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                    10000);
        }
    }

    /**
     * Returns false at the first permission not granted; an empty array gives true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个未授权，则返回 false
                return false;
            }
        }
        return true;
    }

    /**
     * Bound with debouncing by ButterKnife; _init later gives the two toggle layouts plain
     * listeners that toggle in the same way.
     */
    @OnClick({R.id.tv_back, R.id.voice_spectrum_layout, R.id.goto_record_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.voice_spectrum_layout://缩回去继续读
                // Pausing shows gotoRecordLayout, so the next tap resumes through startRecord.
                voiceSpectrumLayout.setVisibility(View.GONE);
                gotoRecordLayout.setVisibility(View.VISIBLE);
                stopRecord();
                break;
            case R.id.goto_record_layout:
                voiceSpectrumLayout.setVisibility(View.VISIBLE);
                gotoRecordLayout.setVisibility(View.GONE);
                startRecord();
                break;
        }
    }

    /**
     * 耳机插拔监听注册
     */
    private void registerHeadsetPlugReceiver() {
        // Since the platform sends ACTION_HEADSET_PLUG as a sticky broadcast, a headset already
        // plugged in triggers the receiver right after registration. destory unregisters the
        // receiver.
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    /**
     * The isRecording guard keeps repeated calls from opening a second Recorder file or a second
     * tick loop. The tick is only queued here, so it runs after starttime is set.
     */
    private void startRecord() {
        if (!isRecording) {
            isRecording = true;
            handler.post(mRunnable);
            mRecorder.start("read-" + System.currentTimeMillis());
            // currentTime restarts from mRecorder.getRecordTime(), the same base that each tick
            // adds elapsed time to.
            currentTime = mRecorder.getRecordTime();
            starttime = System.currentTimeMillis();
        }
    }

    /**
     * Stops the Recorder and the tick only while recording; currentTime and index keep their
     * values for the next startRecord.
     */
    private void stopRecord() {
        if (isRecording) {
            isRecording = false;
            mRecorder.stop();
            handler.removeCallbacks(mRunnable);
        }
    }

    private void showPopwindow() {
        // Built once; rootView is also the anchor each time this popup or the score popup is
        // shown.
        rootView = LayoutInflater.from(this).inflate(
                R.layout.popop_recordback_navy, null);
        popupWindow = new PopupWindow(rootView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnRerecord = rootView.findViewById(R.id.bt_rerecord);
        Button btnGiveUp = rootView.findViewById(R.id.bt_giveup);
        Button btnCancel = rootView.findViewById(R.id.bt_cancel);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_rerecord:
                        popupWindow.dismiss();
                        rerecord();
                        break;
                    case R.id.bt_giveup:
                        finish();
                        break;
                    case R.id.bt_cancel:
                        popupWindow.dismiss();
                        break;
                }
            }
        };
        btnRerecord.setOnClickListener(onClickListener);
        btnGiveUp.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        popupWindow.setFocusable(true);
        // A background drawable is set so that outside touches and back can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * A back press while the popup is hidden shows it and consumes the key; every other case
     * returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && popupWindow == null | !popupWindow.isShowing()) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            return true;
        }
        return false;
    }


    public void openPopWindow(View v) {
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示倒计时，三秒后开始录音
     */
    private void showCountDialog() {
        if (!isDestoryed) {
            countDownDialog = new CountDialog(context, R.style.MyDialogStyle);
            countDownDialog.setCancelable(false);
            countDownDialog.show();
            // The delayed callback checks isDestoryed again, because destory removes only
            // mRunnable from the handler and this callback stays queued.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestoryed) {
                        countDownDialog.dismiss();
                        // _init must run before startRecord, because it creates the mRecorder that
                        // startRecord uses.
                        _init();
                        startRecord();
                    }
                }
            }, 3000);
        }
    }

    /**
     * 3之后的初始化
     */
    private void _init() {
        // A text with no lines cannot be timed or scored, so the screen closes.
        if (lrcView.getLrclistSize() <= 0) {
            MToast.toast(ReadingRecordActivity.this, "数据异常");
            finish();
            return;
        }
        // 保存路径
        mRecorder = new Recorder(handler, FileUtil.getReadSliceRawRecordDir(), FileUtil.getReadSliceWavRecordDir());
        //评测
        mIse = SpeechEvaluator.createEvaluator(context, null);
        // 设置评测参数
        setParams();

        // Example: line times 2000, 5000, 9000 give timeList [0, 2000, 5000, 9000] and duration
        // 9000.
        timeList.add(0);
        for (LrcContent lrcContent : lrcView.getLrcList()) {
            timeList.add(lrcContent.getLrcTime());
        }
        duration = lrcView.getLrcContent(lrcView.getLrclistSize() - 1).getLrcTime();
        mSeekBar.setMax(duration);
        // These plain listeners replace the debouncing ones that ButterKnife attached, with the
        // same pause and resume toggle.
        voiceSpectrumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceSpectrumLayout.setVisibility(View.GONE);
                gotoRecordLayout.setVisibility(View.VISIBLE);
                stopRecord();
            }
        });
        gotoRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceSpectrumLayout.setVisibility(View.VISIBLE);
                gotoRecordLayout.setVisibility(View.GONE);
                startRecord();
            }
        });
    }

    /**
     * Sets up chapter-reading evaluation of UTF-8 text as wav. audio_source -1 matches the audio
     * being pushed through writeAudio in startEvaluate.
     */
    private void setParams() {
        // 设置评测语言
        mIse.setParameter("language", "zh_cn");
        // 设置需要评测的类型
        mIse.setParameter("category", "read_chapter");
        mIse.setParameter("text_encoding", "utf-8");
        // 设置语音前端点:静音超时时间
        mIse.setParameter("vad_bos", "10000");
        // 设置语音后端点:后端点静音检测时间
        mIse.setParameter("vad_eos", "10000");
        // 语音输入超时时间，-1为无限制
        mIse.setParameter("speech_timeout", "-1");
        // 设置音频保存格式和路径
        mIse.setParameter("audio_format", "wav");
        mIse.setParameter("ise_audio_path", Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/msc/ise.wav");
        mIse.setParameter("sample_rate", "16000");
        mIse.setParameter("audio_source", "-1");
    }

    @Override
    public void onDestroy() {
        // The flag is set before teardown, so callbacks still queued see the activity as
        // destroyed.
        isDestoryed = true;
        super.onDestroy();
        destory();
    }

    /**
     * Releases the Recorder and evaluator only if _init created them. unregisterReceiver throws
     * when the receiver is not registered, so the call is wrapped and the error logged.
     */
    private void destory() {
        handler.removeCallbacks(mRunnable);
        handler.removeMessages(0);

        if (null != mRecorder) {
            mRecorder.stop();
            mRecorder.release();
        }
        if (null != mIse) {
            mIse.cancel();
            mIse.destroy();
        }
        try {
            unregisterReceiver(headsetPlugReceiver);
        } catch (Exception e) {
            MyLog.e(TAG, e.getMessage());
        }
    }

    /**
     * 将录音片段合并写入一个文件
     */
    private void compose() {
        WaveCompose composer = new WaveCompose(FileUtil.getReadSliceWavRecordDir());
        // This is the file that cutWave cuts from and that the score dialog's upload button sends.
        composer.compose(FileUtil.getReadRecordDir() + "readCompose.wav");
    }

    /**
     * Restarts by launching a fresh instance with the same extras and finishing this one, so
     * timeList, the score lists, ix and oldix all start over. The no-op animations hide the swap.
     */
    public void rerecord() {//重录
        start(this, name, lrcPath, readtextId, homeworkId, illustrations, voices);
        overridePendingTransition(R.anim.activity_noanim, R.anim.activity_noanim);
        context.finish();
    }

    SubscriberOnNextListener<Mp3UpGson> mp3Sub;
    SubscriberOnNextListener<Object> mp3SubScore;
    SubscriberOnNextListener<Object> theSubListener;

    /**
     * Chains the upload: mp3Sub receives the uploaded file's URL and, if it is non-empty, saves
     * the score with it. mp3SubScore then closes the loading dialog and calls
     * MyApplication.finishReadIng.
     */
    private void initListener() {
        theSubListener = new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object gson) {

            }
        };
        //上传分数成功
        mp3SubScore = new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                MToast.toast(context, "上传分数成功");
                MyApplication.finishReadIng();
            }
        };

        mp3Sub = new SubscriberOnNextListener<Mp3UpGson>() {
            @Override
            public void onNext(Mp3UpGson mp3UpGson) {
                if (!TextUtils.isEmpty(mp3UpGson.getMp3_url())) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "" + 2);
                    map.put("user_id", "" + AppSp.getUserBean(context).getUser_id());
                    map.put("textbook_tid", "" + homeworkId);
                    map.put("catelog_id", "" + readtextId);
                    // totalScore was set by score before the dialog that starts the upload
                    // appeared.
                    map.put("score", "" + totalScore);
                    map.put("mp3url", "" + mp3UpGson.getMp3_url());
                    Http.saveScore(mp3SubScore, context, map);
                }
            }
        };
    }

    /**
     * Shows the non-cancelable analysis dialog that score dismisses once all chunks are done. It
     * returns early when AppManager reports no current activity.
     */
    private void showWaitNetDialog() {
        if (AppManager.getAppManager().currentActivity() == null) {
            return;
        }
        if (changeDialog != null && changeDialog.isShowing()) {
            changeDialog.dismiss();
        }
        changeDialog = new AlertDialog.Builder(context).create();
        changeDialog.setCancelable(false);
        changeDialog.show();
        // The layout is set after show, because AlertDialog installs its own layout when first
        // shown and would replace one set earlier.
        changeDialog.getWindow().setContentView(R.layout.pk_wait_net_publish_dialog);
        TextView content_textview = changeDialog.getWindow().findViewById(R.id.content_textview);
        content_textview.setText("正在进行评测分析，结果马上出来，请稍等...");
    }

    /**
     * 获取不超过50个字的一段话；一行超过50个字时，这一行单独成段
     */
    private String link() {
        StringBuilder sb = new StringBuilder();
        while (ix < lrcView.getLrclistSize()) {
            LrcContent lrcContent = lrcView.getLrcContent(ix - 1);
            // Example with the 50 limit: lines of 30, 15 and 10 characters give a chunk of 45,
            // since 45 + 10 > 50. A first line of 60 is appended alone, because sb is empty.
            if (sb.length() > 0 && (sb.length() + lrcContent.getLrcStr().length()) > 50) {
                break;
            } else {
                sb.append(lrcContent.getLrcStr());
                ix++;
            }
        }
        return sb.toString();
    }

    //开始测评
    private void startEvaluate() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String text = link();
                // An empty text means no lines are left; then nothing is evaluated and score is
                // not reached again.
                if (!TextUtils.isEmpty(text)) {
                    //截取本段对应的录音
                    cutWave();
                    mIse.startEvaluating(text, null, mEvaluatorListener);
                    try {
                        String path = FileUtil.getReadRecordDir() + "readComposeOutTemp.wav";
                        FileInputStream fin = new FileInputStream(path);
                        // Audio goes in 10 KB pieces with a 50 ms pause before each write.
                        // stopEvaluating then marks the end so that the final result can arrive.
                        byte[] buffer = new byte[10 * 1024];
                        int len;
                        //分段读取音频写入评测
                        while ((len = fin.read(buffer)) != -1) {
                            if (len < buffer.length) {
                                Thread.sleep(50);
                            } else {
                                Thread.sleep(50);
                            }
                            mIse.writeAudio(buffer, 0, len);
                        }
                        mIse.stopEvaluating();
                        fin.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 截取readCompose.wav 中本段时间的语音
     */
    private void cutWave() {
        String composePath = FileUtil.getReadRecordDir() + "readCompose.wav";
        String cutPath = FileUtil.getReadRecordDir() + "readComposeOutTemp.wav";
        try {
            WaveCut cut = new WaveCut(composePath, cutPath);
            cut.cut(timeList.get(oldix), timeList.get(ix), timeList.get(timeList.size() - 1));
            oldix = ix;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These lists get one entry per chunk, in callback order; score averages every list except
     * scoreList.
     */
    private ArrayList<Float> fluencyList = new ArrayList<>();
    private ArrayList<Float> scoreList = new ArrayList<>();
    private ArrayList<Float> integrityList = new ArrayList<>();
    private ArrayList<Float> rhythmList = new ArrayList<>();
    float totalScore;

    //分段评测完毕后计算总分
    private void score() {
        // timeList has one more entry than there are lines, so the line count decides; scoring
        // continues while ix is below it, and otherwise the totals are computed.
        if (ix < timeList.size() && ix < lrcView.getLrclistSize()) {
            startEvaluate();
        } else {
            //评测总分
            for (Float a : scoreList) {
                a.floatValue();
            }
            float fluencies = 0;
            for (Float a : fluencyList) {
                fluencies += a;
            }
            float tones = 0;
            for (Float a : toneList) {
                tones += a;
            }
            float integritys = 0;
            for (Float a : integrityList) {
                integritys += a;
            }
            float rhythms = 0;
            for (Float a : rhythmList) {
                rhythms += a;
            }
            float fluency = fluencies / fluencyList.size();
            float tone = tones / toneList.size();
            float integrity = integritys / integrityList.size();
            float rhythm = rhythms / rhythmList.size();

            //四项平均分相加即为总分
            Log.e("score", "[");
            Log.e("score", " - ");
            Log.e("score", "  -");
            Log.e("score", "size ==" + fluency);
            Log.e("score", "size2 ==" + tone);
            Log.e("score", "size3 ==" + integrity);
            Log.e("score", "size4 ==" + rhythm);
            Log.e("score", " - ");
            Log.e("score", " - ");
            Log.e("score", "]");


            // The total is the sum of the four averages; for example, 4.0, 3.5, 4.5 and 3.0 give
            // 15.0, which the dialog shows through Utils.roundF with 2.
            float score = (fluency + tone + integrity + rhythm);
            totalScore = (fluency + tone + integrity + rhythm);
            Map<String, String> map = new HashMap<>();
            map.put("type", "" + 2);

            map.put("textbook_tid", "" + homeworkId);
            map.put("catelog_id", "" + readtextId);
            map.put("score", "" + score);

            if (changeDialog != null && changeDialog.isShowing()) {
                changeDialog.dismiss();
            }
            // The first button uploads readCompose.wav, which leads to mp3Sub saving the score;
            // the second restarts the session.
            DialogUtils.showScoreDialog(context, "" + Utils.roundF(totalScore, 2), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //上传合并后的录音
                    String composePath = FileUtil.getReadRecordDir() + "readCompose.wav";
                    Http.upOneMp3(mp3Sub, context, composePath);
                    if (DialogUtils.getDialog().isShowing()) {
                        DialogUtils.getDialog().dismiss();
                    }
                    loadDialog.show();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rerecord();
                    if (DialogUtils.getDialog().isShowing()) {
                        DialogUtils.getDialog().dismiss();
                    }
                }
            });

        }
    }

    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            // Partial results are ignored; the five scores come from the XML of the last result
            // for a chunk, and rhythmList receives phone_score.
            if (isLast) {
                MyXmlResultParser xmlResult = new MyXmlResultParser();
                xmlResult.parse(result.getResultString());
                scoreList.add(xmlResult.total_score);
                fluencyList.add(xmlResult.fluency_score);
                toneList.add(xmlResult.tone_score);
                integrityList.add(xmlResult.integrity_score);
                rhythmList.add(xmlResult.phone_score);

                Log.i("ise  打分", "total_score = " + xmlResult.total_score);
                Log.i("ise  打分", "fluency_score = " + xmlResult.fluency_score);
                Log.i("ise  打分", "tone_score = " + xmlResult.tone_score);
                Log.i("ise  打分", "integrity_score = " + xmlResult.integrity_score);
                Log.i("ise  打分", "phone_score = " + xmlResult.phone_score);

                score();
            }

        }

        @Override
        public void onError(SpeechError error) {
            // A failed chunk counts 0 in each figure of the total, and the session moves on. Code
            // 20001 also stores 30 in scoreList, which is not part of the total.
            if (error.getErrorCode() == 20001) {
                scoreList.add(30f);
            }
            fluencyList.add(0f);
            toneList.add(0f);
            integrityList.add(0f);
            rhythmList.add(0f);
            score();
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音写入
            MyLog.d(TAG, "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            MyLog.d(TAG, "evaluator stoped");

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            MyLog.d(TAG, "eventType " + eventType);
        }
    };

    private void showScore(final float total_score) {
        // Does nothing after onDestroy; otherwise it keeps the popup in scorePopop and anchors it
        // at rootView.
        if (!isDestoryed) {
            RecitingScorePopop dialog = new RecitingScorePopop(context, name, readtextId, homeworkId);
            scorePopop = dialog;
            dialog.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            dialog.setScore(total_score);
        }
    }

    private RecitingScorePopop scorePopop;


    /**
     * The extras match the keys that initView reads; rerecord uses this overload to pass
     * everything on.
     */
    public static void start(Context from, String name, String lrcPath, String readTextId, String homeworkId,
                             ArrayList<ReadTextInfoBean.IllustrationBean> illustrations, ArrayList<ReadTextInfoBean.MusicListBean> voices) {
        Intent starter = new Intent(from, ReadingRecordActivity.class);
        starter.putExtra("name", name);
        starter.putExtra("lrcPath", lrcPath);
        starter.putExtra("homeworkId", homeworkId);
        starter.putExtra("readtextId", readTextId);
        starter.putExtra("illustrations", illustrations);
        starter.putExtra("voices", voices);
        from.startActivity(starter);
    }

    /**
     * illustrations and voices are left unset, so initView gets null for both.
     */
    public static void start(Context from, String name, String lrcPath, String readTextId, String homeworkId) {
        Intent starter = new Intent(from, ReadingRecordActivity.class);
        starter.putExtra("name", name);
        starter.putExtra("lrcPath", lrcPath);
        starter.putExtra("homeworkId", homeworkId);
        starter.putExtra("readtextId", readTextId);
        from.startActivity(starter);
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only state 1, a plugged-in headset, reacts. The dialog cannot be cancelled, and its
            // only button restarts the session through rerecord.
            if (intent.hasExtra("state")) {
                int inout = intent.getIntExtra("state", 0);
                //耳机插入
                if (inout == 1) {
                    final CustomDialog customDialog = new CustomDialog(ReadingRecordActivity.this, R.style.MyDialogStyle);
                    customDialog.setMessage("在录制过程中，耳机可能导致录制异常，请拔出耳机。");
                    customDialog.setCancelable(false);
                    customDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            rerecord();
                        }
                    });
                    customDialog.hideNegativeButton();
                    customDialog.show();
                }
            }
        }
    }
}
