/*
 * Binds the title bar, list and empty-state view of MyScoreActivity by id and sends back-view taps
 * to its onClick, and unbind nulls those three fields. The empty-state view is stored as a plain
 * View with no cast, so any widget type under that id fits.
 */
package com.gartatro.winlangread.ui.mine;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;

public class MyScoreActivity$$ViewBinder<T extends MyScoreActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view; 
		view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
		target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
		view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
		target.listView = finder.castView(view, R.id.listview, "field 'listView'");
		view = finder.findRequiredView(source, R.id.com_empty, "field 'emptyLayout'");
		target.emptyLayout = view;
		view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
		// Taps pass through a debouncing listener, so a quick double tap on back reaches onClick
		// once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.ntb = null;
		target.listView = null;
		target.emptyLayout = null;
	}
}
