package com.gartatro.winlangread.ui.register;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.view.NormalTitleBar;

/**
 * 创建班级
 */
public class ClassAndTeacherRegisterActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ClassAndTeacherRegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * type 为 "add" 时是老师再加一个班级
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, ClassAndTeacherRegisterActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_class_teacher_register;
    }

    @Override
    public void initView() {
        NormalTitleBar ntb = (NormalTitleBar) findViewById(R.id.ntb);
        ntb.setTitleText("创建班级");
        ntb.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
