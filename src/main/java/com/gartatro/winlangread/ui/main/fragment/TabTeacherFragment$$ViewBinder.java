/*
 * Binds the teacher home fragment's views: for each of six layout ids it finds the view in source,
 * fails if it is absent, and stores it on the target cast to the field's type. unbind clears the
 * same six fields.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.victor.loading.book.BookLoading;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;

public class TabTeacherFragment$$ViewBinder<T extends TabTeacherFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
    target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
    view = finder.findRequiredView(source, R.id.iv_null, "field 'ivNull'");
    target.ivNull = finder.castView(view, R.id.iv_null, "field 'ivNull'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.bookloading, "field 'bookLoading'");
    target.bookLoading = finder.castView(view, R.id.bookloading, "field 'bookLoading'");
    // emptyLayout is typed as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.com_empty, "field 'emptyLayout'");
    target.emptyLayout = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the old view tree.
    target.ntb = null;
    target.ivAdd = null;
    target.ivNull = null;
    target.listview = null;
    target.bookLoading = null;
    target.emptyLayout = null;
  }
}
