/*
 * Connects ClassLastFragment to its inflated layout. bind looks up each view by id in the source,
 * casts it to the field's type and stores it on the target. For four views (ll_acode, ll_bottom,
 * teacher_ll, student_ll) it also installs a debouncing click listener that forwards to
 * target.onClick. unbind clears the eleven view fields so the fragment stops holding the views;
 * the click listeners set in bind stay on the views. bind must run before the fragment reads any
 * of these fields.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatro.winlangread.R;

public class ClassLastFragment$$ViewBinder<T extends com.gartatro.winlangread.ui.main.fragment.ClassLastFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field or method in that failure, so every id listed here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.tv_acode, "field 'tvAcode'");
    target.tvAcode = finder.castView(view, R.id.tv_acode, "field 'tvAcode'");
    view = finder.findRequiredView(source, R.id.tv_join, "field 'tvJoin'");
    target.tvJoin = finder.castView(view, R.id.tv_join, "field 'tvJoin'");
    view = finder.findRequiredView(source, R.id.tv_classNum, "field 'tvClassNum'");
    target.tvClassNum = finder.castView(view, R.id.tv_classNum, "field 'tvClassNum'");
    view = finder.findRequiredView(source, R.id.tv_error_msg, "field 'mTvErrorMsg'");
    target.mTvErrorMsg = finder.castView(view, R.id.tv_error_msg, "field 'mTvErrorMsg'");
    view = finder.findRequiredView(source, R.id.tv_className, "field 'tvClassName'");
    target.tvClassName = finder.castView(view, R.id.tv_className, "field 'tvClassName'");
    view = finder.findRequiredView(source, R.id.et_invite_code, "field 'etInviteCode'");
    target.etInviteCode = finder.castView(view, R.id.et_invite_code, "field 'etInviteCode'");
    // ll_acode is both stored in a field and wired to onClick, so a single lookup serves both
    // uses, which is why the description names both.
    view = finder.findRequiredView(source, R.id.ll_acode, "field 'llAcode' and method 'onClick'");
    target.llAcode = finder.castView(view, R.id.ll_acode, "field 'llAcode'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // processed, so a fast double tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_join, "field 'llJoin'");
    target.llJoin = finder.castView(view, R.id.ll_join, "field 'llJoin'");
    view = finder.findRequiredView(source, R.id.ll_has_class, "field 'llHasClass'");
    target.llHasClass = finder.castView(view, R.id.ll_has_class, "field 'llHasClass'");
    view = finder.findRequiredView(source, R.id.lay_choose_type, "field 'layChooseType'");
    target.layChooseType = finder.castView(view, R.id.lay_choose_type, "field 'layChooseType'");
    // ll_bottom, teacher_ll and student_ll are click targets without fields, so they are looked up
    // and wired but never stored on the target.
    view = finder.findRequiredView(source, R.id.ll_bottom, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.teacher_ll, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.student_ll, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick(view);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the stored fields are cleared here; the three click-only views were never kept and need
    // nothing.
    target.ntb = null;
    target.tvAcode = null;
    target.tvJoin = null;
    target.tvClassNum = null;
    target.mTvErrorMsg = null;
    target.tvClassName = null;
    target.etInviteCode = null;
    target.llAcode = null;
    target.llJoin = null;
    target.llHasClass = null;
    target.layChooseType = null;
  }
}
