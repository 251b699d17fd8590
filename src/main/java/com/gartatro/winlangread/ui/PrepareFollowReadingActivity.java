/*
 * Shows the subtitles of one lesson before follow-along recording. initView reads the lesson id
 * from the launch extras and calls requestData. requestData parses one of the bundled JSON
 * strings, picks the chapter with that id and fills name, lrcPath and voicePath. It then has the
 * subtitle view load the subtitle URL, handing it a handler that switches between the loading
 * message and the subtitles. The record button passes the collected values to
 * FollowingRecordFastActivity, so it relies on requestData having already run.
 */
package com.gartatro.winlangread.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.charles.ReadTextInfoBean;
import com.gartatro.winlangread.charles.TheClassGson;
import com.gartatro.winlangread.charles.TheData;
import com.gartatro.winlangread.ui.read.FollowingRecordFastActivity;
import com.gartatro.winlangread.util.MToast;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.gartatro.winlangread.view.lrc.MyLrcView2;

import java.util.List;

/**
 * 跟读准备页面
 */
public class PrepareFollowReadingActivity extends BaseActivity {

    /**
     * Set in initView and null until then; used as the Context for the toast and for starting the
     * recording screen.
     */
    PrepareFollowReadingActivity context;
    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.loading_article_alert_textview)
    TextView loading_article_alert_textview;
    @Bind(R.id.lrc_view)
    MyLrcView2 lrcView;
    ReadTextInfoBean.ChaptersBean bean;
    ReadTextInfoBean data;
    String id = "";
    String readtextId = "";
    String homework_id = "";

    /**
     * Passes an empty homework id, so the extra is present but blank.
     */
    public static void start(Context context, String readtextId) {
        start(context, readtextId, "");
    }

    public static void start(Context context, String readtextId, String homework_id) {
        Intent starter = new Intent(context, PrepareFollowReadingActivity.class);
        starter.putExtra("readtextId", readtextId);
        starter.putExtra("homework_id", homework_id);
        context.startActivity(starter);
    }

    /**
     * Sends no extras, so initView reads null for both ids and requestData takes its closing
     * branch.
     */
    public static void startAction(Context context) {
        Intent starter = new Intent(context, PrepareFollowReadingActivity.class);
        context.startActivity(starter);
    }

    private String name = "";// 文章名
    private String lrcPath = "";// 文章地址
    private String voicePath = "";// readVoiceUrl

    // 1: 开始加载, 2: 加载失败, 3: 加载成功
    private Handler handler = new Handler() {
        // The no-argument Handler constructor binds to the looper of the thread that builds the
        // activity, which is the main thread, so these view changes run there. A what value other
        // than 1, 2 or 3 does nothing.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrcView.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("别急，正在加载文章内容......");
                    break;
                case 2:
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrcView.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("文章内容加载失败，点击重试");
                    // Each failure message installs a new listener that replaces the previous one.
                    // A tap reloads the same subtitle URL, and does nothing if that URL is empty.
                    loading_article_alert_textview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(data.getSubtitleUrl())) {
                                lrcView.loadLrcByPath(data.getSubtitleUrl());
                            }
                        }
                    });

                    break;
                case 3:
                    loading_article_alert_textview.setVisibility(View.GONE);
                    lrcView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_prepare_follow_reading;
    }

    @Override
    public void initView() {
        context = this;
        ntb.setTitleText("跟读准备");
        readtextId = getIntent().getStringExtra("readtextId");
        homework_id = getIntent().getStringExtra("homework_id");
        requestData(readtextId);
    }

    @OnClick({R.id.tv_back, R.id.goto_record_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.goto_record_layout:
                FollowingRecordFastActivity.start(context, name, lrcPath, voicePath, readtextId);
                break;
        }
    }

    private void requestData(final String id) {
        Gson gson = new Gson();

        // Only these five ids pick a bundled JSON string to parse. For any other id, or none,
        // there is no lesson to show and the screen closes.
        if ("220".equals(id)) {
            data = gson.fromJson(TheData.TheClassStr, TheClassGson.class).getReadtextInfo();
        } else if ("221".equals(id)) {
            data = gson.fromJson(TheData.TheClassStr2, TheClassGson.class).getReadtextInfo();
        } else if ("222".equals(id)) {
            data = gson.fromJson(TheData.TheClassStr3, TheClassGson.class).getReadtextInfo();
        } else if ("225".equals(id)) {
            data = gson.fromJson(TheData.TheClassStr4, TheClassGson.class).getReadtextInfo();
        } else if ("226".equals(id)) {
            data = gson.fromJson(TheData.TheClassStr5, TheClassGson.class).getReadtextInfo();
        }
        if (data == null) {
            MToast.toast(context, "数据异常");
            finish();
            return;
        }
        List<ReadTextInfoBean.ChaptersBean> theList = data.getChapters();
        // There is no break, so if several chapters share the id, the last one wins. For id "221"
        // and chapters with ids "220" and "221", bean becomes the second chapter.
        for (int i = 0; i < theList.size(); i++) {
            if (id.equals(theList.get(i).getId())) {
                bean = theList.get(i);
            }
        }
        name = bean.getName();
        lrcPath = data.getSubtitleUrl();
        // This already equals id, because the chapter was chosen by that match.
        readtextId = bean.getId();
        voicePath = data.getVoice().getVoice_url();
        // The handler is given to the view before the load starts, so status messages from that
        // load have a receiver.
        lrcView.setHandler(handler);
        lrcView.loadLrcByPath(data.getSubtitleUrl());
    }
}
