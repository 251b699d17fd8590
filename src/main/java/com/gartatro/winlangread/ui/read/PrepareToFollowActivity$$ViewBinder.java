/*
 * Binds the four view fields of PrepareToFollowActivity and its two click targets to the inflated
 * layout, and clears those fields on unbind.
 */
package com.gartatro.winlangread.ui.read;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatro.winlangread.R;

public class PrepareToFollowActivity$$ViewBinder<T extends PrepareToFollowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error; castView reuses the text if the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.loading_article_alert_textview, "field 'loading_article_alert_textview'");
    target.loading_article_alert_textview = finder.castView(view, R.id.loading_article_alert_textview, "field 'loading_article_alert_textview'");
    view = finder.findRequiredView(source, R.id.lrc_view, "field 'lrcView'");
    target.lrcView = finder.castView(view, R.id.lrc_view, "field 'lrcView'");
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    // Both click targets call the same onClick, which tells them apart by view id; the debouncing
    // listener ignores a tap arriving too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goto_record_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the four view fields are nulled; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.ntb = null;
    target.ivBg = null;
    target.loading_article_alert_textview = null;
    target.lrcView = null;
  }
}
