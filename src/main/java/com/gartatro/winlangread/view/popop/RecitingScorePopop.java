/*
 * Full-screen popup that shows a recitation score as four rolling digits, which settle after three
 * seconds, and offers publish, close and re-recite actions. The constructor inflates the layout
 * over a dimmed backdrop, binds the views and prepares a MediaPlayer on the composed recording.
 * setScore starts the rolling digits, schedules stopScrollRunnable on the shared handler and then
 * branches on the homework id. The context is cast to RecitingRecordActivity for rerecord,
 * setHomeworkOver and setIsUpload, so it must be that activity.
 */
package com.gartatro.winlangread.view.popop;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.bean.msg.RecitingScoreMsg;
import com.gartatro.winlangread.media.Converter;
import com.gartatro.winlangread.ui.RecitingRecordActivity;
import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.view.ScrollTextView;
import com.gartatro.winlangread.view.dialog.CustomDialog;
import com.gartatro.winlangread.view.dialog.PublishDialog;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 背诵评测结果弹出框
 */
public class RecitingScorePopop extends PopupWindow{
    private View view;
    private Context context;
    private LinearLayout llScore, llScroll;
    private ScrollTextView stvScore1, stvScore2, stvScore3, stvScore4;
    private TextView tvScore1, tvScore2, tvScore3, tvScore4;
    private String name;
    private TextView publish_textview, name_textview, tvRank;
    /**
     * Any message reaching this handler, whatever its what value, leads to upload(); publishOrSave
     * sends one, and the same handler also runs stopScrollRunnable. Built without a Looper
     * argument, it binds to the looper of the thread that creates the popup.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            upload();
        }
    };
    /**
     * Last score given to setScore, with NaN already mapped to 0; stopScrollRunnable reads it to
     * pick digits or the best image.
     */
    private float score;
    private PublishDialog dialog;
    private boolean isEved = false;
    /**
     * Compared with "0" in showDialog to switch the dialog text to the saving message; null keeps
     * the default text.
     */
    private String isOpen = null;
    private boolean is_show;
    private ImageView ivBest;
    private LinearLayout mLlRerecord;
    /**
     * Reported to the host activity through setIsUpload on each dismiss.
     */
    private boolean isUploaded = false;
    private MediaPlayer player = new MediaPlayer();
    private String readtextId;
    private String homeworkId;

    /**
     * 构造方法
     *
     * @param context
     */
    public RecitingScorePopop(Context context, String name, String readtextId,
                              String homeworkId) {
        this.context = context;
        this.name = name;
        this.readtextId = readtextId;
        this.homeworkId = homeworkId;
        // Inflated with a null parent, so the layout root's own size params are dropped; the
        // MATCH_PARENT width and height set next make the popup fill the screen.
        view = LayoutInflater.from(context).inflate(
                R.layout.dialog_show_score, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Alpha 128 of 255 gives a half-transparent black backdrop behind the score card.
        view.setBackgroundColor(Color.argb(128, 0, 0, 0));
        // Closing goes through the dismiss override below, so the activity is still told the
        // upload state.
        view.findViewById(R.id.close_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        name_textview = view.findViewById(R.id.name_textview);
        stvScore1 = view.findViewById(R.id.stv_score_1);
        stvScore2 = view.findViewById(R.id.stv_score_2);
        stvScore3 = view.findViewById(R.id.stv_score_3);
        stvScore4 = view.findViewById(R.id.stv_score_4);
        tvScore1 = view.findViewById(R.id.tv_score_1);
        tvScore2 = view.findViewById(R.id.tv_score_2);
        tvScore3 = view.findViewById(R.id.tv_score_3);
        tvScore4 = view.findViewById(R.id.tv_score_4);
        llScore = view.findViewById(R.id.ll_score);
        llScroll = view.findViewById(R.id.ll_scroll);
        ivBest = view.findViewById(R.id.iv_best);
        mLlRerecord = view.findViewById(R.id.ll_rerecord);
        publish_textview = view.findViewById(R.id.publish_textview);
        tvRank = view.findViewById(R.id.tv_rank);
        publish_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts RecitingScoreMsg(true, true) on the default EventBus for its subscribers,
                // then closes the popup.
                EventBus.getDefault().post(new RecitingScoreMsg(true, true));
                dismiss();
            }
        });
        mLlRerecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reciting is confirmed first; on confirm the dialog and this popup close,
                // reporting isUploaded, before the activity restarts the recording.
                final CustomDialog customDialog = new CustomDialog(context, R.style.MyDialogStyle);
                customDialog.setPositiveButton("重新背诵", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        dismiss();
                        ((RecitingRecordActivity) context).rerecord();
                    }
                });
                customDialog.show();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        name_textview.setText(name);
        try {
            // The directory string is joined directly with the file name, so getReciteRecordDir
            // must end with a separator. prepare() is synchronous; an IOException is only printed,
            // leaving the player unprepared.
            player.setDataSource(FileUtil.getReciteRecordDir()  + "reciteCompose.wav");
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置分
     */
    public void setScore(float score) {
        // A NaN score is shown as 0, which yields four zero digits.
        if (Float.isNaN(score))
            score = 0.00f;
        isEved = true;
        this.score = score;
        // The cast truncates to two decimals, and the four digits are thousands, hundreds, tens
        // and units of score*100. For example, 87.5 gives 8750, so 8, 7, 5 and 0.
        int hundredths = (int) (score * 100);
        int thousands = hundredths / 1000;
        int hundreds = (hundredths - thousands * 1000) / 100;
        int belowHundred = hundredths - thousands * 1000 - hundreds * 100;
        int tens = belowHundred / 10;
        // For a non-negative value this equals hundredths % 10.
        int units = hundredths % 1000 % 100 % 10;
        // The scrolling row shows rolling digits now, while the final digits are written to the
        // static row, which only appears when stopScrollRunnable swaps the rows 3000 ms later.
        llScroll.setVisibility(View.VISIBLE);
        stvScore1.startScroll();
        stvScore2.startScroll();
        stvScore3.startScroll();
        stvScore4.startScroll();
        handler.postDelayed(stopScrollRunnable, 3000);
        tvScore1.setText("" + thousands);
        tvScore2.setText("" + hundreds);
        tvScore3.setText("" + tens);
        tvScore4.setText("" + units);
        // A null or empty homeworkId means free practice, so the activity is told the homework is
        // over; with an id the score goes to auditReciteScore instead.
        if (TextUtils.isEmpty(homeworkId)) {       //非作业测试
            ((RecitingRecordActivity) context).setHomeworkOver(true);
        } else {       //作业测试
            auditReciteScore();
        }
    }

    /**
     * 停止滚动并显示最终分数
     */
    Runnable stopScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the handler 3000 ms after setScore; all four rolling digits are stopped
            // before the rows are swapped.
            stvScore1.stopScroll();
            stvScore2.stopScroll();
            stvScore3.stopScroll();
            stvScore4.stopScroll();
            // A score of 100 or more hides every digit row and shows only the best image. With
            // 100, thousands would be 10 and would not fit one digit.
            if (score < 100) {
                llScroll.setVisibility(View.GONE);
                llScore.setVisibility(View.VISIBLE);
            } else {
                llScore.setVisibility(View.GONE);
                llScroll.setVisibility(View.GONE);
                ivBest.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 销毁
     */
    public void destory() {
        // Only clears the shown flag; dismiss does not touch is_show, so callers must call this
        // themselves.
        is_show = false;
    }

    /**
     * 显示保存提示
     */
    private void showDialog() {
        // A new PublishDialog is made on each call and cannot be cancelled by touching outside it.
        dialog = new PublishDialog(context, R.style.MyDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        if (TextUtils.equals(isOpen, "0")) {
            //是否公开为否，仅保存作品
            dialog.setText("正在保存，请稍候...");
        }
        dialog.show();
    }

    /**
     * 将录音转为mp3，延时后上传
     */
    private void publishOrSave() {
        // The conversion runs off the calling thread; once convertmp3 returns, a message delayed
        // by 3000 ms is sent to the handler, which then calls upload on the handler's thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Converter converter = new Converter();
                String soundName = FileUtil.getReciteRecordDir()  + "reciteCompose.wav";
                // Writes the mp3 next to the wav in the same recite record directory.
                converter.convertmp3(soundName, FileUtil.getReciteRecordDir()  + "reciteCompose.mp3");
                handler.sendEmptyMessageDelayed(0, 3000L);
            }
        }.start();
    }

    /**
     * 显示
     *
     * @param parent
     * @param gravity
     * @param x
     * @param y
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The flag is set only after the superclass call returns, so a failed show leaves it
        // false.
        is_show = true;
    }

    /**
     * 判断是否显示
     *
     * @return
     */
    public boolean is_show() {
        return is_show;
    }

    @Override
    public void dismiss() {
        // Every close path, including the close icon, publish and confirmed re-recite, reports
        // isUploaded here; a context that is not a RecitingRecordActivity makes this cast throw
        // ClassCastException.
        super.dismiss();
        ((RecitingRecordActivity) context).setIsUpload(isUploaded);
    }

    /**
     * 上传
     */
    private void upload() {

    }

    /**
     * 审核背诵成绩
     */
    private void auditReciteScore() {

    }

}
