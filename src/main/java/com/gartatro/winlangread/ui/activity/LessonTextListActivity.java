/*
 * Lists the lessons of one textbook in a pull-to-refresh list, and tapping a row opens
 * TextBookListenMainActivity for that lesson's id. showPage starts it with a textbookId extra.
 * onCreate inflates the layout; initViews then wires views and listeners, and initData attaches
 * the adapter, sends a books request whose reply is only logged, shows the loading view and fills
 * the list. The rows come from TheData.getListsGson(), and small helpers switch between the list,
 * loading and error views so that one state shows at a time.
 */
package com.gartatro.winlangread.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.galmevik.entity.book.TextBookList;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.MybaseActivity;
import com.gartatro.winlangread.charles.LossonListGson;
import com.gartatro.winlangread.charles.ReadTextBean;
import com.gartatro.winlangread.charles.TheData;
import com.gartatro.winlangread.ui.adapter.LessonTextListAdapter;
import com.gartatro.winlangread.ui.read.TextBookListenMainActivity;
import com.gartatro.winlangread.util.GsonLog;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.gartatro.winlangread.view.xlist.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 指定课本下，课文列表
 */

public class LessonTextListActivity extends MybaseActivity {

    private LessonTextListActivity activity;
    private View rootView;
    private ImageView lesson_loading_imageView;
    private LinearLayout lesson_loading_layout, lesson_load_error_layout;
    private AnimationDrawable lesson_loading_animation_drawable;
    private XListView mXlv;
    private TextView lesson_error_loading_text;
    private ImageView bg_imageview;

    NormalTitleBar ntb;
    /**
     * Set after the first attempt to load the background, whether that attempt succeeds or not, so
     * later refreshes never reload it.
     */
    private boolean issetBg = false;
    private LessonTextListAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ReadTextBean> itemList = new ArrayList<>();

    private LossonListGson readTextData;
    /**
     * Created by initListener and passed to Http.getBooks by getData, so initListener has to run
     * first or a null listener is sent.
     */
    private SubscriberOnNextListener<TextBookList> theListener;

    private String textbookId;
    private TextView tvBack;

    /**
     * The extra key must match the one read in onCreate; a missing extra leaves textbookId null.
     */
    public static void showPage(Context context, String textbookId) {
        Intent intent = new Intent(context, LessonTextListActivity.class);
        intent.putExtra("textbookId", textbookId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        textbookId = getIntent().getStringExtra("textbookId");
        // Inflated against the content group to get its layout params, but not attached;
        // setMyContentView places it.
        rootView = mInflater.inflate(R.layout.activity_lesson_text_list, getContentGroup(), false);
        setMyContentView(rootView);
        // initViews must run before initData, which uses mXlv and ntb found there.
        initViews();
        initData();
        requestPermissions();
    }

    @Override
    public void initViews() {
        hideTitle();
        rootView.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ntb = rootView.findViewById(R.id.ntb);
        tvBack = rootView.findViewById(R.id.tv_back);
        lesson_load_error_layout = rootView.findViewById(R.id.lesson_load_error_layout);
        lesson_error_loading_text = lesson_load_error_layout.findViewById(R.id.lesson_error_loading_text);
        lesson_loading_layout = rootView.findViewById(R.id.lesson_loading_layout);
        lesson_loading_imageView = lesson_loading_layout.findViewById(R.id.lesson_loading_imageView);
        bg_imageview = rootView.findViewById(R.id.bg_imageview);
        //课文章节列表
        mXlv = rootView.findViewById(R.id.xlv);
        // Colour 0 is fully transparent ARGB, so the pull-refresh header shows whatever lies
        // behind it.
        mXlv.setPullRefreshHeaderBackgroundColor(0);
        mXlv.setPullRefreshEnable(true);
        // Load-more is off, which is why onLoadMore below is empty.
        mXlv.setPullLoadEnable(false);
        //设置下拉刷新监听器
        mXlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull re-reads TheData instead of repeating the network request made in
                // getData.
                requestReadTextList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions count the header rows too. Example: with one header, the first lesson
                // arrives as 1 and becomes 0; a tap on the header gives -1 and is dropped by the
                // range check.
                position = position - mXlv.getHeaderViewsCount();
                if (position >= 0 && position < itemList.size()) {
                    TextBookListenMainActivity.start(activity,
                            itemList.get(position).getId());
                }
            }
        });
    }

    @Override
    public void initData() {
        ntb.setTitleText("目录");
        mAdapter = new LessonTextListAdapter(activity, itemList);
        mXlv.setAdapter(mAdapter);
        // initListener must come before getData so the request carries a listener;
        // showLessonLoading then shows the spinner that requestReadTextList hides straight
        // afterwards.
        initListener();
        getData();
        showLessonLoading();
        requestReadTextList();
    }

    /**
     * Sent as strings, so with these values the request asks for tid 1, page 0 and at most 10
     * items.
     */
    int tid = 1;
    int page = 0;
    int pageSize = 10;

    private void getData() {
        Map<String, String> param = new HashMap<>();
        param.put("token", "");
        param.put("tid", tid + "");
        param.put("page", page + "");
        param.put("limit", pageSize + "");
        Http.getBooks(theListener, this, param);
    }

    private void initListener() {
        theListener = new SubscriberOnNextListener<TextBookList>() {
            @Override
            public void onNext(TextBookList bean) {
                // The reply is only logged; the list itself is filled from TheData in
                // requestReadTextList.
                GsonLog.e("book_课本目录", bean);
            }
        };
    }

    private void requestReadTextList() {
        // Done first so that both the empty-data return and the normal path leave the spinner and
        // the refresh header stopped.
        hideLessonOtherPage();
        mXlv.stopRefresh();

        readTextData = TheData.getListsGson();

        // A null result, a null list or an empty list all lead to the empty page showing 暂无数据.
        if (readTextData == null || readTextData.getReadtextList() == null || readTextData.getReadtextList().size() == 0) {
            showLessonNullContentPage("暂无数据");
            return;
        }

        // The old rows are dropped before the new ones are added, so a refresh replaces the list
        // rather than appending to it.
        itemList.clear();
        mAdapter.notifyDataSetChanged();
        itemList.addAll(readTextData.getReadtextList());
        mAdapter.notifyDataSetChanged();

        if (!issetBg && !TextUtils.isEmpty(readTextData.getList_background_url())) {
            if (!TextUtils.isEmpty(readTextData.getList_background_url())) {
                // bitmapUtils is inherited. On success the callback sets the bitmap itself, and on
                // failure the image view is left as it was.
                bitmapUtils.display(bg_imageview, readTextData.getList_background_url(), new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                        bg_imageview.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(View container, String uri, Drawable drawable) {
                    }
                });
            }

            issetBg = true;
        }
    }

    /**
     * hideLessonOtherPage shows the list first, so the list is hidden again here and only the
     * error layout stays visible.
     */
    private void showLessonNullContentPage(String errorString) {
        hideLessonOtherPage();
        mXlv.setVisibility(View.GONE);

        lesson_loading_layout.setVisibility(View.GONE);
        lesson_load_error_layout.setVisibility(View.VISIBLE);

        // A null or empty message falls back to 网络异常.
        lesson_error_loading_text.setText(TextUtils.isEmpty(errorString) ? "网络异常" : errorString);

        // Tapping the error view retries through refreshLessonList; each call replaces the
        // previous listener.
        lesson_load_error_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLessonList();
            }
        });
    }

    /**
     * 刷新页面
     */
    private void refreshLessonList() {
        showLessonLoading();
        requestReadTextList();
    }

    private void hideLessonOtherPage() {
        mXlv.setVisibility(View.VISIBLE);
        stopLessonLoadingAnim();
        lesson_loading_layout.setVisibility(View.GONE);
        lesson_load_error_layout.setVisibility(View.GONE);
    }

    /**
     * Any running animation is stopped first. The image view is looked up again if it is null, and
     * the drawable is fetched once and cached; the view's background must be an AnimationDrawable
     * or the cast throws.
     */
    private void startLessonLoadingAnim() {
        stopLessonLoadingAnim();
        if (lesson_loading_imageView == null)
            lesson_loading_imageView = lesson_loading_layout.findViewById(R.id.lesson_loading_imageView);

        if (lesson_loading_animation_drawable == null)
            lesson_loading_animation_drawable = (AnimationDrawable) lesson_loading_imageView.getBackground();

        if (!lesson_loading_animation_drawable.isRunning())
            lesson_loading_animation_drawable.start();
    }

    private void stopLessonLoadingAnim() {
        if (lesson_loading_animation_drawable != null && lesson_loading_animation_drawable.isRunning())
            lesson_loading_animation_drawable.stop();
    }

    /**
     * 显示加载过度页面
     */
    private void showLessonLoading() {
        // Hides the list and error views before starting the spinner, the reverse of
        // hideLessonOtherPage.
        mXlv.setVisibility(View.GONE);
        lesson_loading_layout.setVisibility(View.VISIBLE);
        lesson_load_error_layout.setVisibility(View.GONE);
        startLessonLoadingAnim();
    }

    /**
     * Same rules as in BookMainActivity: API 23 and above only, request code 16, and one request at
     * a time: all of them while write-external storage is not granted, else only missing location.
     */
    private void requestPermissions() {
        // Exceptions are printed and swallowed, so onCreate finishes even if a request fails.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasWriteExternal = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteExternal != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.LOCATION_HARDWARE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_SETTINGS,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, 16);
                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, 16);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
