/*
 * Connects PrepareGeneralReadingActivity to its layout. bind looks up the title bar, the loading
 * message and the subtitle view and assigns them to the activity's fields. It also sends taps on
 * the back button and the record layout to the activity's onClick. unbind releases those fields.
 */
package com.gartatro.winlangread.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatro.winlangread.R;

public class PrepareGeneralReadingActivity$$ViewBinder<T extends PrepareGeneralReadingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when source lacks this id, and the quoted text identifies the field
    // in the error.
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.loading_article_alert_textview, "field 'loading_article_alert_textview'");
    target.loading_article_alert_textview = finder.castView(view, R.id.loading_article_alert_textview, "field 'loading_article_alert_textview'");
    view = finder.findRequiredView(source, R.id.lrc_view, "field 'lrcView'");
    target.lrcView = finder.castView(view, R.id.lrc_view, "field 'lrcView'");
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    // The debouncing listener ignores a tap that comes right after one it just handled, so rapid
    // repeat taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goto_record_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three fields are nulled; the click listeners remain attached to the views.
    target.ntb = null;
    target.loading_article_alert_textview = null;
    target.lrcView = null;
  }
}
