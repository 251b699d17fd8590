/*
 * Shows a user's scores with title, textbook name, score, last time and an icon for the score's
 * type. Tapping a row opens the listening page for that lesson. The constructor keeps its own
 * context for the click and for loading drawables.
 */
package com.gartatro.winlangread.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.galmevik.entity.user.MyScores;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.ui.read.TextBookListenMainActivity;
import com.gartatro.winlangread.util.Utils;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.text.DecimalFormat;
import java.util.List;

public class MyScoreNewAdapter extends EasyLVAdapter<MyScores.ScoreBean> {
    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
    Context context;

    public MyScoreNewAdapter(Context context, List<MyScores.ScoreBean> datas) {
        super(context, datas, R.layout.item_my_read_score);
        this.context = context;
    }

    @Override
    public void convert(EasyLVHolder holder, int position, final MyScores.ScoreBean item) {
        // The listener is set again on every convert, so a recycled row opens the cid of the item
        // it now shows.
        holder.getView(R.id.ll_father).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextBookListenMainActivity.start(context, item.getCid());
            }
        });
        ImageView typeImageView = holder.getView(R.id.iv_type);
        holder.setText(R.id.lesson_name_textview, item.getTitle());
        holder.setText(R.id.textbook_name_textview, item.getTextbook_name());
        // The score arrives as text and is parsed with Float.parseFloat, so it must hold a number.
        // The parsed value and 2 go to Utils.round, and 分 is appended to the result.
        holder.setText(R.id.score_int_textview, Utils.round(Float.parseFloat(item.getScore()), 2) + "分");
        holder.setText(R.id.time_textview, item.getLasttime());
        // Types "1" to "4" map to the ting, read, flow and bei drawables in that order; any other
        // type sets no image.
        if ("1".equals(item.getType())) {
            typeImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plan_book_ting));
        } else if ("2".equals(item.getType())) {
            typeImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plan_book_read));
        } else if ("3".equals(item.getType())) {
            typeImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plan_book_flow));
        } else if ("4".equals(item.getType())) {
            typeImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plan_book_bei));
        }
    }
}
