/*
 * Binds MainTabTeacherActivity's tabLayout and ivLast to the tab_layout and iv_last views, and
 * nulls both fields again on unbind.
 */
package com.gartatro.winlangread.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.gartatro.winlangread.R;

public class MainTabTeacherActivity$$ViewBinder<T extends com.gartatro.winlangread.ui.main.MainTabTeacherActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source; the quoted field name only
    // appears in that error message.
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.iv_last, "field 'ivLast'");
    target.ivLast = finder.castView(view, R.id.iv_last, "field 'ivLast'");
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.ivLast = null;
  }
}
