/*
 * Base for fragments: a subclass names its layout and fills in initView, and this class creates
 * the view, keeps it in rootView and keeps the hosting activity in myContext. Both fields stay
 * null until onCreateView has run, and showToast depends on myContext.
 */
package com.gartatro.winlangread.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    protected View rootView;
    public Context myContext;

    /**
     * Inflates getLayoutResource(), binds the views, then runs initView, so initView can use the
     * bound fields and getActivity().
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment manager attaches the returned view itself, so it must not be added to
        // container here.
        rootView = inflater.inflate(getLayoutResource(), container, false);
        myContext = getActivity();
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    protected abstract int getLayoutResource();

    protected abstract void initView();

    public void showToast(String toastStr) {
        Toast.makeText(myContext, toastStr, Toast.LENGTH_SHORT).show();
    }
}
