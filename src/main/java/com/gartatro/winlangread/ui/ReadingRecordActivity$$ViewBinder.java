/*
 * Binds the views of a ReadingRecordActivity for ButterKnife. bind looks up each required view by
 * id in source and casts it into the matching field of target. For the two toggle layouts and the
 * back control it also installs a debouncing click listener that forwards to target.onClick.
 * unbind clears each field that bind set. bind must run before the activity reads any of these
 * fields, and findRequiredView fails when the layout lacks one of the ids.
 */
package com.gartatro.winlangread.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.gartatro.winlangread.view.VoiceLineView;
import com.gartatro.winlangread.view.lrc.MyLrcView2;

public class ReadingRecordActivity$$ViewBinder<T extends ReadingRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.lrc_view, "field 'lrcView'");
    target.lrcView = finder.castView(view, R.id.lrc_view, "field 'lrcView'");
    view = finder.findRequiredView(source, R.id.add_illustration_layout, "field 'addIllustrationLayout'");
    target.addIllustrationLayout = finder.castView(view, R.id.add_illustration_layout, "field 'addIllustrationLayout'");
    view = finder.findRequiredView(source, R.id.illustration_layout, "field 'illustrationLayout'");
    target.illustrationLayout = finder.castView(view, R.id.illustration_layout, "field 'illustrationLayout'");
    view = finder.findRequiredView(source, R.id.loading_article_alert_textview, "field 'loadingArticleAlertTextview'");
    target.loadingArticleAlertTextview = finder.castView(view, R.id.loading_article_alert_textview, "field 'loadingArticleAlertTextview'");
    view = finder.findRequiredView(source, R.id.lrc_layout, "field 'lrcLayout'");
    target.lrcLayout = finder.castView(view, R.id.lrc_layout, "field 'lrcLayout'");
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'mSeekBar'");
    target.mSeekBar = finder.castView(view, R.id.seek_bar, "field 'mSeekBar'");
    view = finder.findRequiredView(source, R.id.voicLine, "field 'voicLine'");
    target.voicLine = finder.castView(view, R.id.voicLine, "field 'voicLine'");
    // The description names both the field and onClick, so a failed lookup reports every use of
    // this id.
    view = finder.findRequiredView(source, R.id.voice_spectrum_layout, "field 'voiceSpectrumLayout' and method 'onClick'");
    target.voiceSpectrumLayout = finder.castView(view, R.id.voice_spectrum_layout, "field 'voiceSpectrumLayout'");
    // DebouncingOnClickListener lets a rapid second tap through only after its reset has run, so
    // one double tap does not stop and restart recording.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.goto_record_layout, "field 'gotoRecordLayout' and method 'onClick'");
    target.gotoRecordLayout = finder.castView(view, R.id.goto_record_layout, "field 'gotoRecordLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    // tv_back has no field in the activity, so only the listener is attached and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the views keep their click listeners, and those still refer to
   * target.
   */
  @Override public void unbind(T target) {
    target.ntb = null;
    target.lrcView = null;
    target.addIllustrationLayout = null;
    target.illustrationLayout = null;
    target.loadingArticleAlertTextview = null;
    target.lrcLayout = null;
    target.mSeekBar = null;
    target.voicLine = null;
    target.voiceSpectrumLayout = null;
    target.gotoRecordLayout = null;
    target.bottomLayout = null;
  }
}
