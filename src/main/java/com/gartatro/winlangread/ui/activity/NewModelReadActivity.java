/*
 * Plays the audio of one reading text with a scrolling lyric view, a seek bar and elapsed and
 * total times, and offers entry points into three practice screens. The lesson's paths, name, id
 * and duration are copied from TheData's static fields when the activity is constructed. onCreate
 * inflates the layout, then initViews binds views and sizes the photo area, and initData wires a
 * PlayerMain to the handler, seek bar and lyric view before updateUI hands it the chapter list.
 * PlayerMain reports through the shared handler, whose message codes switch between the loading
 * notice and the lyrics and refresh the elapsed time. The catalog, timing and introduction popups
 * share one popupWindow field, so opening one closes whichever is showing, and the lifecycle
 * methods pause, stop and drop the player.
 */
package com.gartatro.winlangread.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.galmevik.entity.book.BookDetail;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.MybaseActivity;
import com.gartatro.winlangread.charles.ReadTextInfoBean;
import com.gartatro.winlangread.charles.TheClassGson;
import com.gartatro.winlangread.charles.TheData;
import com.gartatro.winlangread.data.AnnoucerDetailData;
import com.gartatro.winlangread.data.KeyValueData;
import com.gartatro.winlangread.media.PlayerMain;
import com.gartatro.winlangread.ui.PrepareFollowReadingActivity;
import com.gartatro.winlangread.ui.PrepareGeneralReadingActivity;
import com.gartatro.winlangread.ui.PrepareReciteReadingActivity;
import com.gartatro.winlangread.util.AppTools;
import com.gartatro.winlangread.util.BitmapUtil;
import com.gartatro.winlangread.util.MToast;
import com.gartatro.winlangread.util.MyLog;
import com.gartatro.winlangread.view.lrc.MyLrcView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 模式音频播放界面
 */
public class NewModelReadActivity extends MybaseActivity {

    private AlertDialog conversionResultDialog;
    private LinearLayout timing_layout;
    private LinearLayout recycle_layout;
    private LinearLayout catalog_layout;
    private RelativeLayout photo_layout;//此布局是用于隐藏出图片的，和其他数据
    private LinearLayout show_layout;
    private LinearLayout read_layout;//点读模式评测
    private LinearLayout follow_layout;//跟读模式评测
    private LinearLayout recite_layout;//背诵模式评测
    /**
     * Receives status and progress messages from PlayerMain, which is given this handler in
     * initData. It is built during construction on the UI thread, so callbacks run on the main
     * looper and may touch views.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Codes 1 and 4 show the loading notice, 2 shows the failure text, and 3 shows the
            // lyrics. Code 4 also resets the times, hides the photo area and records the new
            // chapter's cid. Code 7 changes nothing here.
            switch (msg.what) {
                case 1:
                    loading_article_alert_textview.setVisibility(View.VISIBLE);
                    lrc_view.setVisibility(View.GONE);
                    loading_article_alert_textview.setText("别急，正在加载文章内容......");
                    break;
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
                    // Keeps id on the chapter the player has just moved to, whether it moved by
                    // itself or after a catalog choice.
                    id = player.getChapter().getCid();
                    break;
                case 7:
                    break;
            }
            // Runs for every message whatever its code, turning arg1 milliseconds into mm:ss.
            // Example: 125000 gives 125 s, minute 2 gives "02:", remainder 5 gives "05", so
            // "02:05". Minutes are not wrapped at 60, so 3600000 shows "60:00", and a message with
            // arg1 left at 0 shows "00:00".
            int seconds = msg.arg1 / 1000;
            StringBuilder s = new StringBuilder();
            int minute = seconds / 60;
            s.append((minute > 9 ? minute + "" : "0" + minute) + ":");
            seconds = seconds % 60;
            s.append((seconds > 9 ? seconds + "" : "0" + seconds));
            current_time_textview.setText(s.toString());
            // Returning false lets the Handler's own handleMessage run after this callback, which
            // does nothing for a plain Handler.
            return false;
        }
    });

    /**
     * Index of the playing chapter in the list handed to the player; starts at 0 and is changed
     * only by onCatalogItemClick.
     */
    private int catalog_index;
    /**
     * Set once teardown has begun; updateUI checks it so it never configures a player that is
     * being released.
     */
    private boolean isDestroy = false;
    /**
     * Lets updateUI start playback only on its first run.
     */
    private boolean isFirst = true;

    private ImageView photo_imageview;
    private ImageView introduce_imageview;
    private ImageView recycle_imageview;
    private ImageView play_stop_imageview;
    private ImageView prev_imageview;
    private ImageView next_imageview;
    private TextView recycle_textview;
    private TextView timing_textview;
    private TextView current_time_textview;
    private TextView total_time_textview;
    private TextView loading_article_alert_textview;
    private MyLrcView2 lrc_view;
    private SeekBar seek_bar;
    private View rootView;
    /**
     * Shared by all three popups. The back-key handlers dismiss it and set it to null; every other
     * dismiss path leaves the dismissed window in the field.
     */
    public PopupWindow popupWindow;

    //音频播放
    private PlayerMain player;
    /**
     * Snapshot from TheData taken in initData; onCatalogItemClick reads chapter ids from it by
     * position.
     */
    public TheClassGson data;
    private NewModelReadActivity activity;
    /**
     * Minutes chosen in the timing popup, 0 meaning no timer; the countdown itself is the posted
     * timingRunable.
     */
    private int currentTiming = 0;
    /**
     * Set from readtextId in onCreate, from the player in handler code 4, and from the chosen
     * chapter in onCatalogItemClick.
     */
    private String id;
    //网络图片链接集合
    private List<String> networkImages = new ArrayList<>();

    /**
     * photoHeight 所加载的图片高度， photoWidth所加载的图片宽度，
     */
    private int photoHeight = 0;
    private int photoWidth = 0;
    /**
     * Target width-to-height ratio of the photo area, compared against each loaded bitmap's ratio.
     */
    private float scale = 0;
    /**
     * 跳转参数
     */
    public static final String DEFULT_PRICE_TYPE = "PTB";
    /**
     * onCreate overwrites these defaults with the intent extras, which are null when an extra is
     * missing and "" when the two-argument start was used.
     */
    private String is_exchange, is_user_exchange, price = "0", priceType = DEFULT_PRICE_TYPE;

    /**
     * 跳转界面
     *
     * @param context 当前的上下文
     */
    public static void start(Context context, String id) {
        // Passes empty strings, so all four extras exist but are blank.
        start(context, id, "", "", "", "");
    }

    /**
     * Stores each value as a String extra under its own key. onCreate reads the four price and
     * exchange extras back, while id is taken from readtextId.
     */
    public static void start(Context context, String id, String price, String priceType,
                             String is_exchange, String is_user_exchange) {
        Intent intent = new Intent(context, NewModelReadActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("price", price);
        intent.putExtra("priceType", priceType);
        intent.putExtra("is_exchange", is_exchange);
        intent.putExtra("is_user_exchange", is_user_exchange);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent intent = getIntent();
        // readtextId is initialised from TheData.LessonnId as a field initialiser, and those run
        // during construction, before onCreate, so it already holds the lesson id.
        id = readtextId;
        price = intent.getStringExtra("price");
        priceType = intent.getStringExtra("priceType");
        is_exchange = intent.getStringExtra("is_exchange");
        is_user_exchange = intent.getStringExtra("is_user_exchange");
        MyLog.i("zhlzhl", "id1 = " + id);
        // Inflated without attaching, then handed to the base class. It must come before
        // initViews, which looks up views inside rootView.
        rootView = mInflater.inflate(R.layout.activity_new_modelread, getContentGroup(), false);
        setMyContentView(rootView);

        // initViews must run first: initData gives seek_bar and lrc_view to the player, and
        // setOnClick needs the layouts to exist.
        initViews();
        initData();

    }

    @Override
    public void initViews() {
        setTitleStr("朗诵欣赏");

        photo_layout = rootView.findViewById(R.id.photo_layout);
        photo_imageview = findViewById(R.id.photo_imageview);
        introduce_imageview = rootView.findViewById(R.id.introduce_imageview);
        read_layout = rootView.findViewById(R.id.read_layout);
        follow_layout = rootView.findViewById(R.id.follow_layout);
        recite_layout = rootView.findViewById(R.id.recite_layout);
        lrc_view = findViewById(R.id.lrc_view);
        seek_bar = rootView.findViewById(R.id.seek_bar);
        loading_article_alert_textview = rootView.findViewById(R.id.loading_article_alert_textview);
        current_time_textview = rootView.findViewById(R.id.current_time_textview);
        total_time_textview = rootView.findViewById(R.id.total_time_textview);
        prev_imageview = rootView.findViewById(R.id.prev_imageview);
        play_stop_imageview = rootView.findViewById(R.id.play_stop_imageview);
        next_imageview = rootView.findViewById(R.id.next_imageview);
        timing_layout = rootView.findViewById(R.id.timing_layout);
        timing_textview = rootView.findViewById(R.id.timing_textview);
        recycle_layout = rootView.findViewById(R.id.recycle_layout);
        recycle_imageview = rootView.findViewById(R.id.recycle_imageview);
        recycle_textview = rootView.findViewById(R.id.recycle_textview);
        catalog_layout = rootView.findViewById(R.id.more_layout);
        show_layout = rootView.findViewById(R.id.show_layout);
        // Example: a 1080 px screen gives 864 px. For 1920 px of height at density 3, 350dp is
        // 1050 px, so the height is 870 * 4 / 5 = 696 px.
        photoWidth = (screenWidth * 4) / 5;
        photoHeight = (screenHeight - AppTools.dip2px(activity, 350)) * 4 / 5;
        // Both operands are ints, so the quotient is truncated before widening: 864 / 696 gives 1,
        // stored as 1.0. If the screen is not taller than 350dp, photoHeight is 0 and this
        // division throws ArithmeticException.
        scale = photoWidth / photoHeight;
    }

    @Override
    public void initData() {
        // The player drives the seek bar and lyric view directly and reports state and elapsed
        // time through the handler.
        player = new PlayerMain(activity);
        player.setHandler(handler);
        player.setPlayType("1");
        player.setSeekBar(seek_bar);
        player.setLrcView(lrc_view);
        data = TheData.getClassInfo();
        // With an empty id nothing is loaded, and the player never receives a chapter list.
        if (!TextUtils.isEmpty(id))
            requestData(id);

        // Listeners are attached after the player exists, since the play button acts on it at
        // once.
        setOnClick();
    }

    private void setOnClick() {
        // Only finishes; the player is paused and released by onStop and onDestroy.
        setLeftButton(R.layout.fh41_backbutton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        read_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each practice screen gets readtextId, the lesson id fixed at construction, not
                // id, which follows the current chapter.
                PrepareGeneralReadingActivity.start(activity, readtextId);
            }
        });
        follow_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrepareFollowReadingActivity.start(activity, readtextId);
            }
        });
        recite_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrepareReciteReadingActivity.start(activity, readtextId);
            }
        });
        play_stop_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPlayView(activity, view);
            }
        });
        catalog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the chapters afresh from TheData, so popup positions line up with the
                // player's list, which updateUI builds from the same source.
                popupCatalogWindow(view, TheData.getClassInfo().getReadtextInfo().getChapters());
            }
        });
    }

    /**
     * Same teardown as onDestroy, followed by finish. Setting isDestroy first makes any later
     * updateUI return early, and activity.activity is the instance stored in onCreate.
     */
    public static void releaseAndFinish(NewModelReadActivity activity, View v) {
        //释放资源并退出
        activity.isDestroy = true;
        if (activity.player != null) {
            activity.player.onStop();
            activity.player = null;
        }
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }

        activity.activity.finish();
    }



    /**
     * The icon shows what the next tap will do: the play icon while paused, the stop icon while
     * playing. The first line dereferences player, so it must not have been released yet.
     */
    public static void setPlayView(NewModelReadActivity activity, View view) {
        if (activity.player.isPlaying()) {
            activity.play_stop_imageview.setImageResource(R.drawable.icon_modelread_play);
            activity.player.onPause();
        } else {
            activity.play_stop_imageview.setImageResource(R.drawable.icon_modelread_stop);
            // isInit marks a player that has already been started, so onResume continues from the
            // current position, while onStart begins from the beginning.
            if (activity.player != null && activity.player.isInit) {
                activity.player.onResume();
            } else {
                activity.player.onStart();
            }
        }
    }

    /**
     * Flips only between the order and single-article loop modes; any other mode is left as it is,
     * with no change to the icon or label.
     */
    public static void toggleRecycleMode(NewModelReadActivity activity, View view) {
        if (activity.player.getModel() == PlayerMain.ORDER_CIRCLE_MODEL) {
            activity.recycle_imageview.setImageResource(R.drawable.icon_modelread_single);
            activity.recycle_textview.setText("单篇");
            activity.player.setModel(PlayerMain.SINGLE_CIRCLE_MODEL);
        } else if (activity.player.getModel() == PlayerMain.SINGLE_CIRCLE_MODEL) {
            activity.recycle_imageview.setImageResource(R.drawable.icon_modelread_order);
            activity.recycle_textview.setText("顺序");
            activity.player.setModel(PlayerMain.ORDER_CIRCLE_MODEL);
        }
    }

    /**
     * The toast appears only when the data, its read-text info or the category id is missing, that
     * is, for a text with no category.
     */
    public static void showSingleArticleNotice(NewModelReadActivity activity, View view) {
        if (activity.data == null || activity.data.getReadtextInfo() == null || activity.data.getReadtextInfo().getCategory_id() == null) {
            MToast.toast(activity.activity, "这是单个范文赏析");
        }
    }

    public static void doNothing(NewModelReadActivity activity, View view) {

    }

    /**
     * Called for code 4 while a new chapter loads. INVISIBLE keeps the photo area's space in the
     * layout, unlike GONE.
     */
    private void onVoiceChangeing() {
        current_time_textview.setText("00:00");
        total_time_textview.setText("00:00");
        photo_layout.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示图片区域
     */
    private void onVoiceChanged() {
        // Called on both load failure (code 2) and success (code 3), so the photo area comes back
        // either way.
        photo_layout.setVisibility(View.VISIBLE);

    }

    /**
     * readId does not change what is loaded; updateUI works from the lesson fields copied from
     * TheData.
     */
    private void requestData(String readId) {
        updateUI();
    }

    /**
     * Copied once, when the activity is constructed; later changes to TheData do not reach this
     * instance.
     */
    private String lrcPath = TheData.LessonnlrcPath, voicePath = TheData.LessonnVoicePath,
            name = TheData.LessonnName, readtextId = TheData.LessonnId;

    /**
     * Total duration in seconds, kept as text and parsed as a float in updateUI.
     */
    public String voice_time = TheData.LessonnTime;

    private void updateUI() {
        if (isDestroy)
            return;
        setTitleStr(name);
        //判断lrc文件路径是否为空
        if (TextUtils.isEmpty(lrcPath)) {
            MToast.toast(activity, "暂无原音字幕文件信息");
            return;
        }

        //再次传入章节数据进行播放
        List<BookDetail.ChaptersBean> theList = new ArrayList<>();

        // Round-trips through JSON to turn the read-text info into a BookDetail. Chapter fields
        // whose JSON names match carry over into BookDetail.ChaptersBean; others keep their
        // defaults.
        Gson gson = new Gson();
        String json = gson.toJson(TheData.getClassInfo().getReadtextInfo());
        // Logs the whole serialized lesson at error level with an empty tag.
        Log.e("", json);
        theList.addAll(gson.fromJson(json, BookDetail.class).getChapters());

        for (int i = 0; i < theList.size(); i++) {
            MyLog.i("zhlzhl", "i = " + i);
        }
        MyLog.i("zhlzhl", "catalog_index = " + catalog_index);
        MyLog.i("zhlzhl", "chapters = " + theList.size());
        // A released player or an empty chapter list stops here, leaving times, lyrics and icon
        // untouched.
        if (player != null && theList.size() > 0) {
            // Gives the player the list and the position to start from, which is 0 until a catalog
            // choice changes it.
            player.setChapter(theList, catalog_index);

            play_stop_imageview.setImageResource(R.drawable.icon_modelread_stop);
            // Only the first call starts playback; later calls replace the chapter list without
            // restarting. The stop icon is set either way.
            if (isFirst) {
                isFirst = false;
                player.onStart();
            }

            //初始化全文时长
            StringBuilder total_time = new StringBuilder();
            // voice_time is truncated to whole seconds, then split into minutes and seconds with
            // zero padding. Example: "185.6" gives 185, so 3 min "03" and 5 s "05", shown as
            // "03:05"; "4000" gives "66:40". Text that is not a number throws
            // NumberFormatException, and null throws NullPointerException.
            total_time.append(((int) (Float.parseFloat(voice_time)) / 60) > 9 ? (((int) (Float.parseFloat(voice_time)) / 60) + "") : ("0" + ((int) (Float.parseFloat(voice_time)) / 60)));
            total_time.append(":");
            total_time.append(((int) (Float.parseFloat(voice_time)) % 60) > 9 ? (((int) Float.parseFloat(voice_time)) % 60 + "") : ("0" + ((int) (Float.parseFloat(voice_time)) % 60)));
            total_time_textview.setText(total_time.toString());

            //加载lrc字幕
            lrc_view.loadLrcByPath(lrcPath);

            String photoUrl = "";
            if (!TextUtils.isEmpty(photoUrl))
                bitmapUtils.display(photo_imageview, photoUrl, new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                        Bitmap backBitmap;
                        // Compares the bitmap's truncated integer ratio with scale. Wide or square
                        // images are fitted to photoWidth and taller ones to photoHeight, keeping
                        // proportions. Example with scale 1.0: a 1200 x 800 bitmap gives 1 >= 1.0,
                        // so it is zoomed to 864 x 864 * 800 / 1200 = 576.
                        if (bitmap.getWidth() / bitmap.getHeight() >= scale) {
                            //根据宽度管理图片
                            backBitmap = BitmapUtil.zoom(bitmap, photoWidth, photoWidth * bitmap.getHeight() / bitmap.getWidth());
                        } else {
                            //根据高度管理图片
                            backBitmap = BitmapUtil.zoom(bitmap, photoHeight * bitmap.getWidth() / bitmap.getHeight(), photoHeight);
                        }
                        photo_imageview.setImageBitmap(backBitmap);
                    }

                    @Override
                    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {

                    }
                });

        }
    }

    /**
     * 展示目录
     */
    public void popupCatalogWindow(View view, List<ReadTextInfoBean.ChaptersBean> list) {
        // Closes any popup already showing before the shared field is replaced.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View contentView = mInflater.inflate(R.layout.popup_select_catalog, null);
        LinearLayout content_layout = contentView.findViewById(R.id.content_layout);
        // Clears whatever the inflated layout holds, so only the rows built below are shown.
        content_layout.removeAllViews();
        // A tap on the background around the rows closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < list.size(); i++) {
            final ReadTextInfoBean.ChaptersBean bean = list.get(i);
            // Copied to a final so each row's listener passes its own position, which matches
            // catalog_index and the player's list.
            final int index = i;
            TextView textView = new TextView(activity);
            textView.setPadding(AppTools.dip2px(activity, 15), AppTools.dip2px(activity, 15), AppTools.dip2px(activity, 15), AppTools.dip2px(activity, 15));
            textView.setTextSize(16);
            textView.setLines(1);
            textView.setText("  " + bean.getName() + "  ");
            textView.setBackgroundResource(R.color.white);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCatalogItemClick(activity, index, view);
                }
            });
            content_layout.addView(textView, params);
            // Dividers go only between rows: n chapters give n - 1 dividers, each 1 px high.
            if (i < list.size() - 1) {
                View div_line = new View(activity);
                LinearLayout.LayoutParams div_line_layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                div_line.setBackgroundResource(R.color.base_div_line_color);
                content_layout.addView(div_line, div_line_layout_params);
            }
        }

        // The content view must take focus to receive the back key through the listener set below.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        // The popup is exactly the size of the anchor, and the negative y offset lifts it from
        // below the anchor to the anchor's top, so it covers the anchor.
        popupWindow = new PopupWindow(contentView, view.getWidth(), view.getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.parseColor("#80000000")));
        popupWindow.setOutsideTouchable(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return onCatalogKey(activity, v, keyCode, event);
            }

        });
        popupWindow.showAsDropDown(view, 0, -view.getHeight());
        // Applies the settings made above to the window just shown.
        popupWindow.update();

    }

    /**
     * Only a different chapter changes the index, id and playback; tapping the current chapter
     * just closes the popup. id is read from the data snapshot at the same position, so that list
     * must match the popup's list in order and length.
     */
    public static void onCatalogItemClick(NewModelReadActivity activity, int position, View view) {
        if (activity.catalog_index != position) {
            activity.catalog_index = position;
            activity.id = activity.data.getReadtextInfo().getChapters().get(activity.catalog_index).getId();
            activity.player.appoint(activity.catalog_index);
        }
        activity.dismiss();
    }

    /**
     * Closes whichever popup is showing but keeps the reference.
     */
    public static void dismissPopupOnClick(NewModelReadActivity activity, View v) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }

    /**
     * The back key closes the popup and clears the field, and returning true consumes the key. Any
     * other key goes on to default handling.
     */
    public static boolean onCatalogKey(NewModelReadActivity activity, View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
            return true;
        }
        return false;
    }

    /**
     * 展示定时设置描述的默认东西
     */
    public void popupTimingWindow(View view, ArrayList<KeyValueData> list) {
        // A null or empty list shows nothing and leaves any current popup open.
        if (list == null || list.size() == 0) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View contentView = mInflater.inflate(R.layout.popup_select_timing, null);

        LinearLayout content_layout = contentView.findViewById(R.id.content_layout);
        content_layout.removeAllViews();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < list.size(); i++) {
            final KeyValueData bean = list.get(i);
            TextView textView = new TextView(activity);
            textView.setPadding(AppTools.dip2px(activity, 15), AppTools.dip2px(activity, 15), AppTools.dip2px(activity, 15), AppTools.dip2px(activity, 15));
            textView.setTextSize(16);
            textView.setLines(1);
            // Rows show the value text; the key holds the minutes used by onTimingItemClick.
            textView.setText("  " + bean.value + "  ");
            textView.setBackgroundResource(R.color.white);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTimingItemClick(activity, bean, view);
                }
            });
            content_layout.addView(textView, params);
            if (i < list.size() - 1) {
                View div_line = new View(activity);
                LinearLayout.LayoutParams div_line_layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                div_line.setBackgroundResource(R.color.base_div_line_color);
                content_layout.addView(div_line, div_line_layout_params);
            }
        }

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        popupWindow = new PopupWindow(contentView, view.getWidth(), view.getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.parseColor("#80000000")));
        popupWindow.setOutsideTouchable(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return onTimingKey(activity, v, keyCode, event);
            }

        });
        popupWindow.showAsDropDown(view, 0, -view.getHeight());
        popupWindow.update();

    }

    /**
     * Example: key "30" posts the timer to run after 30 * 60 * 1000 = 1800000 ms. Callbacks are
     * removed first, so a new choice replaces an earlier timer instead of adding a second. A key
     * that is not a number throws NumberFormatException before anything changes.
     */
    public static void onTimingItemClick(NewModelReadActivity activity, KeyValueData bean, View view) {
        activity.currentTiming = Integer.parseInt(bean.key);
        // Key "0" means off: it restores the label and cancels any pending timer.
        if (TextUtils.equals(bean.key, "0")) {
            activity.timing_textview.setText("定时");
            activity.handler.removeCallbacks(activity.timingRunable);
        } else {
            activity.timing_textview.setText(bean.value);
            activity.handler.removeCallbacks(activity.timingRunable);
            activity.handler.postDelayed(activity.timingRunable, Integer.parseInt(bean.key) * 60 * 1000);
        }
        activity.dismiss();
    }

    /**
     * 设置定时后执行的操作，即音频的暂停
     */
    private Runnable timingRunable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                player.onPause();
                play_stop_imageview.setImageResource(R.drawable.icon_modelread_play);
                // Only the label is reset; currentTiming keeps the last chosen value.
                timing_textview.setText("定时");

            }
        }
    };

    /**
     * Same behaviour as dismissPopupOnClick.
     */
    public static void dismissTimingPopupOnClick(NewModelReadActivity activity, View v) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }

    /**
     * Same rule as onCatalogKey: the back key closes the popup, clears the field and is consumed.
     */
    public static boolean onTimingKey(NewModelReadActivity activity, View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
            return true;
        }
        return false;
    }

    /**
     * 展示简介
     */
    public void popupIntroduceWindow(View view, AnnoucerDetailData chapterData) {
        // Without chapter data no popup opens and any current one stays.
        if (chapterData == null) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View contentView = mInflater.inflate(R.layout.popup_modelread_introduce, null);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        TextView title_textview = contentView.findViewById(R.id.title_textview);
        title_textview.setText(chapterData.getChapterName());
        WebView webview = contentView.findViewById(R.id.webview);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        // The HTML string is rendered with no base URL, so relative references inside it have
        // nothing to resolve against. The transparent backgrounds let the popup's dimmed backdrop
        // show through.
        webview.loadDataWithBaseURL(null, chapterData.getAnnounDetail(), "text/html", "utf-8", null);

        popupWindow = new PopupWindow(contentView, view.getWidth(), view.getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.parseColor("#80000000")));
        popupWindow.setOutsideTouchable(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return onIntroduceKey(activity, v, keyCode, event);
            }

        });
        popupWindow.showAsDropDown(view, 0, -view.getHeight());
        popupWindow.update();

    }

    public static void dismissIntroducePopupOnClick(NewModelReadActivity activity, View v) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }

    }

    /**
     * The back key closes the popup, clears the field and is consumed; other keys pass through.
     */
    public static boolean onIntroduceKey(NewModelReadActivity activity, View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
            return true;
        }
        return false;
    }


    /**
     * Leaves the dismissed window in the field; callers test isShowing, so a closed window is
     * skipped.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acquired here and released in onPause, so the lock is held only while the activity is in
        // the foreground.
        mWakeLock.acquire();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWakeLock.release();
    }

    @Override
    public void onStop() {
        // Pausing here and showing the play icon means a tap after returning resumes, since the
        // player is already initialised.
        if (player != null) {
            player.onPause();
            play_stop_imageview.setImageResource(R.drawable.icon_modelread_play);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // isDestroy is set first so a late updateUI returns early. Once player is null, a
        // still-pending timingRunable finds it null and does nothing.
        isDestroy = true;
        if (player != null) {
            player.onStop();
            player = null;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tears the player down on the back key's down event, before the key is passed on; a later
        // onDestroy then finds player null and skips its own stop.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isDestroy = true;
            if (player != null) {
                player.onStop();
                player = null;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
