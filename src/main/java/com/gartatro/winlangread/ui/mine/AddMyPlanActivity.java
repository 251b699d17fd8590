package com.gartatro.winlangread.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.view.NormalTitleBar;

/**
 * 我的计划
 */
public class AddMyPlanActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AddMyPlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_add_my_plan;
    }

    @Override
    public void initView() {
        NormalTitleBar ntb = (NormalTitleBar) findViewById(R.id.ntb);
        ntb.setTitleText("我的计划");
        ntb.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
