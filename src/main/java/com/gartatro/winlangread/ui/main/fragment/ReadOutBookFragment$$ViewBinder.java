/*
 * Attaches ReadOutBookFragment's title bar and drop-down menu by id from the source, casting each
 * to its field's type. Clicks on the image_right view are sent to the fragment's onClick. unbind
 * clears the two view fields.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.DropDownMenu;
import com.gartatro.winlangread.view.NormalTitleBar;

public class ReadOutBookFragment$$ViewBinder<T extends ReadOutBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.dropDownMenu, "field 'mDropDownMenu'");
    target.mDropDownMenu = finder.castView(view, R.id.dropDownMenu, "field 'mDropDownMenu'");
    // image_right is fetched only to receive a debouncing click listener. The listener forwards
    // the clicked view to onClick, which switches on its id.
    view = finder.findRequiredView(source, R.id.image_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ntb = null;
    target.mDropDownMenu = null;
  }
}
