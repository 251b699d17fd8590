/*
 * Connects the registration activity's fields to views in its layout and routes clicks to the
 * activity's single onClick method. bind looks up each view by resource id and casts it into the
 * matching field where there is one. It also attaches a debouncing listener to each clickable
 * view. unbind later clears the same thirteen fields. Every listener forwards to target.onClick,
 * which tells the views apart by their id.
 */
package com.gartatro.winlangread.ui.register;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.iwgang.countdownview.CountdownView;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;

// Generated code from Butter Knife. Do not modify!
public class TeacherRegisterActivity$$ViewBinder<T extends com.gartatro.winlangread.ui.register.TeacherRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of these ids fails during binding instead of
   * leaving a null field. The quoted description names the field or method that needed the view.
   * The one local view variable is reused for every lookup. A listener therefore has to be
   * attached right after its own lookup, before the next lookup overwrites the variable.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.et_register_username, "field 'etRegisterUsername'");
    target.etRegisterUsername = finder.castView(view, R.id.et_register_username, "field 'etRegisterUsername'");
    view = finder.findRequiredView(source, R.id.et_sms, "field 'etSms'");
    target.etSms = finder.castView(view, R.id.et_sms, "field 'etSms'");
    view = finder.findRequiredView(source, R.id.et_register_pwd_input, "field 'etRegisterPwdInput'");
    target.etRegisterPwdInput = finder.castView(view, R.id.et_register_pwd_input, "field 'etRegisterPwdInput'");
    view = finder.findRequiredView(source, R.id.et_register_pwd_input_sure, "field 'etRegisterPwdInputSure'");
    target.etRegisterPwdInputSure = finder.castView(view, R.id.et_register_pwd_input_sure, "field 'etRegisterPwdInputSure'");
    view = finder.findRequiredView(source, R.id.et_register_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_register_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_city_name, "field 'etCityName' and method 'onClick'");
    target.etCityName = finder.castView(view, R.id.et_city_name, "field 'etCityName'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled. A quick double tap on a picker or on submit therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_school_name, "field 'etSchoolName' and method 'onClick'");
    target.etSchoolName = finder.castView(view, R.id.et_school_name, "field 'etSchoolName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_grade_name, "field 'etGradeName'");
    target.etGradeName = finder.castView(view, R.id.et_grade_name, "field 'etGradeName'");
    view = finder.findRequiredView(source, R.id.et_class_name, "field 'etClassName'");
    target.etClassName = finder.castView(view, R.id.et_class_name, "field 'etClassName'");
    view = finder.findRequiredView(source, R.id.tv_get_sms, "field 'tvGetSms' and method 'onClick'");
    target.tvGetSms = finder.castView(view, R.id.tv_get_sms, "field 'tvGetSms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The checkbox and the countdown get no listeners here. The activity reads the checkbox on
    // submit and drives the countdown itself.
    view = finder.findRequiredView(source, R.id.cb_ok, "field 'cbOk'");
    target.cbOk = finder.castView(view, R.id.cb_ok, "field 'cbOk'");
    view = finder.findRequiredView(source, R.id.countdownView, "field 'countdownView'");
    target.countdownView = finder.castView(view, R.id.countdownView, "field 'countdownView'");
    // Back, submit and the two row containers are bound only as click sources and have no field.
    // That is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_register_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_city_name, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_school_name, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on their views and
   * still reach target through their anonymous classes.
   */
  @Override public void unbind(T target) {
    target.ntb = null;
    target.etRegisterUsername = null;
    target.etSms = null;
    target.etRegisterPwdInput = null;
    target.etRegisterPwdInputSure = null;
    target.etName = null;
    target.etCityName = null;
    target.etSchoolName = null;
    target.etGradeName = null;
    target.etClassName = null;
    target.tvGetSms = null;
    target.cbOk = null;
    target.countdownView = null;
  }
}
