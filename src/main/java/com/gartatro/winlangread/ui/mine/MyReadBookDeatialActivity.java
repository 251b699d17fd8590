/*
 * Shows one book chapter's detail and plays its audio with synced lyrics, a picture, a seek bar, a
 * sleep timer and a chapter picker. initView reads the intent extras, binds views, sets up the
 * detail callback and asks for the detail by cid, then builds a PlayerMain wired to the handler,
 * seek bar and lyric view, and registers for EventBus. Each detail response is kept in data, saved
 * to the "book" preferences and handed to updateUI, which gives the chapter list to the player.
 * The player reports back through the handler; message 4 disables the controls and fetches the new
 * chapter's detail, and messages 2 and 3 turn them back on. Leaving the screen stops the player,
 * sets it to null and sets isDestroy so a late response changes nothing.
 */
package com.gartatro.winlangread.ui.mine;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.OnClick;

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
import com.gartatro.winlangread.ui.read.PrepareToFollowActivity;
import com.gartatro.winlangread.ui.read.PrepareToReadActivity;
import com.gartatro.winlangread.ui.read.PrepareToReciteActivity;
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

/**
 * @ClassName: MyReadBookDeatialActivity.java
 * @Description: 个人中心/我的阅读/播放界面
 */
public class MyReadBookDeatialActivity extends BaseActivity {

    public  static final String DEFULT_PRICE_TYPE="PTB";
    MyReadBookDeatialActivity activity;
    private NormalTitleBar ntb;
    /**
     * Cid of the chapter being shown; sent as "cid" by requestData and used by updateUI to find
     * catalog_index, so it is replaced whenever the chapter changes.
     */
    String id;
    /**
     * This field and the next two are filled only from the six-argument start; they are null when
     * another overload opened the screen.
     */
    String priceType;
    String is_exchange;
    String is_user_exchange;
    /**
     * 购买价格
     */
    String price="0";

    /**
     * 图片相关
     */
    private ImageView photo_imageviewBig;
    private RelativeLayout photo_layout;

    private LinearLayout show_layout;

    /**
     * 课程信息View
     */
    private LinearLayout read_layout;
    private LinearLayout follow_layout;
    private LinearLayout recite_layout;
    private LinearLayout recycle_layout;
    private ImageView recycle_imageview;
    private TextView recycle_textview;
    private ImageView introduce_imageview;
    private LinearLayout catalog_layout;
    private SeekBar seek_bar;
    private TextView current_time_textview;
    private TextView total_time_textview;
    private ImageView prev_imageview;
    private ImageView play_stop_imageview;
    private ImageView next_imageview;
    private LinearLayout timing_layout;
    private TextView timing_textview;
    private TextView loading_article_alert_textview;
    /**
     * Dismissed when the user leaves the screen or the activity is destroyed, if it is showing.
     */
    public PopupWindow popupWindow;
    /**
     * Last detail response; null until the first one arrives, and passed as-is to the chapter and
     * timer dialogs.
     */
    BookDetail data;
    BookDetail.DetailBean bean;
    /**
     * Duration text from the detail, shown as the total time.
     */
    public String voice_time;
    private PlayerMain player;
    private MyLrcView2 lrc_view;
    /**
     * Position in data.getChapters() of the chapter handed to the player; stays 0 when no
     * chapter's cid matches id.
     */
    private int catalog_index = 0;
    /**
     * Set on leaving so that updateUI returns early for a response that arrives afterwards.
     */
    private boolean isDestroy = false;
    /**
     * Lets playback start automatically only on the first detail load; later loads after a chapter
     * change only refresh the screen.
     */
    private boolean isFirst = true;
    private List<String> networkImages = new ArrayList<>();
    /**
     * Picture size worked out in bindViews from the screen size.
     */
    private int photoHeight = 0;
    private int photoWidth = 0;
    private float scale = 0;
    /**
     * Index of the last sleep-timer choice; 0 means no timer.
     */
    private int currentTiming = 0;

    /**
     * Set by updateUI from the lyric path; goPage refuses to open the practice screens while it is
     * false.
     */
    boolean hasLrc = false;

    /**
     * 课程主信息
     */
    private String mp3url;
    /**
     * Optional audio URL from the two-argument start; it replaces the audio of the chapter that
     * was opened.
     */
    private String lrcPath;
    private String voicePath;
    private String name;
    private String readtextId;
    int tid = 1;
    List<BookDetail.ChaptersBean> mp3List = new ArrayList<>();

    /**
     * Opens the screen for a chapter cid; mp3url is absent, so every chapter keeps the audio URL
     * from the detail.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MyReadBookDeatialActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Like the one-argument start, but mp3url becomes the audio of the chapter whose cid equals
     * id.
     */
    public static void start(Context context, String id,String mp3url) {
        Intent intent = new Intent(context, MyReadBookDeatialActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("mp3url", mp3url);
        context.startActivity(intent);
    }

    /**
     * Also carries price and exchange extras, which initView reads into fields.
     */
    public static void start(Context context, String id,String price,String priceType,String is_exchange,String is_user_exchange) {
        Intent intent = new Intent(context, MyReadBookDeatialActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("price", price);
        intent.putExtra("priceType", priceType);
        intent.putExtra("is_exchange", is_exchange);
        intent.putExtra("is_user_exchange", is_user_exchange);
        context.startActivity(intent);
    }

    /**
     * Sleep-timer action: pauses playback and resets the play icon and the timer label. It is
     * posted on handler by onTimeEvent.
     */
    private Runnable timingRunable = new Runnable() {
        @Override
        public void run() {
            // The player is null once the screen has been left, so a timer that fires late does
            // nothing.
            if (player != null) {
                player.onPause();
                play_stop_imageview.setImageResource(R.drawable.icon_modelread_play);
                timing_textview.setText("定时");
            }
        }
    };

    /**
     * Chapter chosen in the picker dialog. Choosing the chapter already playing does nothing;
     * otherwise the player jumps to that index and the dialog is closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseClassMsg bean) {
        if (bean.isChoose()) {
            if (catalog_index == bean.getIndex()) {

            } else {
                catalog_index = bean.getIndex();
                // Keeps id in step with the chosen chapter, so the next detail load matches it in
                // updateUI.
                id=data.getChapters().get(catalog_index).getCid();
                player.appoint(catalog_index);
                if (DialogUtils.getDialog().isShowing()) {
                    DialogUtils.getDialog().dismiss();
                }
            }

        }

    }

    /**
     * Timer chosen in the dialog. Index 0 cancels the timer; any other choice re-arms it for
     * getTheTime minutes, e.g. "30" gives 30 * 60 * 1000 = 1,800,000 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEvent(ChooseTimeMsg bean) {
        if (bean.isChoose()) {
            currentTiming = bean.getIndex();
            if (bean.getIndex() == 0) {
                timing_textview.setText("定时");
                handler.removeCallbacks(timingRunable);
            } else {
                timing_textview.setText(bean.getTheTime() + "分钟");
                // Removing the old callback first leaves at most one timer pending, so a new
                // choice replaces the previous one.
                handler.removeCallbacks(timingRunable);
                handler.postDelayed(timingRunable, Integer.parseInt(bean.getTheTime()) * 60 * 1000);
            }

            if (DialogUtils.getDialog().isShowing()) {
                DialogUtils.getDialog().dismiss();
            }
        }
    }

    // 播放器消息：更新加载状态，并按 arg1（毫秒）刷新当前播放时间
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // 1: loading has started; the lyric view is hidden behind the "loading" text.
                case 1:
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrc_view.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("别急，正在加载文章内容......");
                    break;
                // 2: loading failed; the failure text is shown and the controls are enabled again.
                case 2:
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrc_view.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("文章内容加载失败，点击重试");
                    onVoiceChanged();
                    break;
                // 3: loaded; the lyrics are shown and the controls are enabled again.
                case 3:
                    loading_article_alert_textview.setVisibility(View.GONE);
                    lrc_view.setVisibility(View.VISIBLE);
                    onVoiceChanged();
                    break;
                // 4: the player moved to another chapter; the controls stay locked and the times
                // are zeroed until that chapter's detail arrives through detailSub.
                case 4:
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrc_view.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("别急，正在加载文章内容......");
                    onVoiceChangeing();
                    // id follows the player's chapter, so updateUI matches the same chapter in the
                    // list.
                    id = player.getChapter().getCid();
                    requestData(player.getChapter().getCid());
                    break;
                case 7:
                    break;
            }
            // Runs for every message, whatever its what value; a message without arg1 shows
            // "00:00". E.g. 125,400 ms gives 125 s, which shows as "02:05"; an hour shows as
            // "60:00".
            int msec = message.arg1;
            msec = msec / 1000;

            StringBuilder stringBuilder = new StringBuilder();
            int min = msec / 60;
            stringBuilder.append(min > 9 ? min + "" : "0" + min);
            stringBuilder.append(':');
            int sec = msec % 60;
            stringBuilder.append(sec > 9 ? sec + "" : "0" + sec);
            current_time_textview.setText(stringBuilder.toString());
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    private SubscriberOnNextListener<BookDetail> detailSub;

    /**
     * Must run after initView has read id, because detailSub has to exist before requestData hands
     * it to Http.getDetail.
     */
    private void initListener() {
        detailSub = new SubscriberOnNextListener<BookDetail>() {
            @Override
            public void onNext(BookDetail gson) {
                GsonLog.e("book_课程详情", gson);
                data = gson;
                SharedPreferences sp = getSharedPreferences("book", MODE_PRIVATE);
                // commit writes synchronously and replaces the previous chapter's detail JSON
                // under "textBook".
                sp.edit().putString("textBook", new Gson().toJson(gson.getDetail())).commit();
                updateUI(gson);
            }
        };
        requestData(id);
    }

    /**
     * Free uses shown in the count dialog; each confirm lowers it, never below 0.
     */
    int count = 5;
    /**
     * Worked out again from Setting on each showCountDialog call.
     */
    boolean isVip = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_read_book;
    }

    private View rootView;

    /**
     * Extras are read first because initListener sends id at once. EventBus is registered last,
     * and onDestroy undoes it.
     */
    @Override
    public void initView() {
        activity = this;
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        mp3url = intent.getStringExtra("mp3url");
        price= intent.getStringExtra("price");
        priceType= intent.getStringExtra("priceType");
        is_exchange= intent.getStringExtra("is_exchange");
        is_user_exchange= intent.getStringExtra("is_user_exchange");
        MyLog.i("zhlzhl", "id1 = " + id);
        bindViews();
        initListener();
        initData();
        requestPermissions();
        EventBus.getDefault().register(this);
    }

    /**
     * The player reports status and position through handler, moves seek_bar and drives lrc_view;
     * these must be set before updateUI calls setChapter.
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
        ntb.setRightTitle("目录");
        ntb.setRightTitleVisibility(true);
        photo_layout = findViewById(R.id.photo_layout);
        photo_imageviewBig = findViewById(R.id.photo_imageview_big);
        introduce_imageview = findViewById(R.id.introduce_imageview);
        read_layout = findViewById(R.id.read_layout);
        follow_layout = findViewById(R.id.follow_layout);
        recite_layout = findViewById(R.id.recite_layout);


        lrc_view = findViewById(R.id.lrc_view);


        seek_bar = findViewById(R.id.seek_bar);
        loading_article_alert_textview= findViewById(R.id.loading_article_alert_textview);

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
        // The chapter-list button is the view with id more_layout.
        catalog_layout = findViewById(R.id.more_layout);
        show_layout = findViewById(R.id.show_layout);
        // E.g. a 1080-pixel-wide screen gives 864. If 350dp is 1050 px on a 1920-pixel-tall
        // screen, the height is (1920 - 1050) * 4 / 5 = 696.
        photoWidth = screenWidth * 4 / 5;
        photoHeight = (screenHeight - AppTools.dip2px(activity, 350)) * 4 / 5;
        scale = photoWidth / photoHeight;
    }

    private void requestData(String id) {
        Map<String, String> param = new HashMap<>();
        // Concatenation turns a null id into the text "null".
        param.put("cid", id + "");
        Http.getDetail(detailSub, activity, param);
    }

    /**
     * The player is given the book's chapters at catalog_index, the chapter picker's index, with
     * the recording, when there is one, in place of the opened chapter's audio.
     */
    private void updateUI(final BookDetail gson) {
        bean = gson.getDetail();
        // data has already been stored by detailSub; this only skips the view updates once the
        // screen is left.
        if (isDestroy) {
            return;
        }
        name = bean.getTitle();
        lrcPath = bean.getReaderlrc();
        voice_time = bean.getTimelength();
        ntb.setTitleText(name);
        mp3List.clear();
        BookDetail.ChaptersBean mp3Bean = new BookDetail.ChaptersBean();
        mp3Bean.setCid(bean.getCid());
        mp3Bean.setTid(bean.getTid());
        mp3Bean.setTitle(bean.getTitle());
        mp3Bean.setTimelength(bean.getTimelength());
        // The opened chapter's entry takes the launch URL only when one was given.
        if (!TextUtils.isEmpty(mp3url)){
            mp3Bean.setReadermp3(mp3url);
        }
        mp3Bean.setReaderlrc(bean.getReaderlrc());
        mp3List.add(mp3Bean);
        total_time_textview.setText(voice_time);
        lrc_view.loadLrcByPath(lrcPath);
        // E.g. "x/a.lrc" counts as lyrics. An empty path, or one without ".lrc", shows a toast and
        // blocks the read, follow and recite pages.
        if (TextUtils.isEmpty(lrcPath) || !lrcPath.contains(".lrc")) {
            MToast.toast(activity, "暂无原音字幕文件信息");
            hasLrc = false;
        } else {
            hasLrc = true;
        }

        // Finds the chapter whose cid equals id; if there is none, catalog_index keeps its
        // previous value.
        for (int i = 0; i < gson.getChapters().size(); i++) {
            MyLog.i("zhlzhl", "i = " + i);
            if (TextUtils.equals(gson.getChapters().get(i).getCid(), id)) {
                catalog_index = i;
                break;
            }
        }
        MyLog.i("zhlzhl", "catalog_index = " + catalog_index);
        MyLog.i("zhlzhl", "chapters = " + gson.getChapters().size());
        if (player != null) {
            if (mp3List.size() > 0) {
                for (BookDetail.ChaptersBean chapter : gson.getChapters()) {
                    // Compares with the launch extra, not the id field, so after the chapter
                    // changes only the chapter first opened gets mp3url.
                    if (!TextUtils.isEmpty(mp3url) && TextUtils.equals(chapter.getCid(), getIntent().getStringExtra("id"))) {
                        chapter.setReadermp3(mp3url);
                    }
                }
                // The whole chapter list goes to the player, so prev, next and the loop modes move
                // inside this book.
                player.setChapter(gson.getChapters(), catalog_index);
                player.setHomework_id(bean.getTid());
                play_stop_imageview.setImageResource(R.drawable.icon_modelread_stop);
                if (isFirst) {
                    isFirst = false;
                    player.onStart();
                }
                total_time_textview.setText(voice_time);
                lrc_view.loadLrcByPath(lrcPath);

                // The picture is the first illustration's photo; with none, the previous picture
                // stays.
                if (gson.getIllustration() != null && gson.getIllustration().size() > 0) {
                    String photoUrl = data.getIllustration().get(0).getPhoto();
                    ImageLoaderUtils.display(activity, photo_imageviewBig, photoUrl);
                }
            }
        }
    }

    @OnClick({R.id.tv_back, R.id.tv_right, R.id.follow_layout, R.id.read_layout, R.id.recite_layout, R.id.play_stop_imageview, R.id.prev_imageview, R.id.next_imageview, R.id.recycle_layout, R.id.timing_layout_main, R.id.more_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // The back button does the same teardown as onDestroy before finishing.
                isDestroy = true;
                if (player != null) {
                    player.onStop();
                    player = null;
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                activity.finish();
                break;
            case R.id.tv_right:
            case R.id.more_layout:
                // The title-bar right item and the list button open the same chapter picker, with
                // data as it is now.
                DialogUtils.showClassDialog(activity, data);
                break;
            case R.id.play_stop_imageview:
                // Pausing keeps the position. Resuming uses onResume once the player has loaded a
                // track (isInit); otherwise onStart begins playback.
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
            case R.id.prev_imageview:
                player.prev();
                break;
            case R.id.next_imageview:
                player.next();
                break;
            // Switches between order and single loop; any other mode is left as it is.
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
            case R.id.timing_layout_main:
                DialogUtils.showTimeDialog(activity, data);
                break;
            // goPage types: 0 is read, 1 is follow, 2 is recite.
            case R.id.follow_layout:

                goPage(1);
                break;
            case R.id.read_layout:
                goPage(0);
                break;
            case R.id.recite_layout:
                goPage(2);
                break;
        }
    }
    /**
     * A VIP flag of "1" opens the page at once. Otherwise a dialog shows count: confirm opens the
     * page and uses one count, and the other button opens the VIP purchase screen.
     */
    private void showCountDialog(final int type){
        if (Setting.getPreferences().getIsTheVip().equals("1")) {
            isVip = true;
        } else {
            isVip = false;
        }
        if (isVip) {
            goPage(type);
        } else {
            DialogUtils.showCountDialog(activity, count, type, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goPage(type);
                    count--;
                    if (count < 0) {
                        count = 0;
                    }
                    DialogUtils.getDialog().dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.getDialog().dismiss();
                    VipBuyActivity.start(activity);
                }
            });
        }
    }
    /**
     * Opens the practice screen for the player's current chapter cid and tid, which may differ
     * from the chapter first opened.
     */
    private void goPage(int type) {

        if (!hasLrc) {
            showToast("暂无原音字幕文件信息");
            return;
        }
        if (type == 0) {
            PrepareToReadActivity.start(activity, player.getChapter().getCid(), player.getChapter().getTid());
        } else if (type == 1) {
            PrepareToFollowActivity.start(activity, player.getChapter().getCid(), player.getChapter().getTid());
        } else if (type == 2) {
            PrepareToReciteActivity.start(activity, player.getChapter().getCid(), player.getChapter().getTid());
        }
    }

    /**
     * Locks every control and hides the picture while a new chapter loads; onVoiceChanged undoes
     * this, and updateUI sets the total time again.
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

    /**
     * Called for message 2 or 3, so the controls come back after both success and failure.
     */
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
     * Each resume acquires and each pause releases, so the wake lock is held only while the screen
     * is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        mWakeLock.acquire();//电源锁
    }

    @Override
    public void onPause() {
        super.onPause();
        mWakeLock.release();//释放电源锁
    }

    /**
     * Hiding the activity pauses the audio and shows the play icon; a later tap resumes from the
     * same point.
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
     * Teardown: stops and drops the player, closes the popup, and unregisters from EventBus to
     * match initView.
     */
    @Override
    public void onDestroy() {
        isDestroy = true;
        if (player != null) {
            player.onStop();
            player = null;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The hardware back key also stops the player before the default handling closes the screen.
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
     * Closes the popup only when it exists and is showing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    /**
     * @Description: 动态权限
     */
    private void requestPermissions() {
        // Any exception here is printed, and the screen goes on without the permissions.
        try {
            // One request at a time, both with request code 16: all permissions while storage is
            // not granted, else only missing location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED)
                {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(
                            this,
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.LOCATION_HARDWARE, Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_SETTINGS,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION },
                            16);

                }
                else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            this,
                            new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION },
                            16);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
