package com.gartatro.winlangread.ui.main.fragment;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseFragment;
import com.gartatro.winlangread.view.NormalTitleBar;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_mine;
    }

    @Override
    protected void initView() {
        NormalTitleBar ntb = (NormalTitleBar) rootView.findViewById(R.id.ntb);
        ntb.setTitleText("我的");
        ntb.setBackVisibility(false);
    }
}
