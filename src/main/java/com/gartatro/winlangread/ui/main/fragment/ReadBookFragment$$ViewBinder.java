/*
 * Attaches ReadBookFragment's last-read image, book grid, title bar and banner by id from the
 * source, casting each to its field's type. Clicks on the image_right view are routed to the
 * fragment's onClick. unbind nulls the four view fields.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.youth.banner.Banner;

public class ReadBookFragment$$ViewBinder<T extends ReadBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.last_read_imageview, "field 'lastRead'");
    target.lastRead = finder.castView(view, R.id.last_read_imageview, "field 'lastRead'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    // The search icon is fetched only to receive the listener and is not stored in a field.
    // DebouncingOnClickListener drops clicks that arrive in quick succession before calling
    // doClick.
    view = finder.findRequiredView(source, R.id.image_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.lastRead = null;
    target.listView = null;
    target.ntb = null;
    target.banner = null;
  }
}
