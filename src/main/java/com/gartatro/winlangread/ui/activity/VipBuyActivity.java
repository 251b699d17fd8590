package com.gartatro.winlangread.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.view.NormalTitleBar;

/**
 * 开通VIP
 */
public class VipBuyActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, VipBuyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_vip_buy;
    }

    @Override
    public void initView() {
        NormalTitleBar ntb = (NormalTitleBar) findViewById(R.id.ntb);
        ntb.setTitleText("开通VIP");
        ntb.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
