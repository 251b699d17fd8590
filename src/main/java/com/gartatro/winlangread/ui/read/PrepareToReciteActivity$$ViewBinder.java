/*
 * Builds the recitation-preparation screen's view bindings: it copies the activity's views into
 * its fields and sends clicks on five of them to the activity's single onClick method. bind looks
 * up each view by resource id in the given source, casts it to the field's type and stores it. For
 * the clickable views it also attaches a listener that passes the tapped view on. unbind clears
 * the stored references afterwards, so bind must run before the activity touches any of these
 * fields.
 */
package com.gartatro.winlangread.ui.read;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.gartatro.winlangread.view.lrc.MyLrcView2;

// Generated code from Butter Knife. Do not modify!
public class PrepareToReciteActivity$$ViewBinder<T extends com.gartatro.winlangread.ui.read.PrepareToReciteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, and the quoted description names the field or method so that a
   * missing or mistyped view is reported by that name. The single local view is reused for every
   * lookup, so each setOnClickListener call applies to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.<NormalTitleBar>castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.lrc_view, "field 'lrcView'");
    target.lrcView = finder.<MyLrcView2>castView(view, R.id.lrc_view, "field 'lrcView'");
    view = finder.findRequiredView(source, R.id.loading_article_alert_textview, "field 'loadingArticleAlertTextview'");
    target.loadingArticleAlertTextview = finder.<TextView>castView(view, R.id.loading_article_alert_textview, "field 'loadingArticleAlertTextview'");
    view = finder.findRequiredView(source, R.id.lrc_layout, "field 'lrcLayout'");
    target.lrcLayout = finder.<FrameLayout>castView(view, R.id.lrc_layout, "field 'lrcLayout'");
    view = finder.findRequiredView(source, R.id.no_alert_texxtview, "field 'noAlertTexxtview' and method 'onClick'");
    target.noAlertTexxtview = finder.<TextView>castView(view, R.id.no_alert_texxtview, "field 'noAlertTexxtview'");
    // The debouncing listener filters rapid repeated taps before doClick runs. Every click handler
    // here passes the tapped view on, and the activity tells the views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    // This view follows the same pattern as the one above: it is stored in a field and also wired
    // to onClick, because both a field and the method are bound to this id.
    view = finder.findRequiredView(source, R.id.first_alert_textview, "field 'firstAlertTextview' and method 'onClick'");
    target.firstAlertTextview = finder.<TextView>castView(view, R.id.first_alert_textview, "field 'firstAlertTextview'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sentence_alert_textview, "field 'sentenceAlertTextview' and method 'onClick'");
    target.sentenceAlertTextview = finder.<TextView>castView(view, R.id.sentence_alert_textview, "field 'sentenceAlertTextview'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.alert_model_layout, "field 'alertModelLayout'");
    target.alertModelLayout = finder.<LinearLayout>castView(view, R.id.alert_model_layout, "field 'alertModelLayout'");
    view = finder.findRequiredView(source, R.id.goto_record_imageview, "field 'gotoRecordImageview'");
    target.gotoRecordImageview = finder.<ImageView>castView(view, R.id.goto_record_imageview, "field 'gotoRecordImageview'");
    view = finder.findRequiredView(source, R.id.begin_read_textview, "field 'beginReadTextview'");
    target.beginReadTextview = finder.<TextView>castView(view, R.id.begin_read_textview, "field 'beginReadTextview'");
    // Here the layout receives the click listener, while gotoRecordImageview above is bound only
    // as a field.
    view = finder.findRequiredView(source, R.id.goto_record_layout, "field 'gotoRecordLayout' and method 'onClick'");
    target.gotoRecordLayout = finder.<LinearLayout>castView(view, R.id.goto_record_layout, "field 'gotoRecordLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.<LinearLayout>castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.<ImageView>castView(view, R.id.iv_bg, "field 'ivBg'");
    // This view is looked up only to attach its click listener and has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Sets each of the thirteen fields filled in bind back to null, releasing the activity's
   * references to its views.
   */
  @Override public void unbind(T target) {
    target.ntb = null;
    target.lrcView = null;
    target.loadingArticleAlertTextview = null;
    target.lrcLayout = null;
    target.noAlertTexxtview = null;
    target.firstAlertTextview = null;
    target.sentenceAlertTextview = null;
    target.alertModelLayout = null;
    target.gotoRecordImageview = null;
    target.beginReadTextview = null;
    target.gotoRecordLayout = null;
    target.bottomLayout = null;
    target.ivBg = null;
  }
}
