/*
 * Connects MsgActivity's list, title bar, loading animation and empty-state view to the views in
 * its layout by id, and routes clicks on the back button to the activity's onClick. bind needs the
 * activity's layout already in place so each required lookup finds its view. unbind clears the
 * four fields that bind set, but the click listener stays on its view.
 */
package com.gartatro.winlangread.ui.main;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.victor.loading.book.BookLoading;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;

public class MsgActivity$$ViewBinder<T extends MsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.bookloading, "field 'bookLoading'");
    target.bookLoading = finder.castView(view, R.id.bookloading, "field 'bookLoading'");
    // emptyLayout is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.com_empty, "field 'emptyLayout'");
    target.emptyLayout = view;
    // The back view is looked up only to attach the listener, and no field keeps a reference to
    // it.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    // The debouncing listener drops a second tap that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ntb = null;
    target.listView = null;
    target.bookLoading = null;
    target.emptyLayout = null;
  }
}
