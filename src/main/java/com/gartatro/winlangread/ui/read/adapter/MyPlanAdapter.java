/*
 * Binds each MyPlans.OnePlan into an item_my_plan row. The row gets an icon chosen by plan type
 * and a name line. Tapping the first cell opens the plan's lesson, and the edit action hands the
 * plan to AddMyPlanActivity through EventBus.
 */
package com.gartatro.winlangread.ui.read.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevik.entity.user.MyPlans;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.ui.mine.AddMyPlanActivity;
import com.gartatro.winlangread.ui.read.TextBookListenMainActivity;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyPlanAdapter extends EasyLVAdapter<MyPlans.OnePlan> {
	Context context;

	public MyPlanAdapter(Context context, List<MyPlans.OnePlan> list) {
		super(context, list, R.layout.item_my_plan);
		this.context = context;
	}

	@Override
	public void convert(EasyLVHolder holder, int position, final MyPlans.OnePlan bean) {
		ImageView ivType = holder.getView(R.id.iv_plan);
		TextView tvEdit = holder.getView(R.id.tv_edit);
		holder.getView(R.id.tv_study);
		LinearLayout linearLayout = holder.getView(R.id.first_cell_layout);
		// Types 1 to 4 each pick a drawable; any other type sets none, leaving whatever image the
		// view already holds.
		if (bean.getType() == 1 ){
			ivType.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.plan_book_ting));
		}else if (bean.getType() == 2 ){
			ivType.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.plan_book_read));
		}else if (bean.getType() == 3 ){
			ivType.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.plan_book_flow));
		}else if (bean.getType() == 4 ){
			ivType.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.plan_book_bei));
		}
		// The name line needs both tname and classnumber, joined by two spaces; if either is
		// empty, a fixed default lesson label is shown instead.
		if (!TextUtils.isEmpty(bean.getTname()) && !TextUtils.isEmpty(bean.getClassnumber())) {
			holder.setText(R.id.tv_plan_name, bean.getTname() + "  " + bean.getClassnumber());
		}else{
			holder.setText(R.id.tv_plan_name, "一年级上册  第一课");
		}
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A cid of "0" is mapped to lesson "1"; any other value, including null, is passed
				// through unchanged.
				if ("0".equals(bean.getCid())) {
					TextBookListenMainActivity.start(context,"1");
				}else{
					TextBookListenMainActivity.start(context,bean.getCid());
				}
			}
		});

		tvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posted as sticky before the activity starts, so AddMyPlanActivity can still
				// receive the plan when it registers afterwards.
				EventBus.getDefault().postSticky(bean);
				AddMyPlanActivity.start(context);
			}
		});
	}
}
