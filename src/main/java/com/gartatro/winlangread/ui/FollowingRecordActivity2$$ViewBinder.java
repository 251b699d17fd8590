/*
 * Connects a FollowingRecordActivity2 instance to the views of its layout for ButterKnife. bind
 * looks up each required view by id in source through the finder, casts it to the field's declared
 * type and stores it in the matching field of the activity. Four of the views (recycle,
 * follow-record, next and back) also get a click listener that forwards to the activity's single
 * onClick method. unbind only clears the fields again and leaves the listeners on the views. The
 * activity's fields are package-private, which is what lets this class in the same package write
 * them directly.
 */
package com.gartatro.winlangread.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatro.winlangread.R;

/**
 * The type parameter lets the same binder serve FollowingRecordActivity2 or a subclass of it,
 * while still writing the fields declared on FollowingRecordActivity2.
 */
public class FollowingRecordActivity2$$ViewBinder<T extends FollowingRecordActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each pair of lines first finds the view, failing with
    // the quoted description if the id is absent from source, then stores it in the field. A
    // missing view stops binding at that point and leaves every later field unset.
    View view;
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.lrc_view, "field 'lrcView'");
    target.lrcView = finder.castView(view, R.id.lrc_view, "field 'lrcView'");
    view = finder.findRequiredView(source, R.id.lrc_textview, "field 'lrcTextview'");
    target.lrcTextview = finder.castView(view, R.id.lrc_textview, "field 'lrcTextview'");
    view = finder.findRequiredView(source, R.id.loading_article_alert_textview, "field 'loadingArticleAlertTextview'");
    target.loadingArticleAlertTextview = finder.castView(view, R.id.loading_article_alert_textview, "field 'loadingArticleAlertTextview'");
    view = finder.findRequiredView(source, R.id.my_voice_layout, "field 'myVoiceLayout'");
    target.myVoiceLayout = finder.castView(view, R.id.my_voice_layout, "field 'myVoiceLayout'");
    view = finder.findRequiredView(source, R.id.my_voice_imageview, "field 'myVoiceImageview'");
    // myVoiceImageview is declared as a plain View, so the found view is assigned directly with no
    // cast; rhythmView, toneView, fluencyView and integrityView below are handled the same way.
    target.myVoiceImageview = view;
    view = finder.findRequiredView(source, R.id.true_voice_layout, "field 'trueVoiceLayout'");
    target.trueVoiceLayout = finder.castView(view, R.id.true_voice_layout, "field 'trueVoiceLayout'");
    view = finder.findRequiredView(source, R.id.voice_spectrum_layout, "field 'voiceSpectrumLayout'");
    target.voiceSpectrumLayout = finder.castView(view, R.id.voice_spectrum_layout, "field 'voiceSpectrumLayout'");
    view = finder.findRequiredView(source, R.id.score_textview, "field 'scoreTextview'");
    target.scoreTextview = finder.castView(view, R.id.score_textview, "field 'scoreTextview'");
    view = finder.findRequiredView(source, R.id.single_total_score_layout, "field 'singleTotalScoreLayout'");
    target.singleTotalScoreLayout = finder.castView(view, R.id.single_total_score_layout, "field 'singleTotalScoreLayout'");
    view = finder.findRequiredView(source, R.id.num_layout, "field 'numLayout'");
    target.numLayout = finder.castView(view, R.id.num_layout, "field 'numLayout'");
    view = finder.findRequiredView(source, R.id.line_layout, "field 'lineLayout'");
    target.lineLayout = finder.castView(view, R.id.line_layout, "field 'lineLayout'");
    view = finder.findRequiredView(source, R.id.rhythm_textview, "field 'rhythmTextview'");
    target.rhythmTextview = finder.castView(view, R.id.rhythm_textview, "field 'rhythmTextview'");
    view = finder.findRequiredView(source, R.id.rhythm_view, "field 'rhythmView'");
    target.rhythmView = view;
    view = finder.findRequiredView(source, R.id.tone_textview, "field 'toneTextview'");
    target.toneTextview = finder.castView(view, R.id.tone_textview, "field 'toneTextview'");
    view = finder.findRequiredView(source, R.id.tone_view, "field 'toneView'");
    target.toneView = view;
    view = finder.findRequiredView(source, R.id.fluency_textview, "field 'fluencyTextview'");
    target.fluencyTextview = finder.castView(view, R.id.fluency_textview, "field 'fluencyTextview'");
    view = finder.findRequiredView(source, R.id.fluency_view, "field 'fluencyView'");
    target.fluencyView = view;
    view = finder.findRequiredView(source, R.id.integrity_textview, "field 'integrityTextview'");
    target.integrityTextview = finder.castView(view, R.id.integrity_textview, "field 'integrityTextview'");
    view = finder.findRequiredView(source, R.id.integrity_view, "field 'integrityView'");
    target.integrityView = view;
    view = finder.findRequiredView(source, R.id.columnar_layout, "field 'columnarLayout'");
    target.columnarLayout = finder.castView(view, R.id.columnar_layout, "field 'columnarLayout'");
    view = finder.findRequiredView(source, R.id.columnar_root_layout, "field 'columnarRootLayout'");
    target.columnarRootLayout = finder.castView(view, R.id.columnar_root_layout, "field 'columnarRootLayout'");
    view = finder.findRequiredView(source, R.id.score_layout, "field 'scoreLayout'");
    target.scoreLayout = finder.castView(view, R.id.score_layout, "field 'scoreLayout'");
    // The description names both the field and the method because this view is used twice: it is
    // stored in recycleLayout and also given a click listener.
    view = finder.findRequiredView(source, R.id.recycle_layout, "field 'recycleLayout' and method 'onClick'");
    target.recycleLayout = finder.castView(view, R.id.recycle_layout, "field 'recycleLayout'");
    // The listener is attached to the local view right after the field is set, before view is
    // reassigned by the next lookup. DebouncingOnClickListener drops repeated clicks that arrive
    // before it re-enables itself on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        // All four listeners call the same target.onClick, which tells the views apart by their
        // id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.follow_read_imageview, "field 'followReadImageview'");
    target.followReadImageview = finder.castView(view, R.id.follow_read_imageview, "field 'followReadImageview'");
    view = finder.findRequiredView(source, R.id.follow_read_textview, "field 'followReadTextview'");
    target.followReadTextview = finder.castView(view, R.id.follow_read_textview, "field 'followReadTextview'");
    // Same field-plus-listener pattern as recycle_layout; in the activity this view starts the
    // original-audio playback for the current sentence.
    view = finder.findRequiredView(source, R.id.follow_record_layout, "field 'followRecordLayout' and method 'onClick'");
    target.followRecordLayout = finder.castView(view, R.id.follow_record_layout, "field 'followRecordLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // next_layout is likewise both stored and wired to onClick, where it moves the player to the
    // next sentence.
    view = finder.findRequiredView(source, R.id.next_layout, "field 'nextLayout' and method 'onClick'");
    target.nextLayout = finder.castView(view, R.id.next_layout, "field 'nextLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.follow_layout, "field 'followLayout'");
    target.followLayout = finder.castView(view, R.id.follow_layout, "field 'followLayout'");
    view = finder.findRequiredView(source, R.id.voice_playing_textview, "field 'voicePlayingTextview'");
    target.voicePlayingTextview = finder.castView(view, R.id.voice_playing_textview, "field 'voicePlayingTextview'");
    view = finder.findRequiredView(source, R.id.voice_playing_layout, "field 'voicePlayingLayout'");
    target.voicePlayingLayout = finder.castView(view, R.id.voice_playing_layout, "field 'voicePlayingLayout'");
    view = finder.findRequiredView(source, R.id.voice_collection_layout, "field 'voiceCollectionLayout'");
    target.voiceCollectionLayout = finder.castView(view, R.id.voice_collection_layout, "field 'voiceCollectionLayout'");
    view = finder.findRequiredView(source, R.id.wait_layout, "field 'waitLayout'");
    target.waitLayout = finder.castView(view, R.id.wait_layout, "field 'waitLayout'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    // tv_back has no field on the activity, so only the click listener is installed here and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field set in bind so the activity no longer holds the views; click listeners stay
   * on the views, and any activity code that reads these fields afterwards sees null.
   */
  @Override
  public void unbind(T target) {
    target.ntb = null;
    target.lrcView = null;
    target.lrcTextview = null;
    target.loadingArticleAlertTextview = null;
    target.myVoiceLayout = null;
    target.myVoiceImageview = null;
    target.trueVoiceLayout = null;
    target.voiceSpectrumLayout = null;
    target.scoreTextview = null;
    target.singleTotalScoreLayout = null;
    target.numLayout = null;
    target.lineLayout = null;
    target.rhythmTextview = null;
    target.rhythmView = null;
    target.toneTextview = null;
    target.toneView = null;
    target.fluencyTextview = null;
    target.fluencyView = null;
    target.integrityTextview = null;
    target.integrityView = null;
    target.columnarLayout = null;
    target.columnarRootLayout = null;
    target.scoreLayout = null;
    target.recycleLayout = null;
    target.followReadImageview = null;
    target.followReadTextview = null;
    target.followRecordLayout = null;
    target.nextLayout = null;
    target.followLayout = null;
    target.voicePlayingTextview = null;
    target.voicePlayingLayout = null;
    target.voiceCollectionLayout = null;
    target.waitLayout = null;
    target.bottomLayout = null;
  }
}
