/*
 * Fills one row of a student's lesson list with the lesson title, the textbook name, an optional
 * score and an icon chosen by the lesson type. The score text is shown only when a score string is
 * present. A play icon is shown only for type "2".
 */
package com.gartatro.winlangread.ui.main.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevik.entity.user.StudentScoreBean;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.util.Utils;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.text.DecimalFormat;
import java.util.List;

public class StudentItemScoreAdapter extends EasyLVAdapter<StudentScoreBean> {

    Context context;
    DecimalFormat df = new DecimalFormat("0.00");

    public StudentItemScoreAdapter(Context context, List<StudentScoreBean> list) {
        super(context, list, R.layout.item_student_score);
        this.context = context;
    }

    @Override
    public void convert(EasyLVHolder holder, int position, StudentScoreBean bean) {
        ImageView tvPlay = holder.getView(R.id.tv_play);
        ImageView ivType = holder.getView(R.id.iv_type);

        holder.setText(R.id.lesson_name_textview, bean.getTitle());
        holder.setText(R.id.textbook_name_textview, bean.getTextbook_name());
        // The score view starts hidden, and the check below decides whether it shows.
        holder.getView(R.id.score_int_textview).setVisibility(View.INVISIBLE);

        TextView tvScore = holder.getView(R.id.score_int_textview);
        // An empty or null score keeps the view invisible. Any other score is parsed as a float,
        // rounded by Utils.round with 2 as the digit count, and followed by 分.
        if (TextUtils.isEmpty(bean.getScore())) {
            tvScore.setVisibility(View.INVISIBLE);
        } else {
            tvScore.setVisibility(View.VISIBLE);
            tvScore.setText(Utils.round(Float.parseFloat(bean.getScore()), 2) + "分");
        }

        // Types are compared as strings, so "1" through "4" each pick an icon and a null type
        // matches none. Only "2" shows the play icon. For any other value, the icon and play
        // visibility are left as the reused row had them.
        if ("1".equals(bean.getType())) {
            ivType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plan_book_ting));
            tvPlay.setVisibility(View.GONE);
        } else if ("2".equals(bean.getType())) {
            ivType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plan_book_read));
            tvPlay.setVisibility(View.VISIBLE);
        } else if ("3".equals(bean.getType())) {
            ivType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plan_book_flow));
            tvPlay.setVisibility(View.GONE);
        } else if ("4".equals(bean.getType())) {
            ivType.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plan_book_bei));
            tvPlay.setVisibility(View.GONE);
        }
    }
}
