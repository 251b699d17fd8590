/*
 * Shows the textbook home screen: a horizontal carousel of textbook cards and a button that
 * reopens the last-read textbook. The layout comes from getLayoutId, and the two annotated views
 * are filled by the matching ViewBinder. initView then colours the status bar, builds the carousel
 * from TheData's book list, asks for runtime permissions and starts an update check. getData must
 * run after binding because it uses srvTop and lastRead directly.
 */
package com.gartatro.winlangread.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.bugly.beta.Beta;
import com.view.jameson.library.CardScaleHelper;
import com.view.jameson.library.PieCardScaleHelper;
import com.view.jameson.library.SpeedRecyclerView;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.base.set.Setting;
import com.gartatro.winlangread.charles.TextBooksGson;
import com.gartatro.winlangread.charles.TheData;
import com.gartatro.winlangread.ui.adapter.BookListAdapter;
import com.gartatro.winlangread.ui.read.TextBookListenMainActivity;
import com.gartatro.winlangread.util.StatusBarCompat;
import com.gartatro.winlangread.view.ScrollListenerHorizontalScrollView;

import java.util.List;

/**
 * 课本播放主页
 */
public class BookMainActivity extends BaseActivity {

    /**
     * Assigned directly by BookMainActivity$$ViewBinder and set back to null by its unbind, so it
     * cannot be private and is usable only while bound.
     */
    @Bind(R.id.srv_top)
    SpeedRecyclerView srvTop;

    private BookMainActivity activity;
    private View rootView;
    private RelativeLayout gallery_layout;
    private LinearLayout inner_loading_layout, inner_load_error_layout;
    private ImageView bg_imageview;
    private AnimationDrawable lesson_loading_animation_drawable;
    private ImageView inner_loading_imageView;
    private TextView inner_error_loading_text;

    TextBooksGson textbookData;
    private int currentTextbookIndex = 0;//课本下标
    private boolean initVersionChoose = false;
    BookListAdapter mAdapter;
    @Bind(R.id.last_read_imageview)
    ImageView lastRead;

    private LinearLayout.LayoutParams params;
    private LinearLayout.LayoutParams params2;
    private int layoutMargen;
    private LinearLayout chooseversion_layout;
    private int lastScroolX = 0;
    private int pagerWidth;
    private int spaceWidth;
    private int pagerHeight;
    private int[] photosCenterX;
    private int offsetX = 0, tempIndex;
    private ScrollListenerHorizontalScrollView scrollview;
    private LinearLayout scrollview_inner_layout;
    private LinearLayout search_layout, scan_layout, sign_layout;
    private TextView versionname_textview;
    private PopupWindow popupWindow;
    private String versionStr = "";
    private CardScaleHelper mCardScaleHelper = null;
    private ImageView last_read_imageview;

    @Override
    public int getLayoutId() {
        // This layout must contain srv_top and last_read_imageview, since the ViewBinder looks up
        // both with findRequiredView.
        return R.layout.act_book_main;
    }

    @Override
    public void initView() {
        // Kept so the anonymous click listener below can pass this activity as the context.
        activity = this;
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.newyear_red));
        bindView();
        // Runs before the permission request, so the carousel is built whether or not the user
        // grants anything.
        getData();
        requestPermissions();
        //手动检测更新
        Beta.checkUpgrade(false, true);
    }

    private void bindView() {

    }

    private void getData() {
        // Stored in a field, while the adapter gets a separate list from TheData; the two are not
        // linked here.
        textbookData = TheData.getBookGsonInfo();
        List<TextBooksGson.TextbookListBean> textbookList = TheData.getTheBookList();

        // Horizontal and not reversed, so the first textbook sits at the left end of the carousel.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        srvTop.setLayoutManager(linearLayoutManager);
        mAdapter = new BookListAdapter(activity, textbookList);
        srvTop.setAdapter(mAdapter);

        // On Android 9 (API 28) and later PieCardScaleHelper is attached, and on older versions
        // CardScaleHelper; either way exactly one helper is attached to srvTop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PieCardScaleHelper pieCardScaleHelper = new PieCardScaleHelper();
            pieCardScaleHelper.attachToRecyclerView(srvTop);
        } else {
            CardScaleHelper cardScaleHelper = new CardScaleHelper();
            cardScaleHelper.attachToRecyclerView(srvTop);
        }

        // The adapter already holds the full list from its constructor; this asks for a redraw
        // once the scale helper is attached.
        mAdapter.notifyDataSetChanged();

        lastRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from preferences at click time, so it reflects the latest saved
                // value; a null or empty id makes the tap do nothing.
                if (!TextUtils.isEmpty(Setting.getPreferences().getLastReadId())) {
                    TextBookListenMainActivity.start(activity, Setting.getPreferences().getLastReadId());
                }
            }
        });

    }




    /**
     * Runtime permissions exist only from Android M (API 23), so older devices skip this. Both
     * requests use request code 16. While write-external storage is not granted, one request asks
     * for it, the others and location together; once it is granted, only missing location is asked.
     */
    private void requestPermissions() {
        // Any exception from the checks or requests is printed and swallowed, so initView still
        // goes on to the update check.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasWriteExternal = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Example: on API 30 with storage granted but fine location denied, this test
                // fails and the else branch asks only for the two location permissions.
                if (hasWriteExternal != PackageManager.PERMISSION_GRANTED) {
                    // The request returns at once; the user's answers arrive later through the
                    // activity's permission-result callback, so nothing here waits for them.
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
