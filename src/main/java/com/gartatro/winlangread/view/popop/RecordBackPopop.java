/*
 * Popup shown when leaving a recording screen, offering re-record, give up and cancel buttons. It
 * spans the full width and wraps its height. Re-record reaches the activity only when the host is
 * a RecitingRecordActivity, give up finishes the host activity, and each button ends by dismissing
 * the popup. The public is_show flag is set in showAtLocation and cleared in dismiss.
 */
package com.gartatro.winlangread.view.popop;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.ui.ReadingRecordActivity;
import com.gartatro.winlangread.ui.RecitingRecordActivity;

/**
 * 录制页面 返回
 *
 */
public class RecordBackPopop extends PopupWindow {
    private View view;
    private Context context;
    private Button btRerecord, btGiveup, bt_cancel; //重新录制、放弃录制、取消
    /**
     * Public so hosts can read it directly; kept in step by showAtLocation and dismiss.
     */
    public boolean is_show = false;

    /**
     * 构造方法
     *
     * @param context
     */

    public RecordBackPopop(Context context) {
        this.context = context;
        // Inflated with a null parent, so the width and height set next decide the popup size.
        view = LayoutInflater.from(context).inflate(
                R.layout.popop_recordback_navy, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
    }

    /**
     * 初始化视图
     */
    private void initView() {
        btRerecord = view.findViewById(R.id.bt_rerecord);
        btRerecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ReadingRecordActivity host, or any other context besides
                // RecitingRecordActivity, just sees the popup dismissed; only a
                // RecitingRecordActivity has rerecord called.
                if (!(context instanceof ReadingRecordActivity)) {
                    if (context instanceof RecitingRecordActivity) {
                        ((RecitingRecordActivity) context).rerecord();
                    }
                }
                dismiss();
            }
        });
        btGiveup = view.findViewById(R.id.bt_giveup);
        btGiveup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                dismiss();
            }
        });
        bt_cancel = view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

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
        is_show = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        is_show = false;
    }

    /**
     * Relabels the re-record button; the button is bound in the constructor, so this works any
     * time after construction.
     */
    public void setPostiveText(String text){
        btRerecord.setText(text);
    }

    /**
     * Relabels the give-up button, whose click still finishes the activity whatever its text.
     */
    public void setNegativeText(String text){
        btGiveup.setText(text);

    }

}
