/*
 * Binds NewBooksListActivity's five view fields to their layout ids and sends clicks on the back
 * and search views to the target's onClick. Each lookup uses findRequiredView, so a missing id
 * makes bind throw with the given field or method description. unbind clears only the fields.
 */
package com.gartatro.winlangread.ui.read;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.victor.loading.book.BookLoading;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;

/**
 * Type parameter ties the binder to NewBooksListActivity or a subclass whose fields are set
 * directly.
 */
public class NewBooksListActivity$$ViewBinder<T extends com.gartatro.winlangread.ui.read.NewBooksListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.com_empty, "field 'emptyLayout'");
    // emptyLayout is declared as a plain View, so no cast is needed.
    target.emptyLayout = view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.bookloading, "field 'bookLoading'");
    target.bookLoading = finder.castView(view, R.id.bookloading, "field 'bookLoading'");
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners stay attached; only the view references are dropped.
    target.ntb = null;
    target.listview = null;
    target.emptyLayout = null;
    target.refreshLayout = null;
    target.bookLoading = null;
  }
}
