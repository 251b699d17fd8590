package com.gartatro.winlangread.ui.register;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.view.NormalTitleBar;

/**
 * 选择城市
 */
public class UserAddressMapActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, UserAddressMapActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_user_address_map;
    }

    @Override
    public void initView() {
        NormalTitleBar ntb = (NormalTitleBar) findViewById(R.id.ntb);
        ntb.setTitleText("选择城市");
        ntb.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
