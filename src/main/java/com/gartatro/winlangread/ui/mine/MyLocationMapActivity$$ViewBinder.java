/*
 * Binds the map view and title bar of MyLocationMapActivity by id and forwards back-view taps to
 * its onClick, with unbind clearing both fields. Every lookup is required, so a missing id throws
 * when bind runs.
 */
package com.gartatro.winlangread.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;

public class MyLocationMapActivity$$ViewBinder<T extends MyLocationMapActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view; 
		view = finder.findRequiredView(source, R.id.bmapView, "field 'bmapView'");
		target.bmapView = finder.castView(view, R.id.bmapView, "field 'bmapView'");
		view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
		target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
		view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the two fields are nulled; the listener on the back view stays attached.
		target.bmapView = null;
		target.ntb = null;
	}
}
