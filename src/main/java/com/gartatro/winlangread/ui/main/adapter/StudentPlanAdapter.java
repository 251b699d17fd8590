/*
 * Fills one row of a student's plan list with an icon for the plan type and a name line. The edit
 * and study labels are hidden on every row. Type is an int here, and 1 to 4 each select an icon.
 * The name falls back to a fixed label when either part is missing.
 */
package com.gartatro.winlangread.ui.main.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevik.entity.user.MyPlans;
import com.gartatro.winlangread.R;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class StudentPlanAdapter extends EasyLVAdapter<MyPlans.OnePlan> {
    Context context;

    public StudentPlanAdapter(Context context, List<MyPlans.OnePlan> list) {
        super(context, list, R.layout.item_my_plan);
        this.context = context;
    }

    @Override
    public void convert(EasyLVHolder holder, int position, MyPlans.OnePlan bean) {
        ImageView ivPlan = holder.getView(R.id.iv_plan);
        TextView tvEdit = holder.getView(R.id.tv_edit);
        TextView tvStudy = holder.getView(R.id.tv_study);
        holder.getView(R.id.first_cell_layout);
        // Both labels are set invisible rather than gone, so they still take up their space in the
        // row.
        tvEdit.setVisibility(View.INVISIBLE);
        tvStudy.setVisibility(View.INVISIBLE);

        // A type outside 1 to 4 leaves whatever icon the reused row last had.
        if (bean.getType() == 1) {
            ivPlan.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plan_book_ting));
        } else if (bean.getType() == 2) {
            ivPlan.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plan_book_read));
        } else if (bean.getType() == 3) {
            ivPlan.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plan_book_flow));
        } else if (bean.getType() == 4) {
            ivPlan.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.plan_book_bei));
        }

        // Both the textbook name and the class number must be non-empty. For example, "X" and "3"
        // show as "X  3" with two spaces, and otherwise a fixed default label is shown.
        if (!TextUtils.isEmpty(bean.getTname()) && !TextUtils.isEmpty(bean.getClassnumber())) {
            holder.setText(R.id.tv_plan_name, bean.getTname() + "  " + bean.getClassnumber());
        } else {
            holder.setText(R.id.tv_plan_name, "一年级上册  第一课");
        }
    }
}
