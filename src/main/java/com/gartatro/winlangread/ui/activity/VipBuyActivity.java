/*
 * Shows whether the user is VIP and starts a payment; only a successful result writes the flag,
 * after which the label is redrawn. showState runs once in initView and again after each
 * successful payment.
 */
package com.gartatro.winlangread.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import billing.PayService;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.base.set.Setting;
import com.gartatro.winlangread.view.NormalTitleBar;

/**
 * 开通VIP：付款成功才记下 VIP
 */
public class VipBuyActivity extends BaseActivity {

    /**
     * Assigned in initView before showState first reads it.
     */
    TextView tvVipState;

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
        tvVipState = (TextView) findViewById(R.id.tv_vip_state);
        showState();
        findViewById(R.id.bt_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment outcome arrives in onPayResult; on success the stored flag becomes
                // "1", the exact value showState tests for.
                PayService.pay("vip", new PayService.PayListener() {
                    @Override
                    public void onPayResult(boolean paid, String msg) {
                        if (paid) {
                            Setting.getPreferences().setIsVip("1");
                            showToast("VIP开通成功");
                            showState();
                        } else {
                            // On failure only msg is shown; the stored flag and the label stay
                            // unchanged.
                            showToast(msg);
                        }
                    }
                });
            }
        });
    }

    private void showState() {
        // 与听课文页面的判断相同：只有 "1" 是 VIP
        boolean isVip = "1".equals(Setting.getPreferences().getIsTheVip());
        tvVipState.setText(isVip ? "你已是VIP会员" : "你还不是VIP会员");
    }
}
