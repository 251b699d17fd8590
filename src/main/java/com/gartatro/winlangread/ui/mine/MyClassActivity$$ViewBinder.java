/*
 * Looks up the views of a MyClassActivity layout by id, stores them in the activity's fields, and
 * routes taps on the back view to its onClick, while unbind clears those fields again. Every
 * lookup goes through findRequiredView, so a layout lacking one of these ids fails when bind runs
 * instead of leaving a field null.
 */
package com.gartatro.winlangread.ui.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;

public class MyClassActivity$$ViewBinder<T extends MyClassActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view; 
		view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
		target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
		view = finder.findRequiredView(source, R.id.tv_className, "field 'tvClassName'");
		target.tvClassName = finder.castView(view, R.id.tv_className, "field 'tvClassName'");
		view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
		target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
		view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
		target.listView = finder.castView(view, R.id.listview, "field 'listView'");
		view = finder.findRequiredView(source, R.id.tv_error_msg, "field 'mTvErrorMsg'");
		target.mTvErrorMsg = finder.castView(view, R.id.tv_error_msg, "field 'mTvErrorMsg'");
		view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
		// The debouncing listener drops a click that arrives before the previous one has been
		// handled, so a quick double tap on back reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the five fields are nulled here; the click listener stays attached to the back
		// view.
		target.ntb = null;
		target.tvClassName = null;
		target.tvNum = null;
		target.listView = null;
		target.mTvErrorMsg = null;
	}
}
