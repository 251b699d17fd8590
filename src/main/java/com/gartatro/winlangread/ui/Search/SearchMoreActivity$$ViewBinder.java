/*
 * Binds a SearchMoreActivity's title bar and list to its fields and sends clicks on tv_back to its
 * onClick. The lookups throw if an id is missing from the layout.
 */
package com.gartatro.winlangread.ui.Search;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;

public class SearchMoreActivity$$ViewBinder<T extends SearchMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    // tv_back gets only a listener, with no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the two fields; the tv_back listener stays on the view.
   */
  @Override
  public void unbind(T target) {
    target.ntb = null;
    target.listView = null;
  }
}
