/*
 * Shows the read-aloud preparation screen. It fetches one lesson's detail over Http by cid, shows
 * the lesson's lrc text in the lrc view, and opens ReadingRecordActivity on demand. initView takes
 * the cid from the intent, or from the lesson stored in AppSp, then builds theListener and calls
 * requestData, which sends the request with that listener. Only when onNext delivers a BookDetail
 * are the title, lrc path, cid, homework id and audio path copied into fields and the lrc load
 * started. The header image loads at once from topUrl, without waiting for the response.
 */
package com.gartatro.winlangread.ui.read;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galmevik.entity.book.BookDetail;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.ui.ReadingRecordActivity;
import com.gartatro.winlangread.util.AppSp;
import com.gartatro.winlangread.util.ImageLoaderUtils;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.gartatro.winlangread.view.lrc.MyLrcView2;

import java.util.HashMap;
import java.util.Map;

public class PrepareToReadActivity extends BaseActivity {


    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.iv_bg)
    ImageView ivBg;
    @Bind(R.id.loading_article_alert_textview)
    TextView loading_article_alert_textview;
    @Bind(R.id.lrc_view)
    MyLrcView2 lrcView;

    String id = "";
    String readtextId = "";
    String homework_id = "";
    PrepareToReadActivity context;

    private String name = "";
    private String lrcPath = "";
    BookDetail.DetailBean data;

    private SubscriberOnNextListener<BookDetail> theListener;
    BookDetail.ChaptersBean bean;
    private String voicePath = "";
    String topUrl = "";


    public static void startAction(Context context) {
        Intent intent = new Intent(context, PrepareToReadActivity.class);
        context.startActivity(intent);
    }

    /**
     * Delegates with an empty homework_id and sets no topUrl extra.
     */
    public static void start(Context context, String readtextId) {
        start(context, readtextId, "");
    }

    public static void start(Context context, String readtextId, String homework_id) {
        Intent intent = new Intent(context, PrepareToReadActivity.class);
        intent.putExtra("readtextId", readtextId);
        intent.putExtra("homework_id", homework_id);
        context.startActivity(intent);
    }

    public static void start(Context context, String readtextId, String homework_id, String topUrl) {
        Intent intent = new Intent(context, PrepareToReadActivity.class);
        intent.putExtra("readtextId", readtextId);
        intent.putExtra("homework_id", homework_id);
        intent.putExtra("topUrl", topUrl);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_prepare_general_reading;
    }

    @Override
    public void initView() {
        context = this;
        ntb.setTitleText("朗读准备");

        // startAction sets no extras: the lesson is then the one last opened, as on the follow
        // preparation.
        readtextId = getIntent().getStringExtra("readtextId");
        // An empty-string extra is not null and is kept. Only a missing extra falls back to the
        // stored cid, and only when a lesson is stored.
        if (readtextId == null && AppSp.getBookBean(context) != null) {
            readtextId = AppSp.getBookBean(context).getCid();
        }
        homework_id = getIntent().getStringExtra("homework_id");
        topUrl = getIntent().getStringExtra("topUrl");

        // Must run before requestData, which passes theListener to Http.getDetail; that field
        // would otherwise still be null.
        initListener();
        requestData(readtextId);
    }

    private void initListener() {
        theListener = new SubscriberOnNextListener<BookDetail>() {
            @Override
            public void onNext(BookDetail gson) {
                // The response overwrites readtextId and homework_id with the detail's cid and
                // tid, so the intent's values are replaced once the detail arrives.
                data = gson.getDetail();
                name = gson.getDetail().getTitle();
                lrcPath = gson.getDetail().getReaderlrc();
                readtextId = gson.getDetail().getCid();
                homework_id = gson.getDetail().getTid();
                voicePath = gson.getDetail().getReadermp3();
                // The handler is attached only here, after the response, together with data, which
                // the retry tap reads.
                lrcView.setHandler(handler);
                lrcView.loadLrcByPath(lrcPath);
            }
        };
        // Runs during initView, not in onNext; a start without the topUrl extra passes null here.
        ImageLoaderUtils.display(context, ivBg, topUrl);
    }


    @OnClick({R.id.tv_back, R.id.goto_record_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.goto_record_layout:    //跳到录音界面
                // Before onNext has run, name and lrcPath are still empty strings, and readtextId
                // and homework_id hold the intent's values.
                ReadingRecordActivity.start(context, name, lrcPath, readtextId, homework_id);
                break;

        }
    }


    /**
     * Built with the no-argument constructor on the main thread, so its messages are handled where
     * views may be updated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://加载中
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrcView.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("别急，正在加载文章内容......");
                    break;
                case 2://加载失败
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrcView.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("文章内容加载失败，点击重试");
                    // Every failure message installs a new listener; a tap reloads from data's lrc
                    // path unless that path is empty.
                    loading_article_alert_textview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(data.getReaderlrc())) {
                                lrcView.loadLrcByPath(data.getReaderlrc());
                            }
                        }
                    });
                    break;
                case 3://加载成功
                    loading_article_alert_textview.setVisibility(View.GONE);
                    lrcView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    private void requestData(String cid) {
        Map<String, String> param = new HashMap<>();
        param.put("token", "");
        // String concatenation turns a null cid into the text "null", for example after
        // startAction with no lesson opened yet. The token is always sent empty.
        param.put("cid", cid + "");
        // The result comes back through theListener's onNext, which fills the fields and starts
        // the lrc load.
        Http.getDetail(theListener, context, param);
    }


}
