/*
 * Connects the views of a MainClassFragment layout to that fragment's fields and sends taps on
 * three containers to its onClick. bind finds each required id in source, casts the view to the
 * field's type and stores it, then attaches the click listeners. unbind sets the eleven fields
 * back to null. The fragment must not use these fields before bind has run or after unbind.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;

public class MainClassFragment$$ViewBinder<T extends MainClassFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing from source, findRequiredView fails with the quoted description in its
    // message, so the layout must contain every id used here. castView reports a type mismatch
    // with the same text.
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.tv_join, "field 'tvJoin'");
    target.tvJoin = finder.castView(view, R.id.tv_join, "field 'tvJoin'");
    view = finder.findRequiredView(source, R.id.tv_acode, "field 'tvAcode'");
    target.tvAcode = finder.castView(view, R.id.tv_acode, "field 'tvAcode'");
    view = finder.findRequiredView(source, R.id.tv_error_msg, "field 'mTvErrorMsg'");
    target.mTvErrorMsg = finder.castView(view, R.id.tv_error_msg, "field 'mTvErrorMsg'");
    view = finder.findRequiredView(source, R.id.tv_className, "field 'tvClassName'");
    target.tvClassName = finder.castView(view, R.id.tv_className, "field 'tvClassName'");
    view = finder.findRequiredView(source, R.id.tv_schoolName, "field 'tvSchoolName'");
    target.tvSchoolName = finder.castView(view, R.id.tv_schoolName, "field 'tvSchoolName'");
    view = finder.findRequiredView(source, R.id.et_invite_code, "field 'etInviteCode'");
    target.etInviteCode = finder.castView(view, R.id.et_invite_code, "field 'etInviteCode'");
    view = finder.findRequiredView(source, R.id.ll_join, "field 'llJoin'");
    target.llJoin = finder.castView(view, R.id.ll_join, "field 'llJoin'");
    view = finder.findRequiredView(source, R.id.ll_className, "field 'llClassName'");
    target.llClassName = finder.castView(view, R.id.ll_className, "field 'llClassName'");
    view = finder.findRequiredView(source, R.id.ll_acode, "field 'llAcode'");
    target.llAcode = finder.castView(view, R.id.ll_acode, "field 'llAcode'");
    view = finder.findRequiredView(source, R.id.lay_choose_type, "field 'layChooseType'");
    target.layChooseType = finder.castView(view, R.id.lay_choose_type, "field 'layChooseType'");
    // All three containers forward to one onClick, which tells them apart by view id. Removing a
    // case there would leave that container's tap with no effect.
    view = finder.findRequiredView(source, R.id.ll_bottom, "method 'onClick'");
    // The debouncing wrapper drops rapid repeat taps before it calls doClick. This limits
    // duplicate join requests from a quick double tap on ll_bottom.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.teacher_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.student_ll, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here. The click listeners that bind set remain attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.ntb = null;
    target.tvJoin = null;
    target.tvAcode = null;
    target.mTvErrorMsg = null;
    target.tvClassName = null;
    target.tvSchoolName = null;
    target.etInviteCode = null;
    target.llJoin = null;
    target.llClassName = null;
    target.llAcode = null;
    target.layChooseType = null;
  }
}
