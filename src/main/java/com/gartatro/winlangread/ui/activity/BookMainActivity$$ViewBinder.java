/*
 * Binds BookMainActivity's two views: bind finds srv_top and last_read_imageview in the source
 * through the finder, casts each and stores it in the target's field, and fails if either id is
 * absent. Unbind sets both fields back to null.
 */
package com.gartatro.winlangread.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.view.jameson.library.SpeedRecyclerView;
import com.gartatro.winlangread.R;

public class BookMainActivity$$ViewBinder<T extends BookMainActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.srv_top, "field 'srvTop'");
        target.srvTop = finder.castView(view, R.id.srv_top, "field 'srvTop'");
        view = finder.findRequiredView(source, R.id.last_read_imageview, "field 'lastRead'");
        target.lastRead = finder.castView(view, R.id.last_read_imageview, "field 'lastRead'");
    }

    @Override
    public void unbind(T target) {

        target.srvTop = null;
        target.lastRead = null;
    }
}
