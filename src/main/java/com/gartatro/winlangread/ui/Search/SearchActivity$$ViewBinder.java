/*
 * Binds the search screen's views to a SearchActivity's fields and sends clicks on five views to
 * the activity's single onClick. Those five are the three "more" labels, the back area and the
 * search button. findRequiredView is ButterKnife's lookup, which throws if the id is absent from
 * the inflated layout. Its description string names the field or method in that error. unbind
 * clears only the fields; it does not remove the click listeners set here.
 */
package com.gartatro.winlangread.ui.Search;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galmevik.view.MyListView;
import com.gartatro.winlangread.R;

/**
 * T may be any SearchActivity subclass; fields are written directly, so they must stay non-private
 * in the activity.
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each field assignment must follow its own
    // findRequiredView.
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    // castView converts the found View to the field's declared type, here MyListView; a layout
    // view of another type fails at this point.
    view = finder.findRequiredView(source, R.id.ll_more_outside, "field 'lvKeWai'");
    target.lvKeWai = finder.castView(view, R.id.ll_more_outside, "field 'lvKeWai'");
    view = finder.findRequiredView(source, R.id.ll_kenei, "field 'lvKeNei'");
    target.lvKeNei = finder.castView(view, R.id.ll_kenei, "field 'lvKeNei'");
    view = finder.findRequiredView(source, R.id.ll_ke, "field 'llKeWen'");
    target.llKeWen = finder.castView(view, R.id.ll_ke, "field 'llKeWen'");
    view = finder.findRequiredView(source, R.id.rl_outside, "field 'rlKeWai'");
    target.rlKeWai = finder.castView(view, R.id.rl_outside, "field 'rlKeWai'");
    view = finder.findRequiredView(source, R.id.rl_kenei, "field 'rlKeNei'");
    target.rlKeNei = finder.castView(view, R.id.rl_kenei, "field 'rlKeNei'");
    view = finder.findRequiredView(source, R.id.rl_ke, "field 'rlKeWen'");
    target.rlKeWen = finder.castView(view, R.id.rl_ke, "field 'rlKeWen'");
    // This view becomes a field and also gets a listener, so its description names both for the
    // error message.
    view = finder.findRequiredView(source, R.id.tv_more_kewai, "field 'tvKeWai' and method 'onClick'");
    target.tvKeWai = finder.castView(view, R.id.tv_more_kewai, "field 'tvKeWai'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_more_kenei, "field 'tvKeNei' and method 'onClick'");
    target.tvKeNei = finder.castView(view, R.id.tv_more_kenei, "field 'tvKeNei'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_more_kewen, "field 'tvKeWen' and method 'onClick'");
    target.tvKeWen = finder.castView(view, R.id.tv_more_kewen, "field 'tvKeWen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.com_empty, "field 'emptyLayout'");
    target.emptyLayout = view;
    // The back area and search button get only a listener; no field holds them.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every bound field; the listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mEtSearch = null;
    target.lvKeWai = null;
    target.lvKeNei = null;
    target.llKeWen = null;
    target.rlKeWai = null;
    target.rlKeNei = null;
    target.rlKeWen = null;
    target.tvKeWai = null;
    target.tvKeNei = null;
    target.tvKeWen = null;
    target.emptyLayout = null;
  }
}
