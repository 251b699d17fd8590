/*
 * Shows the follow-reading preparation screen for the lesson stored in AppSp. It draws the
 * lesson's lrc text in the lrc view and a header image from the topUrl extra, and opens
 * FollowingRecordFastActivity on demand. initView loads the stored BookDetail.DetailBean first.
 * requestData then copies its title, lrc path, cid and audio path into fields and starts the lrc
 * load. The lrc view is given the handler, which switches between a status text and the lrc view
 * by message code.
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
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.util.AppSp;
import com.gartatro.winlangread.util.ImageLoaderUtils;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.gartatro.winlangread.view.lrc.MyLrcView2;

public class PrepareToFollowActivity extends BaseActivity {


    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.iv_bg)
    ImageView ivBg;
    @Bind(R.id.loading_article_alert_textview)
    TextView loading_article_alert_textview;
    @Bind(R.id.lrc_view)
    MyLrcView2 lrcView;


    String topUrl = "";
    String id = "";
    String readtextId = "";
    String homework_id = "";
    PrepareToFollowActivity context;

    private String name = "";
    private String lrcPath = "";
    private String voicePath = "";
    BookDetail.DetailBean data;


    /**
     * Delegates with an empty homework_id and sets no topUrl extra, so getStringExtra returns null
     * for topUrl in initView.
     */
    public static void start(Context context, String readtextId) {
        start(context, readtextId, "");
    }

    public static void start(Context context, String readtextId, String homework_id) {
        Intent intent = new Intent(context, PrepareToFollowActivity.class);
        intent.putExtra("readtextId", readtextId);
        intent.putExtra("homework_id", homework_id);
        context.startActivity(intent);
    }

    public static void start(Context context, String readtextId, String homework_id, String topUrl) {
        Intent intent = new Intent(context, PrepareToFollowActivity.class);
        intent.putExtra("readtextId", readtextId);
        intent.putExtra("homework_id", homework_id);
        intent.putExtra("topUrl", topUrl);
        context.startActivity(intent);
    }


    /**
     * Puts no extras, so readtextId, homework_id and topUrl all read back as null; the lesson
     * shown still comes from AppSp.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, PrepareToFollowActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_prepare_follow_reading;
    }

    @Override
    public void initView() {
        // context must be set first, because AppSp.getBookBean and requestData both use it.
        context = this;

        ntb.setTitleText("跟读准备");
        data = AppSp.getBookBean(context);


        readtextId = getIntent().getStringExtra("readtextId");
        homework_id = getIntent().getStringExtra("homework_id");
        topUrl = getIntent().getStringExtra("topUrl");

        // Runs after the extras are read and replaces readtextId with the stored bean's cid: an
        // intent readtextId of A with a stored cid of B sends B on to the recording screen.
        requestData();
    }

    @OnClick({R.id.tv_back, R.id.goto_record_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.goto_record_layout:
                // Passes the values requestData copied from the stored bean, together with the
                // intent's homework_id.
                FollowingRecordFastActivity.start(context, name, lrcPath, voicePath, readtextId, homework_id);
                break;

        }
    }


    /**
     * The no-argument constructor runs while the activity is built on the main thread, so messages
     * are handled on its looper, where views may be changed.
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
                    // Each failure message sets a fresh listener; a tap reloads from the stored
                    // bean's lrc path and does nothing when that path is empty.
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


    private void requestData() {
        name = data.getTitle();
        lrcPath = data.getReaderlrc();
        readtextId = data.getCid();
        voicePath = data.getReadermp3();
        // The handler is set before the load starts, so it is already in place for this load.
        lrcView.setHandler(handler);
        lrcView.loadLrcByPath(data.getReaderlrc());
        ImageLoaderUtils.display(context, ivBg, topUrl);
    }
}
