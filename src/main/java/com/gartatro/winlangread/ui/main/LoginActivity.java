/*
 * Checks the phone and password fields, sends a login request and, on success, stores the session
 * and opens the teacher or student main screen. initView builds the success listener before wiring
 * the button, so every click reuses that one listener.
 */
package com.gartatro.winlangread.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galmevik.entity.user.UserBean;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.galmevik.utils.MD5Utils;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.util.Utils;
import com.gartatro.winlangread.view.NormalTitleBar;
import com.google.gson.Gson;

/**
 * 登录：保存用户后按身份进入老师或学生主页
 */
public class LoginActivity extends BaseActivity {

    NormalTitleBar ntb;
    EditText etPhone;
    EditText etPwd;

    /**
     * Holds this activity so the anonymous listeners can pass it where a Context is needed.
     */
    LoginActivity context;
    SubscriberOnNextListener<UserBean> loginSub;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    public void initView() {
        context = this;
        ntb = findViewById(R.id.ntb);
        etPhone = findViewById(R.id.et_phone);
        etPwd = findViewById(R.id.et_pwd);
        ntb.setTitleText("登录");
        ntb.setBackVisibility(false);

        loginSub = new SubscriberOnNextListener<UserBean>() {
            @Override
            public void onNext(UserBean bean) {
                // Stores islogin, the token and the whole user bean as JSON in the private user
                // preferences; commit writes synchronously, so the data is saved before the next
                // screen starts.
                SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                sp.edit().putBoolean("islogin", true)
                        .putString("token", bean.getToken())
                        .putString("userInfo", new Gson().toJson(bean)).commit();
                // Only is_teacheruser equal to 1 opens the teacher tabs; 0 or any other value
                // opens the student tabs.
                if (bean.getIs_teacheruser() == 1) {//老师
                    startActivity(new Intent(context, MainTabTeacherActivity.class));
                } else {
                    startActivity(new Intent(context, MainTabActivity.class));
                }
                // Finishing removes the login screen from the back stack.
                finish();
            }
        };

        findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed but the password is taken as typed, so a password of only
                // spaces still passes the empty check.
                String phone = etPhone.getText().toString().trim();
                String pwd = etPwd.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Utils.showToast(context, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    Utils.showToast(context, "请输入密码");
                    return;
                }
                // The password is sent as its MD5Utils.md5 hash rather than as typed text.
                Http.login(loginSub, context, phone, MD5Utils.md5(pwd));
            }
        });
    }
}
