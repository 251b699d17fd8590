/*
 * Prepares a recitation. The activity fetches a text's details from the server, loads its lrc file
 * into lrcView, lets the user pick one of three hint modes, and then opens RecitingRecordActivity
 * with that choice. initView reads the ids from the launching intent, builds the network listener
 * and then sends the request. onNext stores the title, lrc path and ids in fields and starts the
 * load. Progress comes back to the handler as message codes, and onClick reads the fields that
 * these earlier steps filled.
 */
package com.gartatro.winlangread.ui.read;

import android.content.Context;
import android.content.Intent;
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

import com.galmevik.entity.book.BookDetail;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.ui.RecitingRecordActivity;
import com.gartatro.winlangread.util.GsonLog;
import com.gartatro.winlangread.util.ImageLoaderUtils;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.gartatro.winlangread.view.lrc.MyLrcView2;

import java.util.HashMap;
import java.util.Map;

/**
 * 背诵准备
 */
public class PrepareToReciteActivity extends BaseActivity {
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
    @Bind(R.id.iv_bg)
    ImageView ivBg;
    PrepareToReciteActivity context;
    BookDetail.ChaptersBean bean;
    /**
     * Filled in onNext and read by the handler's retry listener, which uses it to reload the same
     * lrc path.
     */
    BookDetail.DetailBean data;
    private SubscriberOnNextListener<BookDetail> theListener;
    String topUrl = "";
    String id = "";


    /**
     * Delegates with an empty homework_id, so the activity receives an empty string rather than a
     * missing extra.
     */
    public static void start(Context context, String readtextId
    ) {
        start(context, readtextId, "");
    }

    /**
     * Leaves out topUrl, so getStringExtra in initView returns null for it.
     */
    public static void start(Context context, String readtextId, String homework_id

    ) {
        Intent intent = new Intent(context, PrepareToReciteActivity.class);
        intent.putExtra("readtextId", readtextId);
        intent.putExtra("homework_id", homework_id);
        context.startActivity(intent);
    }

    public static void start(Context context, String readtextId, String homework_id, String topUrl) {
        Intent intent = new Intent(context, PrepareToReciteActivity.class);
        intent.putExtra("readtextId", readtextId);
        intent.putExtra("homework_id", homework_id);
        intent.putExtra("topUrl", topUrl);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_prepare_recite_reading;
    }

    @Override
    public void initView() {
        // context must be set before initListener and requestData, because both pass it on.
        // initListener must run before requestData, because the request is given theListener.
        context = this;
        ntb.setTitleText("背诵准备");
        // These extras overwrite the empty defaults, and onNext may replace the two ids again.
        readtextId = getIntent().getStringExtra("readtextId");
        homework_id = getIntent().getStringExtra("homework_id");
        topUrl = getIntent().getStringExtra("topUrl");
        initListener();
        requestData(readtextId);
    }

    //网络请求监听
    private void initListener() {

        // Runs when the detail request returns. It copies the title, readerlrc, cid, tid and
        // readermp3 values into fields that onClick later uses.
        theListener = new SubscriberOnNextListener<BookDetail>() {
            @Override
            public void onNext(BookDetail gson) {
                GsonLog.e("book_课程详情", gson);
                data = gson.getDetail();
                name = gson.getDetail().getTitle();
                lrcPath = gson.getDetail().getReaderlrc();
                // The server's cid and tid replace the intent's ids, so the record screen receives
                // the server's values even if the activity was started with other ones.
                readtextId = gson.getDetail().getCid();
                homework_id = gson.getDetail().getTid();
                voicePath = gson.getDetail().getReadermp3();
                // The handler is attached before the load starts, so it is in place for any status
                // message sent while loading.
                lrcView.setHandler(handler);
                lrcView.loadLrcByPath(lrcPath);
            }
        };
        // Runs once during initListener rather than on the response, so the background depends
        // only on the intent's topUrl.
        ImageLoaderUtils.display(context, ivBg, topUrl);
    }


    /**
     * The three mode views act as one choice. The tapped view gets the gradient background and
     * white text, and the other two get the outlined background and 0xff27aafd text. type records
     * 0, 1 or 2. For example, tapping first_alert_textview and then goto_record_layout starts
     * recording with type 1. If no mode is tapped, type stays 0.
     */
    @OnClick({R.id.no_alert_texxtview, R.id.first_alert_textview, R.id.sentence_alert_textview, R.id.goto_record_layout, R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.no_alert_texxtview:
                type = 0;
                noAlertTexxtview.setBackgroundResource(R.drawable.blue_gradient_corners_25_bg);
                noAlertTexxtview.setTextColor(0xffffffff);
                firstAlertTextview.setBackgroundResource(R.drawable.rect_solid_white_stork_98d7ff_1_corners_20_bg);
                firstAlertTextview.setTextColor(0xff27aafd);
                sentenceAlertTextview.setBackgroundResource(R.drawable.rect_solid_white_stork_98d7ff_1_corners_20_bg);
                sentenceAlertTextview.setTextColor(0xff27aafd);
                break;
            case R.id.first_alert_textview:
                type = 1;
                noAlertTexxtview.setBackgroundResource(R.drawable.rect_solid_white_stork_98d7ff_1_corners_20_bg);
                noAlertTexxtview.setTextColor(0xff27aafd);
                firstAlertTextview.setBackgroundResource(R.drawable.blue_gradient_corners_25_bg);
                firstAlertTextview.setTextColor(0xffffffff);
                sentenceAlertTextview.setBackgroundResource(R.drawable.rect_solid_white_stork_98d7ff_1_corners_20_bg);
                sentenceAlertTextview.setTextColor(0xff27aafd);
                break;
            case R.id.sentence_alert_textview:
                type = 2;
                noAlertTexxtview.setBackgroundResource(R.drawable.rect_solid_white_stork_98d7ff_1_corners_20_bg);
                noAlertTexxtview.setTextColor(0xff27aafd);
                firstAlertTextview.setBackgroundResource(R.drawable.rect_solid_white_stork_98d7ff_1_corners_20_bg);
                firstAlertTextview.setTextColor(0xff27aafd);
                sentenceAlertTextview.setBackgroundResource(R.drawable.blue_gradient_corners_25_bg);
                sentenceAlertTextview.setTextColor(0xffffffff);
                break;
            case R.id.goto_record_layout:
                // If this is tapped before onNext runs, name and lrcPath are still "" and the ids
                // are the ones read from the intent.
                RecitingRecordActivity.start(context, type, name, lrcPath, readtextId, homework_id);
                break;


        }
    }

    /**
     * 加载数据
     */
    private void requestData(String id) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", "");
        // Concatenating with "" turns a null id into the text "null" rather than putting null into
        // the map.
        param.put("cid", "" + id);
        Http.getDetail(theListener, context, param);
    }

    // 1 加载中  2 加载失败  3 加载完成
    private Handler handler = new Handler() {
        // The handler is created as a field initializer, so it exists before initView runs. Codes
        // 1 to 3 switch between the alert text and lrcView, and any other code is ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadingArticleAlertTextview.setVisibility(View.VISIBLE);
                    lrcView.setVisibility(View.GONE);
                    loadingArticleAlertTextview.setText("别急，正在加载文章内容......");
                    break;
                case 2:
                    loadingArticleAlertTextview.setVisibility(View.VISIBLE);
                    lrcView.setVisibility(View.GONE);
                    loadingArticleAlertTextview.setText("文章内容加载失败，点击重试");
                    // Each failure message installs a new retry listener, which replaces the
                    // previous one. The listener reloads only when the stored lrc path is
                    // non-empty; otherwise the tap does nothing.
                    loadingArticleAlertTextview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(data.getReaderlrc())) {
                                lrcView.loadLrcByPath(data.getReaderlrc());
                            }
                        }
                    });
                    break;
                case 3:
                    // Only this case shows lrcView again after cases 1 and 2 have hidden it.
                    loadingArticleAlertTextview.setVisibility(View.GONE);
                    lrcView.setVisibility(View.VISIBLE);
                    break;

            }
        }

    };
    /**
     * These fields stay empty until onNext fills them; onClick passes name and lrcPath on as they
     * stand.
     */
    private String name = "";
    private String lrcPath = "";
    private String voicePath = "";
    String readtextId = "";    //新的内部需要用到的ID
    String homework_id = "";    //新的内部需要用到的ID
    private int type = 0; //模式类型 0 无提示  1  首字母提示  2  首句提示


}
