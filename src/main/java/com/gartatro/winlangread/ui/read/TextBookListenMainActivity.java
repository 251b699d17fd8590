/*
 * Shows a chapter's recitation audio with a scrolling lyric view, play controls, a sleep timer, a
 * chapter picker and sharing. On creation it reads the chapter id from the launching intent, binds
 * views, builds a PlayerMain wired to this activity's handler, seek bar and lyric view, and
 * requests the chapter detail. Each detail response is cached in preferences and fed to updateUI,
 * which hands the chapter list to the player and, on the first response only, starts playback.
 * Messages on the handler given to the player drive the loading, failure, ready and chapter-change
 * states, and a chapter change sends a new detail request for the player's current chapter.
 * Chapter and timer choices arrive as EventBus messages. Leaving by back, the title bar or
 * destruction stops the player, nulls it and sets isDestroy so late responses no longer touch the
 * views.
 */
package com.gartatro.winlangread.ui.read;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.galmevik.entity.book.BookDetail;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.base.set.Setting;
import com.gartatro.winlangread.charles.ChooseClassMsg;
import com.gartatro.winlangread.charles.ChooseTimeMsg;
import com.gartatro.winlangread.media.PlayerMain;
import com.gartatro.winlangread.ui.activity.VipBuyActivity;
import com.gartatro.winlangread.util.AppTools;
import com.gartatro.winlangread.util.DialogUtils;
import com.gartatro.winlangread.util.GsonLog;
import com.gartatro.winlangread.util.ImageLoaderUtils;
import com.gartatro.winlangread.util.MToast;
import com.gartatro.winlangread.util.MyLog;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.gartatro.winlangread.view.lrc.MyLrcView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TextBookListenMainActivity extends BaseActivity {
    /**
     * Opens the screen with only a chapter id; the price and exchange extras stay unset, so
     * initView reads them back as null, replacing price's "0" default.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent(context, TextBookListenMainActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    /**
     * Passes the chapter id plus price and exchange details as string extras under the same keys
     * initView reads back.
     */
    public static void start(Context context, String id, String price, String priceType, String is_exchange, String is_user_exchange) {
        Intent starter = new Intent(context, TextBookListenMainActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("price", price);
        starter.putExtra("priceType", priceType);
        starter.putExtra("is_exchange", is_exchange);
        starter.putExtra("is_user_exchange", is_user_exchange);
        context.startActivity(starter);
    }

    /**
     * Handles a chapter picked from the catalog on the UI thread. Picking the current index again
     * does nothing; otherwise id moves to that chapter, the player jumps to it and the shared
     * dialog is closed. It relies on data already holding the chapter list from a detail response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseClassMsg bean) {
        if (bean.isChoose()) {
            if (catalog_index != bean.getIndex()) {
                catalog_index = bean.getIndex();
                id = data.getChapters().get(catalog_index).getCid();
                player.appoint(catalog_index);
                if (DialogUtils.getDialog().isShowing()) {
                    DialogUtils.getDialog().dismiss();
                }
            }

        }
    }

    /**
     * Applies a sleep-timer choice on the UI thread. Index 0 means no limit: the label resets and
     * any pending timer is cancelled. Otherwise the minutes text is parsed and the pause is
     * scheduled that far out, e.g. "15" gives 15 * 60 * 1000 = 900000 ms. The old callback is
     * removed first, so at most one timer is pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEvent(ChooseTimeMsg bean) {
        if (bean.isChoose()) {
            currentTiming = bean.getIndex();
            if (bean.getIndex() == 0) {
//                不限时
                timing_textview.setText("定时");
                handler.removeCallbacks(timingRunable);
            } else {
//                定时
                timing_textview.setText(bean.getTheTime() + "分钟");
                handler.removeCallbacks(timingRunable);
                handler.postDelayed(timingRunable, Integer.parseInt(bean.getTheTime()) * 60 * 1000);
            }
            if (DialogUtils.getDialog().isShowing()) {
                DialogUtils.getDialog().dismiss();
            }
        }
    }

    /**
     * Alias for this, used as the Context in calls made from anonymous listeners.
     */
    TextBookListenMainActivity activity;
    public PopupWindow popupWindow;
    private NormalTitleBar ntb;
    private RelativeLayout photo_layout;
    private ImageView photo_imageviewBig;
    private ImageView introduce_imageview;
    private LinearLayout read_layout, follow_layout, recite_layout;
    private MyLrcView2 lrc_view;
    private SeekBar seek_bar;
    private TextView loading_article_alert_textview, current_time_textview, total_time_textview;
    private ImageView prev_imageview, play_stop_imageview, next_imageview;
    private LinearLayout timing_layout, recycle_layout, catalog_layout, show_layout;
    private ImageView recycle_imageview;
    private TextView timing_textview, recycle_textview;
    private PlayerMain player;
    private String voicePath, lrcPath, name, readtextId;
    public String voice_time;
    private View rootView;
    private SubscriberOnNextListener<BookDetail> theListener;
    /**
     * Latest chapter detail from the server; null until the first response, and handed to the
     * catalog and timer dialogs.
     */
    BookDetail data;
    BookDetail.DetailBean bean;
    /**
     * Chapter id being shown; set from the intent, then changed by catalog picks and player
     * chapter changes, and used in the share links.
     */
    String id;
    String price = "0";
    String priceType;
    String is_exchange;
    String is_user_exchange;

    /**
     * Position of the current chapter in data's chapter list; updateUI keeps the previous value
     * when no chapter cid matches id.
     */
    private int catalog_index = 0;
    String topUrl = "";
    /**
     * Set once the screen is leaving, so updateUI stops touching views and the player for
     * responses that arrive late.
     */
    private boolean isDestroy = false;
    /**
     * Lets only the first detail response auto-start playback; later responses after chapter
     * changes just refresh the UI.
     */
    private boolean isFirst = true;
    public static final String DEFULT_PRICE_TYPE = "PTB";
    private List<String> networkImages = new ArrayList<>();

    private int photoHeight = 0;
    private int photoWidth = 0;
    private float scale = 0;
    /**
     * Index of the last timer choice, 0 being no limit.
     */
    private int currentTiming = 0;
    /**
     * True when the detail's lyric path is non-empty and contains ".lrc"; goPage refuses to open
     * the practice screens without it.
     */
    boolean hasLrc = false;
    int tid = 1;
    String shareTitle = "";
    String shareContent = "";
    String shareImgUrl = "";
    String shareGrade = "";
    //    定时
    private Runnable timingRunable = new Runnable() {
        // Fired by the sleep timer: pauses playback, shows the play icon and resets the timer
        // label; it does nothing once player has been nulled on exit.
        @Override
        public void run() {
            if (player != null) {
                player.onPause();
                play_stop_imageview.setImageResource(R.drawable.icon_modelread_play);

                timing_textview.setText("定时");
            }
        }
    };
    /**
     * Main-thread handler whose callback turns player messages into UI state: what 1 and 4 show
     * the loading text, 2 the retry text, 3 the lyrics, and 4 also locks the controls and requests
     * the player's new chapter detail.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrc_view.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("别急，正在加载文章内容......");
                    break;
                // Both failure (2) and success (3) re-enable the controls that a chapter change
                // (4) locked.
                case 2:
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrc_view.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("文章内容加载失败，点击重试");
                    onVoiceChanged();
                    break;
                case 3:
                    loading_article_alert_textview.setVisibility(View.GONE);
                    lrc_view.setVisibility(View.VISIBLE);
                    onVoiceChanged();
                    break;
                case 4:
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrc_view.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("别急，正在加载文章内容......");
                    onVoiceChangeing();
                    // id follows the player so the share link and the chapter lookup in updateUI
                    // point at the new chapter.
                    id = player.getChapter().getCid();
                    requestData(player.getChapter().getCid());
                    break;
                case 7:
                    break;
            }
            // Every message, including 1 to 4, also rewrites the elapsed time from arg1 read as
            // milliseconds, e.g. 75000 gives 75 s, 1 minute 15 seconds, shown as "01:15"; parts
            // under 10 get a leading zero.
            int seconds = msg.arg1 / 1000;
            StringBuilder sb = new StringBuilder();
            int minute = seconds / 60;
            sb.append(minute > 9 ? minute + "" : "0" + minute).append(":");
            seconds = seconds % 60;
            sb.append(seconds > 9 ? seconds + "" : "0" + seconds);
            current_time_textview.setText(sb.toString());
            // Returning false lets Handler call its own handleMessage, which for a plain Handler
            // does nothing.
            return false;
        }
    });
    /**
     * Remaining free uses shown to non-VIP users in the count dialog; each confirm lowers it,
     * never below 0.
     */
    int count = 5;
    boolean isVip = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_main_new;
    }

    /**
     * Extras are read first because initListener sends the detail request for id at once, after
     * views are bound. The EventBus registration here is undone in onDestroy.
     */
    @Override
    public void initView() {
        activity = this;
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        price = intent.getStringExtra("price");
        priceType = intent.getStringExtra("priceType");
        is_exchange = intent.getStringExtra("is_exchange");
        is_user_exchange = intent.getStringExtra("is_user_exchange");
        MyLog.i("readlog", "id1 = " + id);
        bindViews();
        initListener();
        initData();

        requestPermissions();
        EventBus.getDefault().register(this);
    }

    private void initListener() {
        // Each detail response becomes data, its detail part is stored as JSON under "textBook" in
        // the private "book" preferences (commit writes synchronously), and then it drives
        // updateUI.
        theListener = new SubscriberOnNextListener<BookDetail>() {
            @Override
            public void onNext(BookDetail book) {
                GsonLog.e("book_课程详情", book);
                data = book;
                Gson gson = new Gson();
                SharedPreferences share = getSharedPreferences("book", Context.MODE_PRIVATE);
                share.edit().putString("textBook", gson.toJson(book.getDetail())).commit();
                updateUI(book);
            }
        };

        requestData(id);
    }

    /**
     * The player gets this screen's handler, seek bar and lyric view so it can update them itself;
     * play type "1" is passed as is.
     */
    public void initData() {
        player = new PlayerMain(activity);
        player.setHandler(handler);
        player.setPlayType("1");
        player.setSeekBar(seek_bar);
        player.setLrcView(lrc_view);
    }

    public void bindViews() {
        ntb = findViewById(R.id.ntb);
        ntb.setTitleText("朗诵欣赏");
        ntb.setRightMoreVisibility(true);
        ntb.setShareVisibility(true);
        photo_layout = findViewById(R.id.photo_layout);
        photo_imageviewBig = findViewById(R.id.photo_imageview_big);

        introduce_imageview = findViewById(R.id.introduce_imageview);
        read_layout = findViewById(R.id.read_layout);
        follow_layout = findViewById(R.id.follow_layout);
        recite_layout = findViewById(R.id.recite_layout);
        lrc_view = findViewById(R.id.lrc_view);
        seek_bar = findViewById(R.id.seek_bar);
        loading_article_alert_textview = findViewById(R.id.loading_article_alert_textview);
        current_time_textview = findViewById(R.id.current_time_textview);
        total_time_textview = findViewById(R.id.total_time_textview);
        prev_imageview = findViewById(R.id.prev_imageview);
        play_stop_imageview = findViewById(R.id.play_stop_imageview);
        next_imageview = findViewById(R.id.next_imageview);
        timing_layout = findViewById(R.id.timing_layout);
        timing_textview = findViewById(R.id.timing_textview);
        recycle_layout = findViewById(R.id.recycle_layout);
        recycle_imageview = findViewById(R.id.recycle_imageview);
        recycle_textview = findViewById(R.id.recycle_textview);
        catalog_layout = findViewById(R.id.more_layout);
        show_layout = findViewById(R.id.show_layout);

        // Picture size is four fifths of the screen width and of the height left after 350 dp,
        // e.g. a 1080 px wide screen gives 864 px.
        photoWidth = screenWidth * 4 / 5;
        photoHeight = (screenHeight - AppTools.dip2px(activity, 350)) * 4 / 5;
        scale = photoWidth / photoHeight;
    }

    /**
     * Wraps the chapter id as the "cid" parameter; results go to theListener, so initListener must
     * have built it first.
     */
    private void requestData(String id) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("cid", id + "");
        Http.getDetail(theListener, activity, paramsMap);
    }

    /**
     * Share fields are taken even after the screen has started leaving; concatenating with ""
     * turns a null into the text "null". Everything touching views and the player is skipped once
     * isDestroy is set.
     */
    private void updateUI(BookDetail book) {
        bean = book.getDetail();
        shareTitle = book.getShareInfo().getTitle() + "";
        shareContent = book.getShareInfo().getContent() + "";
        shareImgUrl = book.getShareInfo().getImage_url() + "";
        shareGrade = book.getShareInfo().getGrade() + "";

        if (!isDestroy) {
            name = bean.getTitle();
            lrcPath = bean.getReaderlrc();
            voice_time = bean.getTimelength();
            ntb.setTitleText(name);
            // A missing lyric path or one without ".lrc" shows a toast and disables the practice
            // screens through hasLrc.
            if (TextUtils.isEmpty(lrcPath) || !lrcPath.contains(".lrc")) {
                MToast.toast(activity, "暂无原音字幕文件信息");
                hasLrc = false;
            } else {
                hasLrc = true;
            }
            // Finds the position of the chapter whose cid equals id, stopping at the first match.
            List<BookDetail.ChaptersBean> chapters = book.getChapters();
            for (int i = 0; i < book.getChapters().size(); i++) {
                MyLog.i("readlog", "i = " + i);
                if (TextUtils.equals(book.getChapters().get(i).getCid(), id)) {
                    catalog_index = i;
                    break;
                }
            }
            MyLog.i("readlog", "catalog_index = " + catalog_index);
            MyLog.i("readlog", "chapters = " + chapters.size());
            // With no chapters nothing reaches the player, and the play icon, total time, lyrics
            // and picture stay as they were.
            if (player != null && book.getChapters().size() > 0) {
                player.setChapter(book.getChapters(), catalog_index);
                player.setHomework_id(bean.getTid());
                play_stop_imageview.setImageResource(R.drawable.icon_modelread_stop);
                if (isFirst) {
                    isFirst = false;
                    player.onStart();
                }
                total_time_textview.setText(voice_time);
                // Lyrics load from the detail's lyric path; the top picture uses the first
                // illustration, and topUrl is later passed to the practice screens.
                lrc_view.loadLrcByPath(lrcPath);
//                上面的photo
                if (book.getIllustration() != null && book.getIllustration().size() > 0) {
                    topUrl = data.getIllustration().get(0).getPhoto();
                    ImageLoaderUtils.display(activity, photo_imageviewBig, topUrl);
                }
            }
        }
    }

    /**
     * All listed view ids are routed here. Back from the title bar does the same player and popup
     * teardown as onDestroy before finishing.
     */
    @OnClick({R.id.iv_more,R.id.tv_back, R.id.read_layout, R.id.follow_layout, R.id.recite_layout, R.id.prev_imageview,
            R.id.play_stop_imageview, R.id.next_imageview, R.id.recycle_layout, R.id.more_layout, R.id.timing_layout_main,R.id.iv_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                isDestroy = true;
                if (player != null) {
                    player.onStop();
                    player = null;
                }
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                activity.finish();
                break;
            case R.id.read_layout:
//                读
                goPage(0);
                break;
            case R.id.follow_layout:
//                随
                goPage(1);
                break;
            case R.id.recite_layout:
//                背
                goPage(2);
                break;
            case R.id.prev_imageview:
                player.prev();
                break;
            // A paused player that has been initialised resumes where it left off; otherwise
            // onStart begins playback. The icon always shows the action opposite to the new state.
            case R.id.play_stop_imageview:
                if (player.isPlaying()) {
                    play_stop_imageview.setImageResource(R.drawable.icon_modelread_play);
                    player.onPause();
                } else {
                    play_stop_imageview.setImageResource(R.drawable.icon_modelread_stop);
                    if (player != null && player.isInit) {
                        player.onResume();
                    } else {
                        player.onStart();
                    }
                }
                break;
            case R.id.next_imageview:
                player.next();
                break;
            // Toggles between order and single-chapter looping; if the player is in any other
            // mode, the tap changes nothing.
            case R.id.recycle_layout:
                if (player.getModel() == PlayerMain.ORDER_CIRCLE_MODEL) {
                    recycle_imageview.setImageResource(R.drawable.icon_modelread_single);
                    recycle_textview.setText("单篇");
                    player.setModel(PlayerMain.SINGLE_CIRCLE_MODEL);
                } else if (player.getModel() == PlayerMain.SINGLE_CIRCLE_MODEL) {
                    recycle_imageview.setImageResource(R.drawable.icon_modelread_order);
                    recycle_textview.setText("顺序");
                    player.setModel(PlayerMain.ORDER_CIRCLE_MODEL);
                }
                break;
            // Both the title bar's more icon and the catalog row open the chapter picker, whose
            // choice comes back through onEvent.
            case R.id.iv_more:
            case R.id.more_layout:
                DialogUtils.showClassDialog(activity, data);
                break;
            case R.id.timing_layout_main:
                DialogUtils.showTimeDialog(activity, data);
                break;
            case R.id.iv_share:
                showShare();
                break;
        }
    }

    /**
     * The title text depends on whether a grade came with the share info; the title link and page
     * URL both carry the current chapter id, so they follow chapter changes. Results are only
     * logged, plus a toast on success.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        String title = "";
        if (TextUtils.isEmpty(shareGrade)) {
            title = "我正在诵读《" + shareTitle + "》，海量阅读真精彩！一起来吧！";
        } else {
            title = "我正在读" + shareGrade + "《" + shareTitle + "》，一起来海量阅读吧！";
        }

        oks.setTitle(title);

        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://books.example/readerh5/?cid=" + id);

        // text是分享文本
        oks.setText("《星河阅读》国家级课题的配套APP,强大语音识别系统,是中小学生线上海量阅读工具.");

        // imageUrl是图片的网络路径
        oks.setImageUrl(shareImgUrl);

        oks.setUrl("http://books.example/readerh5/?cid=" + id);

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Log.e("share", "onError" + throwable.toString());
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                Log.e("share", "onComplete");
                showToast("分享成功");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.e("share", "onCancel");
            }
        });

// 启动分享GUI
        oks.show(activity);
    }

    private void showCountDialog(final int type) {
        // VIP status is re-read from settings on each call, "1" meaning VIP; VIP users go straight
        // to the page.
        if (Setting.getPreferences().getIsTheVip().equals("1")) {
            isVip = true;
        } else {
            isVip = false;
        }
        if (isVip) {
            goPage(type);
        } else {
            // Non-VIP users see the count dialog: confirming opens the page and spends one use,
            // while the second button closes the dialog and opens the VIP purchase screen.
            DialogUtils.showCountDialog(activity, count, type, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goPage(type);
                    count--;
                    if (count < 0) {
                        count = 0;
                    }
                    DialogUtils.getDialog().dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.getDialog().dismiss();
                    VipBuyActivity.start(activity);
                }
            });
        }

    }

    /**
     * 页面跳转
     *
     * @param type 0:读页面,1:跟读页面,2:背页面
     */
    private void goPage(int type) {
        // Blocks all three practice screens when no lyric file was found. Each opens with the
        // player's current chapter cid and tid rather than id, plus the top picture URL.
        if (!hasLrc) {
            showToast("暂无原音字幕文件信息");
            return;
        }
        if (type == 0) {
            PrepareToReadActivity.start(activity, player.getChapter().getCid(), player.getChapter().getTid(), topUrl);
        } else if (type == 1) {
            PrepareToFollowActivity.start(activity, player.getChapter().getCid(), player.getChapter().getTid(), topUrl);
        } else if (type == 2) {
            PrepareToReciteActivity.start(activity, player.getChapter().getCid(), player.getChapter().getTid(), topUrl);
        }
    }

    /**
     * Locks every playback and navigation control, zeroes both time labels and hides the picture
     * while a new chapter loads; onVoiceChanged undoes each step.
     */
    private void onVoiceChangeing() {
        play_stop_imageview.setEnabled(false);
        prev_imageview.setEnabled(false);
        next_imageview.setEnabled(false);
        read_layout.setEnabled(false);
        follow_layout.setEnabled(false);
        recite_layout.setEnabled(false);
        catalog_layout.setEnabled(false);
        recycle_layout.setEnabled(false);
        current_time_textview.setText("00:00");
        total_time_textview.setText("00:00");
        photo_layout.setVisibility(View.INVISIBLE);
    }

    private void onVoiceChanged() {
        photo_layout.setVisibility(View.VISIBLE);
        play_stop_imageview.setEnabled(true);
        prev_imageview.setEnabled(true);
        next_imageview.setEnabled(true);
        read_layout.setEnabled(true);
        follow_layout.setEnabled(true);
        recite_layout.setEnabled(true);
        catalog_layout.setEnabled(true);
        recycle_layout.setEnabled(true);
    }

    /**
     * The wake-lock acquire here pairs with the release in onPause, so the screen stays on only
     * while it is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        //保持屏幕常亮
        mWakeLock.acquire();
    }

    @Override
    public void onPause() {
        super.onPause();
        //释放屏幕常亮
        mWakeLock.release();
    }

    /**
     * Pauses rather than stops, so returning to the screen can resume; the icon is set to play to
     * match.
     */
    @Override
    public void onStop() {
        if (player != null) {
            player.onPause();
            play_stop_imageview.setImageResource(R.drawable.icon_modelread_play);
        }
        super.onStop();
    }

    /**
     * Stops and drops the player, closes any popup and unregisters from EventBus, pairing the
     * registration in initView.
     */
    @Override
    public void onDestroy() {
        isDestroy = true;
        if (player != null) {
            player.onStop();
            player = null;
        }
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);  //反注册事件
        super.onDestroy();
    }

    /**
     * The back key gets the same player teardown; returning the super result keeps the normal back
     * handling that finishes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isDestroy = true;
            if (player != null) {
                player.onStop();
                player = null;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the popup window if it is open.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /**
     * On Android 6.0 and later, a missing storage write permission triggers one request for the
     * whole list; if storage is granted but fine location is not, only the two location
     * permissions are requested. Both use request code 0x10, and any exception is only printed.
     */
    private void requestPermissions() {
        try {
            //检验权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.LOCATION_HARDWARE,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.WRITE_SETTINGS,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.READ_CONTACTS,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION},
                            0x10);
                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    //位置权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION},
                            0x10);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
