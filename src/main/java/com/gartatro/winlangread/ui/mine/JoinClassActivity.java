/*
 * Join-class screen: initView sets the title, and a tap on either the back view or the bottom bar
 * finishes the activity.
 */
package com.gartatro.winlangread.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.view.NormalTitleBar;

/**
 * 加入班级
 */
public class JoinClassActivity extends BaseActivity {

    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.tv_join)
    TextView tvJoin;
    @Bind(R.id.tv_error_msg)
    TextView mTvErrorMsg;

    JoinClassActivity context;

    /**
     * Starts the screen from any Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, JoinClassActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_join;
    }

    @Override
    public void initView() {
        context = this;
        // tvJoin and mTvErrorMsg are bound by the ViewBinder but keep the values set in the
        // layout.
        ntb.setTitleText("加入班级");

    }


    @OnClick({R.id.tv_back, R.id.ll_bottom})
    public void onClick(View view) {
        // Both cases call finish(), so either tap returns to the previous screen on the back
        // stack.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_bottom:
                finish();
                break;

        }
    }
}
