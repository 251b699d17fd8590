/*
 * Wires H5ShopAvtivity's ntb title bar and webView from the layout onto the target, and routes
 * tv_back clicks to target.onClick.
 */
package com.gartatro.winlangread.ui.mine;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.view.NormalTitleBar;

public class H5ShopAvtivity$$ViewBinder<T extends H5ShopAvtivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ntb, "field 'ntb'");
    target.ntb = finder.castView(view, R.id.ntb, "field 'ntb'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    // castView casts to the field's WebView type; findRequiredView above has already thrown if the
    // id was missing.
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    // Debounced, so a quick second tap on back is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The tv_back listener stays attached; only the two fields are cleared.
    target.ntb = null;
    target.webView = null;
  }
}
