/*
 * Prepares a recitation session for one reading text. initView reads the text id and homework id
 * from the launching intent. requestData parses a bundled JSON string chosen by that id, picks the
 * chapter with the same id, records its name and the subtitle and voice URLs, then starts loading
 * the subtitle into the lyric view. The lyric view reports load progress to the handler, which
 * switches between a status message and the lyric display. Three prompt buttons choose a mode of
 * 0, 1 or 2, and the record button passes that mode with the chapter data to
 * RecitingRecordActivity.
 */
package com.gartatro.winlangread.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.charles.ReadTextInfoBean;
import com.gartatro.winlangread.charles.TheClassGson;
import com.gartatro.winlangread.charles.TheData;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.gartatro.winlangread.view.lrc.MyLrcView2;

import java.util.List;

public class PrepareReciteReadingActivity extends BaseActivity {


    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.lrc_view)
    MyLrcView2 lrcView;
    @Bind(R.id.loading_article_alert_textview)
    TextView loadingArticleAlertTextview;
    @Bind(R.id.lrc_layout)
    FrameLayout lrcLayout;
    @Bind(R.id.no_alert_texxtview)
    TextView noAlertTexxtview;
    @Bind(R.id.first_alert_textview)
    TextView firstAlertTextview;
    @Bind(R.id.sentence_alert_textview)
    TextView sentenceAlertTextview;
    @Bind(R.id.alert_model_layout)
    LinearLayout alertModelLayout;
    @Bind(R.id.goto_record_imageview)
    ImageView gotoRecordImageview;
    @Bind(R.id.begin_read_textview)
    TextView beginReadTextview;
    @Bind(R.id.goto_record_layout)
    LinearLayout gotoRecordLayout;
    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;
    /**
     * Selected prompt mode: 0 for no_alert, 1 for first_alert, 2 for sentence_alert. It starts at
     * 0, matching the no-prompt choice, and is passed unchanged to the recording screen.
     */
    private int type = 0;
    PrepareReciteReadingActivity context;
    ReadTextInfoBean data;
    ReadTextInfoBean.ChaptersBean bean;

    /**
     * The lyric view posts load status here. 1 means loading, 2 means failed and 3 means loaded;
     * any other what value is ignored. The handler is created while the activity is constructed,
     * so it runs on that thread, which lets it touch the views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    loadingArticleAlertTextview.setVisibility(View.VISIBLE);
                    lrcView.setVisibility(View.GONE);
                    loadingArticleAlertTextview.setText("别急，正在加载文章内容......");
                    break;
                case 2:
                    loadingArticleAlertTextview.setVisibility(View.VISIBLE);
                    lrcView.setVisibility(View.GONE);
                    loadingArticleAlertTextview.setText("文章内容加载失败，点击重试");
                    // The retry reloads from the same subtitle URL and skips the reload when that
                    // URL is empty. data is always set before the first load starts, so it is
                    // available when this listener fires.
                    loadingArticleAlertTextview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(data.getSubtitleUrl()))
                            lrcView.loadLrcByPath(data.getSubtitleUrl());
                        }
                    });
                    break;
                case 3:
                    loadingArticleAlertTextview.setVisibility(View.GONE);
                    lrcView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    String id = "";

    /**
     * Passing "" keeps the homework_id extra present even when there is no homework.
     */
    public static void start(Context context, String id) {
        start(context, id, "");
    }

    public static void start(Context context, String id, String homework_id) {
        Intent intent = new Intent(context, PrepareReciteReadingActivity.class);
        intent.putExtra("readtextId", id);
        intent.putExtra("homework_id", homework_id);
        context.startActivity(intent);
    }

    String readtextId = "";
    String homework_id = "";
    private String name = "";
    private String lrcPath = "";
    private String voicePath = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_prepare_recite_reading;
    }

    @Override
    public void initView() {

        context = this;
        ntb.setTitleText("背诵准备");
        readtextId = getIntent().getStringExtra("readtextId");
        homework_id = getIntent().getStringExtra("homework_id");
        // This needs lrcView already bound, because requestData hands the handler to it and starts
        // the load at once.
        requestData(readtextId);
    }

    /**
     * All three prompt buttons follow one pattern. The chosen one gets the gradient background
     * with white text, and the other two get the outlined background with 0xff27AAFD text. The
     * visible selection therefore always matches type.
     */
    @OnClick({R.id.no_alert_texxtview, R.id.first_alert_textview, R.id.sentence_alert_textview, R.id.goto_record_layout,R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.no_alert_texxtview:
                type = 0;
                noAlertTexxtview.setBackgroundResource(R.drawable.blue_gradient_corners_25_bg);
                noAlertTexxtview.setTextColor(Color.WHITE);
                firstAlertTextview.setBackgroundResource(R.drawable.rect_solid_white_stork_98d7ff_1_corners_20_bg);
                firstAlertTextview.setTextColor(0xff27AAFD);
                sentenceAlertTextview.setBackgroundResource(R.drawable.rect_solid_white_stork_98d7ff_1_corners_20_bg);
                sentenceAlertTextview.setTextColor(0xff27AAFD);
                break;
            case R.id.first_alert_textview:
                type = 1;
                noAlertTexxtview.setBackgroundResource(R.drawable.rect_solid_white_stork_98d7ff_1_corners_20_bg);
                noAlertTexxtview.setTextColor(0xff27AAFD);
                firstAlertTextview.setBackgroundResource(R.drawable.blue_gradient_corners_25_bg);
                firstAlertTextview.setTextColor(Color.WHITE);
                sentenceAlertTextview.setBackgroundResource(R.drawable.rect_solid_white_stork_98d7ff_1_corners_20_bg);
                sentenceAlertTextview.setTextColor(0xff27AAFD);

                break;
            case R.id.sentence_alert_textview:
                type = 2;
                noAlertTexxtview.setBackgroundResource(R.drawable.rect_solid_white_stork_98d7ff_1_corners_20_bg);
                noAlertTexxtview.setTextColor(0xff27AAFD);
                firstAlertTextview.setBackgroundResource(R.drawable.rect_solid_white_stork_98d7ff_1_corners_20_bg);
                firstAlertTextview.setTextColor(0xff27AAFD);
                sentenceAlertTextview.setBackgroundResource(R.drawable.blue_gradient_corners_25_bg);
                sentenceAlertTextview.setTextColor(Color.WHITE);

                break;
            case R.id.goto_record_layout:
                // name and lrcPath come from requestData, and type is whatever prompt button was
                // last chosen, 0 if none was tapped.
                RecitingRecordActivity.start(context, type,name,lrcPath,readtextId,homework_id);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * 请求数据
     */
    private void requestData(String id) {
        Gson g = new Gson();
        // Only the ids 220, 221, 222, 225 and 226 select a bundled JSON string. The chapter lookup
        // below needs data to be set by one of these branches.
        if (("220").equals(id)){
            data = g.fromJson(TheData.TheClassStr, TheClassGson.class).getReadtextInfo();

        }else if (("221").equals(id)){
            data = g.fromJson(TheData.TheClassStr2, TheClassGson.class).getReadtextInfo();

        }else if (("222").equals(id)){
            data = g.fromJson(TheData.TheClassStr3, TheClassGson.class).getReadtextInfo();
        }else if (("225").equals(id)){
            data = g.fromJson(TheData.TheClassStr4, TheClassGson.class).getReadtextInfo();
        }else if (("226").equals(id)){
            data = g.fromJson(TheData.TheClassStr5, TheClassGson.class).getReadtextInfo();
        }
        List<ReadTextInfoBean.ChaptersBean> theList = data.getChapters();
        // The loop keeps scanning after a match, so if two chapters share the id the later one is
        // used. bean is only set when some chapter's id equals the requested id, and the reads
        // below require that match.
        for (int i=0;i<theList.size();i++){
            if (id.equals(theList.get(i).getId())) {
                bean = theList.get(i);
            }
        }
        name = bean.getName();
        lrcPath = data.getSubtitleUrl();
        // bean was chosen because its id equals the requested id, so this rewrites readtextId with
        // the same value.
        readtextId = bean.getId();
        voicePath = data.getVoice().getVoice_url();

        // The handler is attached before loading starts, so the first status message from the load
        // already has a receiver.
        lrcView.setHandler(handler);
        lrcView.loadLrcByPath(data.getSubtitleUrl());

    }
}
