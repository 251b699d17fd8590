/*
 * Connects the reading screen's layout to ReadingMainActivity. bind looks up twenty-six views by
 * resource id, casts each one to the type of its field and stores it on the target. Six of those
 * views also get debouncing click listeners that forward to the activity's onClick. unbind later
 * sets the same twenty-six fields back to null. Every lookup is required, so the source must
 * already hold the full layout when bind runs, or binding stops with an error naming the field.
 */
package com.gartatro.winlangread.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;

import me.wcy.lrcview.LrcView;

/**
 * Typed to T extends ReadingMainActivity so bind and unbind can assign the activity's
 * package-private view fields directly, for the activity or any subclass, without reflection.
 */
public class ReadingMainActivity$$ViewBinder<T extends ReadingMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step pairs findRequiredView, which fails when source has no view with that id, with
   * castView, which casts the view to the field's declared type. The quoted text is used only to
   * name the field in the error message. Assignments run in order, so a failure part-way leaves
   * the earlier fields already set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so it still holds the view just found when
    // setOnClickListener is called right after the cast.
    View view;
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    // The description mentions onClick because this view also gets a click listener below; that
    // changes only the error text.
    view = finder.findRequiredView(source, R.id.prev_imageview, "field 'prevImageview' and method 'onClick'");
    target.prevImageview = finder.castView(view, R.id.prev_imageview, "field 'prevImageview'");
    // ButterKnife's DebouncingOnClickListener lets a click through and then blocks further clicks
    // until a re-enable posted on the view has run on the main thread. The gate is shared by all
    // these listeners, so a fast double tap reaches target.onClick once. The view itself is passed
    // on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.play_stop_imageview, "field 'playStopImageview' and method 'onClick'");
    target.playStopImageview = finder.castView(view, R.id.play_stop_imageview, "field 'playStopImageview'");
    // Same forwarding for the play/pause button. onClick chooses between start and pause from the
    // player's state, not from anything held by this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next_imageview, "field 'nextImageview' and method 'onClick'");
    target.nextImageview = finder.castView(view, R.id.next_imageview, "field 'nextImageview'");
    // The next button is routed to onClick as well, where no case matches its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views from here that have no click handler are only looked up and stored. The activity
    // attaches any other listeners itself, as it does for the seek bar.
    view = finder.findRequiredView(source, R.id.photo_imageview, "field 'photoImageview'");
    target.photoImageview = finder.castView(view, R.id.photo_imageview, "field 'photoImageview'");
    view = finder.findRequiredView(source, R.id.introduce_imageview, "field 'introduceImageview'");
    target.introduceImageview = finder.castView(view, R.id.introduce_imageview, "field 'introduceImageview'");
    view = finder.findRequiredView(source, R.id.photo_layout, "field 'photoLayout'");
    target.photoLayout = finder.castView(view, R.id.photo_layout, "field 'photoLayout'");
    // Cast to the lyric library's LrcView, so the layout must declare that view type at this id or
    // the cast fails.
    view = finder.findRequiredView(source, R.id.lrc_view, "field 'lrcView'");
    target.lrcView = finder.castView(view, R.id.lrc_view, "field 'lrcView'");
    view = finder.findRequiredView(source, R.id.loading_article_alert_textview, "field 'loadingArticleAlertTextview'");
    target.loadingArticleAlertTextview = finder.castView(view, R.id.loading_article_alert_textview, "field 'loadingArticleAlertTextview'");
    view = finder.findRequiredView(source, R.id.show_layout, "field 'showLayout'");
    target.showLayout = finder.castView(view, R.id.show_layout, "field 'showLayout'");
    view = finder.findRequiredView(source, R.id.read_textview, "field 'readTextview'");
    target.readTextview = finder.castView(view, R.id.read_textview, "field 'readTextview'");
    view = finder.findRequiredView(source, R.id.read_layout, "field 'readLayout' and method 'onClick'");
    target.readLayout = finder.castView(view, R.id.read_layout, "field 'readLayout'");
    // The read, follow and recite rows take the click on the layout rather than on their text
    // views. It is the layout's clicks that reach onClick and open the matching screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.follow_textview, "field 'followTextview'");
    target.followTextview = finder.castView(view, R.id.follow_textview, "field 'followTextview'");
    view = finder.findRequiredView(source, R.id.follow_layout, "field 'followLayout' and method 'onClick'");
    target.followLayout = finder.castView(view, R.id.follow_layout, "field 'followLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recite_textview, "field 'reciteTextview'");
    target.reciteTextview = finder.castView(view, R.id.recite_textview, "field 'reciteTextview'");
    view = finder.findRequiredView(source, R.id.recite_layout, "field 'reciteLayout' and method 'onClick'");
    target.reciteLayout = finder.castView(view, R.id.recite_layout, "field 'reciteLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is attached here; ReadingMainActivity installs its own change listener in
    // initListener.
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seek_bar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.current_time_textview, "field 'currentTimeTextview'");
    target.currentTimeTextview = finder.castView(view, R.id.current_time_textview, "field 'currentTimeTextview'");
    view = finder.findRequiredView(source, R.id.total_time_textview, "field 'totalTimeTextview'");
    target.totalTimeTextview = finder.castView(view, R.id.total_time_textview, "field 'totalTimeTextview'");
    view = finder.findRequiredView(source, R.id.recycle_imageview, "field 'recycleImageview'");
    target.recycleImageview = finder.castView(view, R.id.recycle_imageview, "field 'recycleImageview'");
    view = finder.findRequiredView(source, R.id.recycle_textview, "field 'recycleTextview'");
    target.recycleTextview = finder.castView(view, R.id.recycle_textview, "field 'recycleTextview'");
    view = finder.findRequiredView(source, R.id.recycle_layout, "field 'recycleLayout'");
    target.recycleLayout = finder.castView(view, R.id.recycle_layout, "field 'recycleLayout'");
    view = finder.findRequiredView(source, R.id.timing_textview, "field 'timingTextview'");
    target.timingTextview = finder.castView(view, R.id.timing_textview, "field 'timingTextview'");
    view = finder.findRequiredView(source, R.id.timing_layout, "field 'timingLayout'");
    target.timingLayout = finder.castView(view, R.id.timing_layout, "field 'timingLayout'");
    view = finder.findRequiredView(source, R.id.more_layout, "field 'moreLayout'");
    target.moreLayout = finder.castView(view, R.id.more_layout, "field 'moreLayout'");
    view = finder.findRequiredView(source, R.id.operation_layout, "field 'operationLayout'");
    target.operationLayout = finder.castView(view, R.id.operation_layout, "field 'operationLayout'");
  }

  /**
   * Only the twenty-six fields are cleared. The click listeners set in bind stay on their views
   * and still reference target.
   */
  @Override
  public void unbind(T target) {
    target.ntb = null;
    target.prevImageview = null;
    target.playStopImageview = null;
    target.nextImageview = null;
    target.photoImageview = null;
    target.introduceImageview = null;
    target.photoLayout = null;
    target.lrcView = null;
    target.loadingArticleAlertTextview = null;
    target.showLayout = null;
    target.readTextview = null;
    target.readLayout = null;
    target.followTextview = null;
    target.followLayout = null;
    target.reciteTextview = null;
    target.reciteLayout = null;
    target.seekBar = null;
    target.currentTimeTextview = null;
    target.totalTimeTextview = null;
    target.recycleImageview = null;
    target.recycleTextview = null;
    target.recycleLayout = null;
    target.timingTextview = null;
    target.timingLayout = null;
    target.moreLayout = null;
    target.operationLayout = null;
  }
}
