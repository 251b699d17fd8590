/*
 * Runs one recitation session: once storage and microphone permissions are granted, initData loads
 * the text through lrcView, and lrcView reports progress back through the handler (1 loading, 2
 * failed, 3 loaded). Only after state 3 does _init attach the click listeners and build the speech
 * recognizer. Each sentence is then recorded on demand, with its audio saved as a slice, and the
 * recognized text is scored against that sentence in onResult. After the last scored sentence, the
 * slices are merged into one wav, the average score is shown in a popup and a playback bar
 * appears. upload later sends the score through Http.saveScore when a RecitingScoreMsg event asks
 * for it.
 */
package com.gartatro.winlangread.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.MybaseActivity;
import com.gartatro.winlangread.bean.msg.RecitingScoreMsg;
import com.gartatro.winlangread.media.Converter;
import com.gartatro.winlangread.media.WaveCompose;
import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.util.JsonParser;
import com.gartatro.winlangread.util.MToast;
import com.gartatro.winlangread.util.Similarity;
import com.gartatro.winlangread.view.dialog.CustomDialog;
import com.gartatro.winlangread.view.dialog.PublishDialog;
import com.gartatro.winlangread.view.dialog.WaitLoadDialog;
import com.gartatro.winlangread.view.lrc.LrcContent2;
import com.gartatro.winlangread.view.lrc.ReciteLrcView2;
import com.gartatro.winlangread.view.lrc.ReciteResultData;
import com.gartatro.winlangread.view.popop.RecitingScorePopop;
import com.gartatro.winlangread.view.popop.RecordBackPopop;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 背课录制界面
 */
public class RecitingRecordActivity extends MybaseActivity {

    /**
     * Set to this in onCreate so that anonymous listeners can pass the activity as a Context to
     * toasts and dialogs.
     */
    private RecitingRecordActivity activity;
    private View rootView;
    private ReciteLrcView2 lrcView;
    private TextView loading_article_alert_textview;
    private LinearLayout voice_spectrum_layout, goto_record_layout, wait_layout, recited_bottom_layout;//点击说话的布局
    private LinearLayout publish_layout, rerecord_layout, play_stop_layout;
    private SeekBar seekBar;
    /**
     * Average of the sentence scores on a 0 to 100 scale, written by showScore and read by upload;
     * it stays 0 until showScore has run.
     */
    private float score;
    private PublishDialog dialog;
    private ImageView play_stop_imageview;
    private TextView play_stop_textview;
    /**
     * Sent unchanged as the "type" field of the score upload.
     */
    private int type = 4; //朗读类型 默认为背课进行

    /**
     * Shared by the five bottom-bar views, but attached only in _init, so taps do nothing until
     * the text has loaded.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The wait bar shown here stays until onResult or onError hides it; the recognizer is
            // only stopped when a recording is actually running.
            if (v == voice_spectrum_layout) {
                voice_spectrum_layout.setVisibility(View.GONE);
                goto_record_layout.setVisibility(View.GONE);
                wait_layout.setVisibility(View.VISIBLE);
                if (isRecording) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopRecord();
                        }
                    }, 500);
                }
            } else if (v == goto_record_layout) {
                // Shows the spectrum bar and starts recognition for the sentence at index.
                voice_spectrum_layout.setVisibility(View.VISIBLE);
                goto_record_layout.setVisibility(View.GONE);
                wait_layout.setVisibility(View.GONE);
                startRecord();
            } else if (v == publish_layout) {
                // Both flags are true, which is the only combination onEvent in this class turns
                // into an upload.
                EventBus.getDefault().post(new RecitingScoreMsg(true, true));
            } else if (v == rerecord_layout) {
                // Asks for confirmation first, because rerecord discards the whole session.
                final CustomDialog customDialog = new CustomDialog(RecitingRecordActivity.this.activity, R.style.MyDialogStyle);
                customDialog.setPositiveButton("重新录制", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        rerecord();
                    }
                });
                customDialog.show();

            } else if (v == play_stop_layout) {
                // The mRunnable loop is posted only while playing and removed on pause, so the
                // seek bar stops advancing while paused.
                if (player.isPlaying()) {
                    player.pause();
                    handler.removeCallbacks(mRunnable);
                    play_stop_imageview.setImageResource(R.drawable.icon_start);
                    play_stop_textview.setText("点击播放");
                } else {
                    player.start();
                    handler.post(mRunnable);
                    play_stop_imageview.setImageResource(R.drawable.icon_stop);
                    play_stop_textview.setText("点击停止");
                }

            }
        }
    };


    /**
     * Counts in one-second ticks on DELAY messages: tick 1 and tick 2 reschedule themselves, and
     * tick 3 shows the slow-network toast and resets the count to 0.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DELAY) {
                delayTime++;
                if (delayTime < 3) {
                    delayHandler.sendEmptyMessageDelayed(DELAY, 1000);
                } else {
                    if (delayTime == 3) {
                        MToast.toast(activity, "你的网络太慢...");
                    }
                    delayTime = 0;
                }
            }
        }
    };

    private static final int DELAY = 0x00;
    private int delayTime = 0;


    /**
     * Set by startRecord and read by stopRecord to warn about recordings shorter than one second.
     */
    private long recordStartTime = 0;

    /**
     * lrcView receives this handler in initViews. Cases 1 to 3 show text-loading states, and cases
     * 4 and 5 form a chain: convert the merged audio, then upload the score three seconds later.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrcView.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("别急，正在加载文章内容......");
                    break;
                case 2:
                    // The wait dialog opened in initData is closed here and in case 3, whichever
                    // outcome arrives.
                    if (waitLoadDialog != null && waitLoadDialog.isShowing()) {
                        waitLoadDialog.dismiss();
                    }
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrcView.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("文章内容加载失败，点击重试");
                    loading_article_alert_textview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //重新加载
                            lrcView.loadLrcByPath(lrcUrl);
                        }
                    });
                    // Although a retry listener is attached above, the activity is finished right
                    // after this toast.
                    MToast.toast(activity, "加载课文相关模块失败，请重试~");
                    activity.finish();
                    break;
                case 3:
                    if (waitLoadDialog != null && waitLoadDialog.isShowing()) {
                        waitLoadDialog.dismiss();
                    }
                    // Must run only after the text is loaded, because _init builds the recognizer
                    // lexicon from the lrc list and binds the buttons that record sentences.
                    _init();
                    loading_article_alert_textview.setVisibility(View.GONE);
                    lrcView.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    // Input and output both sit in getReciteRecordDir, which destory deletes when
                    // the activity goes away.
                    Converter converter = new Converter();
                    String wavPath = FileUtil.getReciteRecordDir() + "reciteCompose.wav";
                    converter.convertmp3(wavPath, FileUtil.getReciteRecordDir() + "reciteCompose.mp3");
                    //转为mp3，等待三秒钟后提交分数
                    handler.sendEmptyMessageDelayed(5, 3000);
                    break;

                case 5:
                    upload();
                    break;
            }
        }
    };

    /**
     * Set in onDestroy; showScore and mHandler check it so that nothing is shown on a destroyed
     * screen.
     */
    private boolean isDestoryed = false;//是否已经销毁
    private boolean isEved = false;//是否已评分
    public boolean isHomeworkOver = true;//是否过期
    /**
     * While true, startRecord refuses to begin a new sentence; onError, onResult and cancel clear
     * it.
     */
    private boolean isLating = false;// 是否正在识别
    private String isOpen = "1";// 是否公开文章

    private boolean isRecording = false;//是否正在录音
    /**
     * While false, the back key opens the back popup instead of leaving; only setIsUpload changes
     * it.
     */
    private boolean isUploaded = false;//是否已经上传

    private boolean issended = false;// 是否自动点击了下一句

    /**
     * Holds the text recognized so far for the current sentence; it is emptied after the final
     * result.
     */
    private String latStr = "";//每句的识别结果

    // 引擎类型
    private String mEngineType = SpeechConstant.TYPE_CLOUD;

    private RecordBackPopop backPopop;
    private String lrcUrl;
    private Dialog waitLoadDialog;


    /**
     * Shows the permission-denied dialog unless the activity is destroyed or the score popup is
     * open. destory runs first, so the recognizer and player are released and the session cannot
     * resume; either button finishes the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isDestoryed && (scorePopop == null || !scorePopop.is_show())) {
                destory();
                final CustomDialog customDialog = new CustomDialog(RecitingRecordActivity.this, R.style.MyDialogStyle);
                customDialog.setMessage("你的录音权限被禁止了");
                customDialog.setPositiveButton("解除限制", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.addFlags(FLAG_AUTH);
                        // The settings action is added only from API level 9 upward; below that,
                        // an empty intent with the new-task flag is started.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            i.setData(Uri.fromParts("package", getPackageName(), null));
                        }
                        startActivity(i);
                        finish();
                    }
                });
                customDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        finish();
                    }
                });
                customDialog.show();
            }
        }
    };
    /**
     * Keyed by the "sn" field of each result and kept in insertion order. printResult clears it
     * after each use, so it holds at most one entry between calls.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();//识别结果
    private int alertType;
    private String name;
    private String readtextId;
    private String homeworkId;
    private RecitingScorePopop scorePopop;

    /**
     * Success callback for Http.saveScore in upload: shows a toast and closes the screen.
     */
    SubscriberOnNextListener<Object> theSubListener;
    /**
     * Current sentence index, starting at 0. It selects the line to score and names the slice
     * file, and it grows by one only after a final recognition result.
     */
    private int index;
    private SpeechRecognizer mIat;// 语音识别对象


    /**
     * Runs on the main thread and uploads only when the message is both clicked and marked for
     * upload, as the publish button sends it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecitingScoreMsg msg) {
        if (msg.isClicked() && msg.isToUped()) {
            upload();
        }
    }



    /**
     * 是否已经上传
     *
     * @param isUploaded isUpload
     */
    public void setIsUpload(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * INVISIBLE rather than GONE keeps the publish button's space in the finished bar, so the
     * rerecord button does not move. publish_layout must already be bound by initViews.
     */
    public void setHomeworkOver(boolean isHomeworkOver) {
        this.isHomeworkOver = isHomeworkOver;
        if (isHomeworkOver) {
            publish_layout.setVisibility(View.VISIBLE);
        } else {
            publish_layout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Uses the same extra keys that onCreate reads back; a missing alertType is read as 0 there.
     */
    public static void start(Context context, int alertType, String name, String lrcUrl, String readtextId, String homeworkId) {
        Intent i = new Intent(context, RecitingRecordActivity.class);
        i.putExtra("alertType", alertType);
        i.putExtra("name", name);
        i.putExtra("lrcUrl", lrcUrl);
        i.putExtra("readtextId", readtextId);
        i.putExtra("homeworkId", homeworkId);
        context.startActivity(i);
    }

    /**
     * 重新录制
     */
    public void rerecord() {
        // A fresh instance with the same extras restarts everything (index, scores, recorded
        // files), and this one finishes; the no-animation transition hides the swap.
        start(this, alertType, name, lrcUrl, readtextId, homeworkId);
        overridePendingTransition(R.anim.activity_noanim, R.anim.activity_noanim);
        this.finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Extras are read before initViews, because initViews passes alertType to lrcView. grant
        // comes last, since it may call initData at once, which needs the views.
        super.onCreate(savedInstanceState);
        this.activity = this;

        Intent intent = getIntent();
        alertType = intent.getIntExtra("alertType", 0);
        name = intent.getStringExtra("name");
        lrcUrl = intent.getStringExtra("lrcUrl");
        readtextId = intent.getStringExtra("readtextId");
        homeworkId = intent.getStringExtra("homeworkId");
        rootView = mInflater.inflate(R.layout.activity_reciting_record, getContentGroup(), false);
        setMyContentView(rootView);
        initViews();
        initListener();
        grant();//申请权限
        EventBus.getDefault().register(this);
    }

    private void initListener() {
        // Built once here and reused by every upload call.
        theSubListener = new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                MToast.toast(RecitingRecordActivity.this.activity, "上传分数成功");
                finish();
            }
        };
    }

    @Override
    public void initViews() {
        setTitleStr("背诵进行");
        setLeftButton(R.layout.fh41_backbutton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPop();
            }
        });
        lrcView = rootView.findViewById(R.id.lrc_view);
        lrcView.setHandler(handler);
        lrcView.setAlert_type(alertType);

        loading_article_alert_textview = rootView.findViewById(R.id.loading_article_alert_textview);
        //底部操作按钮
        voice_spectrum_layout = rootView.findViewById(R.id.voice_spectrum_layout);//显示语音波动的
        goto_record_layout = rootView.findViewById(R.id.goto_record_layout);//点击进行下一句子的
        wait_layout = rootView.findViewById(R.id.wait_layout);//等待


        recited_bottom_layout = rootView.findViewById(R.id.recited_bottom_layout);//背课完成底部操作栏
        publish_layout = rootView.findViewById(R.id.publish_layout);//提交
        rerecord_layout = rootView.findViewById(R.id.rerecord_layout);//重新录制

        seekBar = rootView.findViewById(R.id.seek_bar);
        play_stop_imageview = rootView.findViewById(R.id.play_stop_imageview);
        play_stop_textview = rootView.findViewById(R.id.play_stop_textview);
        play_stop_layout = rootView.findViewById(R.id.play_stop_layout);

    }

    @Override
    public void initData() {
        waitLoadDialog = new WaitLoadDialog(activity, R.style.MyDialogStyle);
        waitLoadDialog.show();
        lrcView.loadLrcByPath(lrcUrl);
    }

    private void _init() {
        voice_spectrum_layout.setOnClickListener(click);
        goto_record_layout.setOnClickListener(click);
        publish_layout.setOnClickListener(click);
        rerecord_layout.setOnClickListener(click);
        play_stop_layout.setOnClickListener(click);

        // Starts the session on the first sentence, matching index's initial value of 0.
        lrcView.setSelection(0);
        initXunfei();

    }

    /**
     * 初始化讯飞
     */

    private void initXunfei() {

        // setParam and updateLexicon both need mIat, so it is created first; updateLexicon also
        // reads the already loaded lrc list.
        mIat = SpeechRecognizer.createRecognizer(activity, mInitListener);
        setParam();//参数设置
        updateLexicon();
    }

    /**
     * 参数设置
     */
    public void setParam() {

        // A null PARAMS value clears earlier settings before the new ones are applied.
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置识别引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);

        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");

        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");

        // 设置语音前端点
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
        // 设置语音后端点
        mIat.setParameter(SpeechConstant.VAD_EOS, "2000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "0");
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // This path only stands until next() replaces it with a per-sentence slice path before
        // each startListening.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, FileUtil.getReadRecordDir() + "reciteCompose0.wav");
    }

    // 语音听写监听器
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }

        @Override
        public void onError(SpeechError error) {
            // Clears both flags so that the next tap can start again; index is not advanced, so
            // that tap retries the same sentence, which error() has just reset to a zero score.
            MToast.toast(activity, error.getErrorDescription());
            isLating = false;
            isRecording = false;
            if (error.getErrorCode() == 20006) {
                // 没有权限
                mHandler.sendEmptyMessage(0);
            } else {
                error();
            }
            voice_spectrum_layout.setVisibility(View.GONE);
            // Same bar rule as in onResult: the next-sentence button is hidden once index reaches
            // the last-but-one list entry.
            if (index >= lrcView.getLrclistSize() - 1) {
                goto_record_layout.setVisibility(View.GONE);
            } else {
                goto_record_layout.setVisibility(View.VISIBLE);
            }
            wait_layout.setVisibility(View.GONE);

        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every callback appends its text to latStr. The final one then ends the sentence: it
            // scores latStr, advances index, and on the last sentence composes the audio, shows
            // the score and switches to the finished bar.
            if (isLast) {
                printResult(results);
                isLating = false;
                isRecording = false;
                updateLrc(latStr);
                lrcView.setSelection(index);
                latStr = "";
                index++;
                // Only entries 0 to size-2 are recited; next() listens only while index+1 < size.
                // With 5 entries, the final result for sentence 3 makes index 4, which meets
                // size-1, so the session ends.
                if (index >= lrcView.getLrclistSize() - 1) {
                    // compose has to come before onRecited, because onRecited plays the merged
                    // file it writes.
                    compose();
                    //录音完成
                    showScore();
                    onRecited();
                }

                voice_spectrum_layout.setVisibility(View.GONE);
                //当是最后一句的时候 下一句按钮消失
                if (index >= lrcView.getLrclistSize() - 1) {
                    goto_record_layout.setVisibility(View.GONE);
                } else {
                    goto_record_layout.setVisibility(View.VISIBLE);
                }
                wait_layout.setVisibility(View.GONE);
            } else {
                printResult(results);
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // 暂时不处理
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    // 播放时每秒更新进度条
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(player.getCurrentPosition());
            handler.postDelayed(mRunnable, 1000);
        }
    };
    /**
     * Given a data source only in onRecited, and released in destory.
     */
    private MediaPlayer player = new MediaPlayer();

    // 初始化监听器。
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
        }
    };


    /**
     * 打印引擎结果回调
     *
     * @param results 结果
     */
    private void printResult(RecognizerResult results) {
        // The displayed text comes from JsonParser, while sn is read separately from the raw JSON.
        // If that JSON fails to parse, sn stays null and the text is still stored under the null
        // key.
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        // Because the map is cleared right after, each call appends only this result's text.
        // Example: a partial "ab" followed by a final "cd" leaves latStr "abcd".
        latStr = latStr + getIatStr();

        mIatResults.clear();
    }


    /**
     * 更新歌词信息
     *
     * @param lrcstr 诵读结果转化成的文字
     */
    private void updateLrc(String lrcstr) {
        // Entries past the list end are ignored, which keeps an advanced index from throwing.
        if (index < lrcView.getLrclistSize()) {
            LrcContent2 lrcContent2 = lrcView.getLrcList().get(index);
            lrcContent2.latStr = lrcstr;
            // Compares the formatted reference line with the recognized text, producing one item
            // per compared unit, each marked correct or not.
            lrcContent2.reciteList = Similarity.getReciteData(lrcContent2.getFormatLrcStr(), lrcstr);
            lrcContent2.similarity();
            int n = 0;
            for (ReciteResultData itr : lrcContent2.reciteList) {
                if (itr.iscorrect) {
                    n++;
                }
            }

            // Correct fraction: 8 correct of 10 gives 0.8. An empty reciteList gives 0f/0, which
            // is NaN; showScore checks for that.
            lrcContent2.score = n * 1.0f / lrcContent2.reciteList.size();
            lrcContent2.setLat(true);
            mIatResults.clear();
        }
    }


    /**
     * 识别错误处理
     */
    private void error() {
        // Gives the failed sentence an empty recognition and a score of 0, so it still counts in
        // the average.
        issended = false;
        if (index < lrcView.getLrclistSize()) {
            LrcContent2 lrcContent = lrcView.getLrcContent(index);
            lrcContent.latStr = "";
            lrcContent.reciteList = Similarity.getReciteData(lrcContent.getFormatLrcStr(), "");
            lrcContent.score = 0.0f;
        }
    }

    /**
     * 拼接识别结果
     */
    private String getIatStr() {
        StringBuffer buffer = new StringBuffer();
        // Joins entries in insertion order, which is why mIatResults is a LinkedHashMap.
        for (String key : mIatResults.keySet()) {
            buffer.append(mIatResults.get(key));
        }
        return buffer.toString();
    }

    /**
     * 点击开始说话按钮，进行说话
     */
    private void startRecord() {
        // The start time is recorded even when the request is refused below.
        recordStartTime = System.currentTimeMillis();

        if (isLating) {
            MToast.toast(activity, "正在识别中...");
        } else {
            isRecording = true;
            next();
        }
    }

    /**
     * 开始
     */
    private void next() {
        // Each sentence records into slice<index>.wav in the slice dir; compose later merges every
        // file there. Nothing listens when index is the last entry.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                issended = false;
                lrcView.setSelection(index);
                if (index + 1 < lrcView.getLrcList().size()) {
                    mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, FileUtil.getReciteSliceRecordDir() + "slice" + index + ".wav");
                    mIat.startListening(mRecognizerListener);
                }
            }
        }, 200);
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        // Stopping input makes the recognizer deliver its final result to onResult. The
        // short-recording check only shows a toast and does not discard the result.
        mIat.stopListening();
        long elapsed = System.currentTimeMillis() - recordStartTime;
        if (elapsed < 1000) {
            MToast.toast(activity, "录音时间太短...");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before destory, so callbacks arriving afterward skip showScore and the permission
        // dialog.
        isDestoryed = true;
        EventBus.getDefault().unregister(this);
        destory();
    }


    /**
     * Shared teardown, called from onDestroy and from the permission-denied path. It frees the
     * recognizer, deletes the recite record dir with the merged audio, closes the score popup,
     * releases the player and drops every pending handler message and runnable.
     */
    private void destory() {
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
        //删除录音文件
        FileUtil.deleteDir(new File(FileUtil.getReciteRecordDir()));

        if (scorePopop != null && scorePopop.is_show()) {
            scorePopop.destory();
            scorePopop.dismiss();
        }

        if (player != null) {
            player.release();
        }
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(DELAY);

    }


    //按下返回键 提示是不是该次背课 失败
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back-key priority: an open score popup is closed first; otherwise, before upload, the
        // back popup is toggled; only after upload does the default back handling run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:   //拦截返回键

                if (scorePopop != null && scorePopop.isShowing()) {
                    scorePopop.dismiss();
                    return true;
                }

                if (!isUploaded) {
                    backPop();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示dialog
     */
    private void backPop() {
        // Created once with recitation labels and then reused; each call toggles it between shown
        // and hidden.
        if (backPopop == null) {
            backPopop = new RecordBackPopop(this);
            backPopop.setPostiveText("重新背诵");
            backPopop.setNegativeText("放弃背诵");
        }
        if (backPopop.is_show) {
            backPopop.dismiss();
        } else {
            backPopop.showAtLocation(rootView, Gravity.BOTTOM, 0, 10);
        }
    }

    private void showScore() {
        // The average is computed only on a live screen, so after onDestroy score stays 0.
        if (isDestoryed) {
            return;
        }
        scorePopop = new RecitingScorePopop(activity, name, readtextId, homeworkId);
        scorePopop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        score = 0.0f;
        int n = 0;
        // Entries with NaN scores count toward n but add nothing. Entries with an empty line are
        // skipped entirely. Example: scores 0.8 and 0.6 plus one NaN give (1.4)/3*100 ≈ 46.7;
        // without the NaN, the result is 70.
        for (LrcContent2 lrcContent2 : lrcView.getLrcList()) {
            if (Float.isNaN(lrcContent2.score)) {
                n++;
                continue;
            }
            if (!TextUtils.isEmpty(lrcContent2.getLrcStr())) {
                n++;
                score += lrcContent2.score;
            }
        }
        // If n ends at 0, this divides 0 by 0 in float arithmetic and yields NaN.
        score = score * 1.0f / n * 100;

        isEved = true;
        scorePopop.setScore(score);

    }

    /**
     * 合成音频
     */
    private void compose() {
        // Merges the wav slices from the slice dir into reciteCompose.wav in the record dir; the
        // player and handler case 4 both read that file.
        WaveCompose waveCompose = new WaveCompose(FileUtil.getReciteSliceRecordDir());
        waveCompose.compose(FileUtil.getReciteRecordDir() + "reciteCompose.wav");
    }

    /**
     * 诵读完成操作
     */
    private void onRecited() {
        // Swaps the recording bars for the finished bar with publish, rerecord and playback
        // controls.
        voice_spectrum_layout.setVisibility(View.GONE);
        goto_record_layout.setVisibility(View.GONE);
        wait_layout.setVisibility(View.GONE);
        recited_bottom_layout.setVisibility(View.VISIBLE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the thumb is released, in milliseconds, because the bar's max is
                // set to the player's duration below.
                player.seekTo(seekBar.getProgress());
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends, the button resets to play, the bar rewinds to 0 and the
                // progress loop stops.
                play_stop_imageview.setImageResource(R.drawable.icon_start);
                play_stop_textview.setText("点击播放");
                seekBar.setProgress(0);
                handler.removeCallbacks(mRunnable);
            }
        });

        // The data source is set after a one-second delay. A prepare failure is only printed, and
        // getDuration is still read.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    player.setDataSource(FileUtil.getReciteRecordDir() + "reciteCompose.wav");
                    player.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                seekBar.setMax(player.getDuration());
            }
        }, 1000);

    }

    /**
     * 更新词典
     */
    private void updateLexicon() {
        // Lexicon upload uses the cloud engine and UTF-8 text, whatever engine setParam chose.
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        mIat.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        //添加歌词到词典
        for (LrcContent2 lrcContent2 : lrcView.getLrcList()) {
            // Sends every lrc line, giving the JSON {"userword":[{"words":[line, ...]}]}; if
            // building it fails, content stays null and the update is sent with null.
            jsonArray.put(lrcContent2.getLrcStr());
        }
        String content = null;
        try {
            jsonObject.put("words", jsonArray);
            jsonArray = new JSONArray();
            jsonArray.put(jsonObject);
            jsonObject = new JSONObject();
            jsonObject.put("userword", jsonArray);
            content = jsonObject.toString();
        } catch (Exception e) {
            Log.e("xx", e.getMessage());
        }
        mIat.updateLexicon("userword", content, new LexiconListener() {
            @Override
            public void onLexiconUpdated(String lexiconId, SpeechError error) {

            }
        });
    }

    /**
     * 显示dialog
     */
    private void showDialog() {
        // Cannot be closed by touching outside; the user has to act on it.
        dialog = new PublishDialog(activity, R.style.MyDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 合成并上传
     */
    private void publishOrSave() {
        // Starts the chain in handler: case 4 converts the merged wav to mp3, then case 5 uploads.
        handler.sendEmptyMessage(4);
    }

    /**
     * 上传
     */
    private void upload() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(score);

        Map<String, String> param = new HashMap<>();
        // Ids and score are turned to strings with + "", so a missing homeworkId or readtextId is
        // sent as the text "null". homeworkId goes out as textbook_tid and readtextId as
        // catelog_id.
        param.put("type", type + "");
        param.put("textbook_tid", homeworkId + "");
        param.put("catelog_id", readtextId + "");
        param.put("score", score + "");
        // On success, theSubListener shows a toast and closes the activity.
        Http.saveScore(theSubListener, activity, param);


    }


    static {
        // Runs once, when the class loads. A failure does not stop the class from loading; it only
        // sets the flag on ReadingMainActivity.
        try {
            System.loadLibrary("Hello");
        } catch (Throwable t) {
            t.printStackTrace();

            ReadingMainActivity.LOAD_LIBRARY_FAIL = true;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Paired with the acquire in onResume, so the wake lock is held only while the screen is
        // in the foreground.
        mWakeLock.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWakeLock.acquire();

    }

    /**
     * ---------------------------动态获取权限，兼容android6.0--------------------------
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;
    /**
     * Added to the settings intent in mHandler's permission dialog.
     */
    public static final int FLAG_AUTH = Intent.FLAG_ACTIVITY_NEW_TASK;

    public void grant() {
        String permissions[] = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };
        // If both permissions are already held, loading starts at once; otherwise,
        // onRequestPermissionsResult decides after the system prompt.
        if (checkPermissionAllGranted(permissions)) {
            initData();
        } else {
            //第一个 activity
            // 第二个 权限的数组；
            // 第三个 请求码
            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSION_REQUEST_CODE);
        }

    }

    private boolean checkPermissionAllGranted(String[] permissions) {
        // Returns true for an empty array, because the loop then never runs.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予，则直接返回 false
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限回调
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denied permission is enough to send the user to the settings screen, and initData is
        // not called in that case.
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, as from an interrupted request, leaves this true, so
            // initData runs.
            boolean hasAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    //只要有一个权限被禁止，就不是全部授予
                    hasAllGranted = false;
                    break;
                }
            }
            if (hasAllGranted) {
                initData();
            } else {
                //一旦权限被拒绝，就去设置里面去开启权限
                openAppDetails();
            }
        }


    }

    /**
     * Offers only a confirm button. The activity stays open without loading the text while the
     * user is in the settings screen.
     */
    private void openAppDetails() {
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
     * Clears both flags and cancels recognition, so no result arrives for the current sentence;
     * the bottom bars are left as they are.
     */
    public void cancel() {
        MToast.toast(this, "来电中断");
        isRecording = false;
        isLating = false;
        mIat.cancel();
    }
}
