/*
 * Shows the lesson list of the textbook whose id arrives in the intent, and opens the listen
 * screen for a tapped row. onCreate inflates the layout, then initViews wires the views and builds
 * the loading dialog, then initData binds the adapter to the shared itemList, creates theListener
 * and starts the first request. requestReadTextList first checks the list data held by TheData. If
 * that data is empty it shows a tappable error page that retries; otherwise it clears the list and
 * calls getData, whose response replaces itemList. Permissions are requested last, after the first
 * request has started.
 */
package com.gartatro.winlangread.ui.read;

import android.Manifest;
import android.app.Dialog;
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
import com.gartatro.winlangread.charles.TheData;
import com.gartatro.winlangread.ui.read.adapter.ClassBooksAdapter;
import com.gartatro.winlangread.util.GsonLog;
import com.gartatro.winlangread.util.Utils;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.gartatro.winlangread.view.xlist.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ClassBooklistActivity extends MybaseActivity {

    /**
     * Self reference used as the Context inside the anonymous listeners below.
     */
    private ClassBooklistActivity activity;

    private ImageView bg_imageview;
    /**
     * Set true after the first background load is started, even if that load later fails, so later
     * refreshes never reload the image.
     */
    private boolean issetBg = false;

    NormalTitleBar ntb;

    private XListView mXlv;
    private View rootView;

    private LinearLayout lesson_load_error_layout;
    private TextView lesson_error_loading_text;
    private LinearLayout lesson_loading_layout;
    private ImageView lesson_loading_imageView;
    private AnimationDrawable lesson_loading_animation_drawable;

    private LossonListGson readTextData;
    private ClassBooksAdapter mAdapter;

    private String textbookId;
    private TextView tvBack;

    /**
     * The adapter holds this same list, so it is only cleared and refilled in place, followed by
     * notifyDataSetChanged, and never reassigned.
     */
    private List<TextBookList.TextBook> itemList = new ArrayList<>();
    int tid = 1;
    /**
     * Nothing in this class changes page, so every request asks for page 0 with limit pageSize,
     * which is up to 100 rows in one response.
     */
    int page = 0;
    int pageSize = 100;

    /**
     * Built in initListener; getData passes it to Http.getBooks, so initListener must run before
     * the first request.
     */
    private SubscriberOnNextListener<TextBookList> theListener;

    /**
     * The textbookId extra is read back in onCreate; if it is missing the field stays null and
     * getData sends it as the text "null".
     */
    public static void showPage(Context context, String textbookId) {
        Intent intent = new Intent(context, ClassBooklistActivity.class);
        intent.putExtra("textbookId", textbookId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        textbookId = getIntent().getStringExtra("textbookId");

        rootView = mInflater.inflate(R.layout.activity_lesson_text_list, getContentGroup(), false);
        setMyContentView(rootView);

        // initViews must come first: initData uses ntb and mXlv, and its request calls
        // dialog.show() on the dialog created in initViews.
        initViews();
        initData();

        requestPermissions();
    }

    @Override
    public void initViews() {
        hideTitle();

        // Shown by getData and dismissed from the response handler through dissDialog.
        dialog = Utils.createLoadingDialog(activity);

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
        // 2.加载中页面
        lesson_loading_layout = rootView.findViewById(R.id.lesson_loading_layout);
        lesson_loading_imageView = lesson_loading_layout.findViewById(R.id.lesson_loading_imageView);

        bg_imageview = rootView.findViewById(R.id.bg_imageview);

        mXlv = rootView.findViewById(R.id.xlv);
        // 0 as an ARGB colour int is fully transparent.
        mXlv.setPullRefreshHeaderBackgroundColor(0);
        mXlv.setPullRefreshEnable(true);
        // Load-more is off and onLoadMore is empty, so pulling up never requests another page.
        mXlv.setPullLoadEnable(false);
        mXlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-down reruns the whole request from requestReadTextList.
                requestReadTextList();
            }

            @Override
            public void onLoadMore() {
            }
        });

        mXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts XListView header rows, so they are subtracted; with one
                // header, position 1 maps to itemList index 0. Taps on headers or footers fall
                // outside the bounds and are ignored.
                int pos = position - mXlv.getHeaderViewsCount();
                if (pos < 0 || pos >= itemList.size()) {
                    return;
                }

                TextBookListenMainActivity.start(activity, itemList.get(pos).getCid());

            }
        });
    }

    @Override
    public void initData() {
        ntb.setTitleText("目录");

        // The adapter is given itemList itself, so changes to the list appear after
        // notifyDataSetChanged.
        mAdapter = new ClassBooksAdapter(activity, itemList);
        mXlv.setAdapter(mAdapter);
        // The listener must exist before requestReadTextList can reach getData.
        initListener();
        showLessonLoading();
        requestReadTextList();
    }

    /**
     * Dismissal is delayed 500 ms by a new Timer; if the dialog is not showing when called,
     * nothing is scheduled.
     */
    private void dissDialog() {
        if (dialog.isShowing()) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            };
            timer.schedule(task, 500);
        }
    }

    Dialog dialog;

    /**
     * The tid parameter is built from textbookId, not from the tid field.
     */
    private void getData() {
        dialog.show();
        Map<String, String> param = new HashMap<>();
        param.put("tid", "" + textbookId);
        param.put("page", "" + page);
        param.put("limit", "" + pageSize);
        Http.getBooks(theListener, this, param);
    }

    private void initListener() {
        theListener = new SubscriberOnNextListener<TextBookList>() {
            @Override
            public void onNext(TextBookList bean) {
                // Each response replaces the whole list rather than appending to it.
                GsonLog.e("book_课本目录", bean);
                dissDialog();
                itemList.clear();
                itemList.addAll(bean.getList());
                mAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Always shows the list and stops the refresh header first, whether or not a request follows.
     */
    private void requestReadTextList() {
        hideLessonOtherPage();
        mXlv.stopRefresh();
        // Whether anything is fetched depends on this data from TheData, not on textbookId.
        readTextData = TheData.getListsGson();

        // A null object, a null list or an empty list all lead to the error page with the given
        // message.
        if (null == readTextData || null == readTextData.getReadtextList() || readTextData.getReadtextList().size() == 0) {
            showLessonNullContentPage("暂无数据");
        } else {
            // Clearing before the request empties the visible list while the new rows load.
            itemList.clear();
            mAdapter.notifyDataSetChanged();
            getData();

            // The background is only requested the first time a non-empty URL is present; the
            // callback sets the bitmap and a failure is ignored.
            if (!issetBg && !TextUtils.isEmpty(readTextData.getList_background_url())) {
                if (!TextUtils.isEmpty(readTextData.getList_background_url())) {
                    bitmapUtils.display(bg_imageview, readTextData.getList_background_url(), new BitmapLoadCallBack<View>() {
                        @Override
                        public void onLoadCompleted(final View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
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

    }

    /**
     * An empty message falls back to the default text. The whole error layout becomes the retry
     * button, and each call replaces its previous listener.
     */
    private void showLessonNullContentPage(String errmsg) {
        hideLessonOtherPage();

        mXlv.setVisibility(View.GONE);
        lesson_loading_layout.setVisibility(View.GONE);
        lesson_load_error_layout.setVisibility(View.VISIBLE);
        lesson_error_loading_text.setText(TextUtils.isEmpty(errmsg) ? "网络异常" : errmsg);
        lesson_load_error_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLessonList();
            }
        });
    }


    /**
     * The loading page it shows is hidden again at once by the first step of requestReadTextList.
     */
    private void refreshLessonList() {
        showLessonLoading();
        requestReadTextList();
    }


    /**
     * Returns to the list state: list visible, loading animation stopped, loading and error
     * layouts hidden.
     */
    private void hideLessonOtherPage() {
        mXlv.setVisibility(View.VISIBLE);
        stopLessonLoadingAnim();
        lesson_loading_layout.setVisibility(View.GONE);
        lesson_load_error_layout.setVisibility(View.GONE);
    }

    /**
     * Caches the AnimationDrawable from the image background on first use; that background must be
     * an AnimationDrawable or the cast throws.
     */
    private void startLessonLoadingAnim() {
        stopLessonLoadingAnim();
        if (lesson_loading_imageView == null) {
            lesson_loading_imageView = lesson_loading_layout.findViewById(R.id.lesson_loading_imageView);
        }
        if (lesson_loading_animation_drawable == null) {
            lesson_loading_animation_drawable = (AnimationDrawable) lesson_loading_imageView.getBackground();
        }
        if (!lesson_loading_animation_drawable.isRunning()) {
            lesson_loading_animation_drawable.start();
        }
    }

    /**
     * The drawable stays null until the animation has been started once, hence the null check.
     */
    private void stopLessonLoadingAnim() {
        if (lesson_loading_animation_drawable != null && lesson_loading_animation_drawable.isRunning()) {
            lesson_loading_animation_drawable.stop();
        }
    }

    /**
     * Hides the list and error layouts and runs the frame animation.
     */
    private void showLessonLoading() {
        mXlv.setVisibility(View.GONE);
        lesson_loading_layout.setVisibility(View.VISIBLE);
        lesson_load_error_layout.setVisibility(View.GONE);
        startLessonLoadingAnim();
    }


    /**
     * Only runs on API 23 and above. Both requests share request code 0x10, and only one is made:
     * all permissions while write storage is not granted, else only missing location. Any
     * exception is printed and swallowed.
     */
    private void requestPermissions() {
        try {
            // 6.0以上自动获取权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasWriteExternal = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteExternal != PackageManager.PERMISSION_GRANTED) {
                    // 申请多个权限
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.LOCATION_HARDWARE,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.WRITE_SETTINGS,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION}, 0X10);
                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // 申请多个权限
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                            }, 0X10);
                }
            }

        } catch (Exception e) {
            // Failures are only printed, so onCreate finishes normally.
            e.printStackTrace();
        }

    }

}
