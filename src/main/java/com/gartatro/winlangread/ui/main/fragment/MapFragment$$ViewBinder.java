/*
 * Attaches MapFragment's map view and title bar by looking each one up by id in the given source
 * and casting it to the field's type. unbind clears both fields.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;

public class MapFragment$$ViewBinder<T extends MapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description when the layout has no view with this
    // id, so a missing view fails here at bind time.
    view = finder.findRequiredView(source, R.id.bmapView, "field 'bmapView'");
    target.bmapView = finder.castView(view, R.id.bmapView, "field 'bmapView'");
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
  }

  @Override public void unbind(T target) {
    target.bmapView = null;
    target.ntb = null;
  }
}
