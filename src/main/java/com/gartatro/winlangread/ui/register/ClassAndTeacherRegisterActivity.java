/*
 * Reuses the teacher registration form for a user who is already signed in. It hides the account,
 * code and password inputs, and when adding a class it also hides the name. submit() checks the
 * form and calls Http.teacherReg. regSub then keeps the class code and fetches the user again, and
 * userSub saves that user and shows the code in a dialog. Closing the dialog calls
 * MyApplication.finishRegister when adding, or MyApplication.finishAllAtivity followed by
 * SplashActivity when creating.
 */
package com.gartatro.winlangread.ui.register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmevik.entity.teacher.TeacherRegisterGson;
import com.galmevik.entity.user.UserBean;
import com.galmevik.subscribers.SubscriberListener;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.app.MyApplication;
import com.gartatro.winlangread.ui.main.SplashActivity;
import com.gartatro.winlangread.util.AppSp;
import com.gartatro.winlangread.util.DialogUtils;
import com.gartatro.winlangread.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建班级：学生成为老师并建一个班级，或老师再加一个班级。
 * 用老师注册的页面，已登录的用户不再填账号、验证码和密码。
 */
public class ClassAndTeacherRegisterActivity extends TeacherRegisterActivity {

    // 老师再加一个班级
    boolean isAdd;
    // 新班级的邀请码
    String classCode = "";
    /**
     * regSub always runs before userSub, because the dialog shown in userSub needs the classCode
     * set in regSub.
     */
    SubscriberOnNextListener<TeacherRegisterGson> regSub;
    SubscriberListener<UserBean> userSub;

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
    public void initView() {
        super.initView();
        // Any other value, or no value from the one-argument start, means creating a class.
        isAdd = "add".equals(getIntent().getStringExtra("type"));
        ntb.setTitleText(isAdd ? "添加班级" : "创建班级");
        ((TextView) findViewById(R.id.bt_register_submit)).setText(isAdd ? "添加班级" : "创建班级");
        // For etSms the parent view is hidden, not just the field.
        for (View view : new View[]{etRegisterUsername, (View) etSms.getParent(), etRegisterPwdInput, etRegisterPwdInputSure, cbOk}) {
            view.setVisibility(View.GONE);
        }
        // 老师已有姓名
        if (isAdd) {
            etName.setVisibility(View.GONE);
        }
        initRegListener();
    }

    private void initRegListener() {
        regSub = new SubscriberOnNextListener<TeacherRegisterGson>() {
            @Override
            public void onNext(TeacherRegisterGson bean) {
                classCode = bean.getCode() + "";
                // 身份和班级变了，先刷新保存的用户
                Http.getMyInfo(userSub, context);
            }
        };

        userSub = new SubscriberListener<UserBean>() {
            @Override
            public void onNext(UserBean bean) {
                // Keeps the token of the user already stored, so the rewritten record carries the
                // current session token whatever the response holds.
                bean.setToken(AppSp.getUserBean(context).getToken());
                SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                // The same "user" file and "userInfo" key are read by AppSp.getUserBean. commit()
                // writes synchronously, so the new user is stored before the dialog appears.
                sp.edit().putString("userInfo", new Gson().toJson(bean)).commit();
                DialogUtils.showTeacherRegDialog(context, classCode, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.getDialog().dismiss();
                        if (isAdd) {
                            MyApplication.finishRegister();
                        } else {
                            // 成为老师：按新的身份重新进入主页
                            MyApplication.finishAllAtivity();
                            startActivity(new Intent(context, SplashActivity.class));
                        }
                    }
                });
            }

            @Override
            public void onError(String msg) {
                // This exact server message sends the user to sign in again; any other error is
                // only shown.
                if ("用户信息错误".equals(msg)) {
                    MyApplication.againLogin(context);
                } else {
                    showToast(msg);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled here, and every other click is left to
        // TeacherRegisterActivity.
        if (v.getId() == R.id.bt_register_submit) {
            submit();
        } else {
            super.onClick(v);
        }
    }

    private void submit() {
        String etNameStr = etName.getText().toString().trim();
        String etGradeNameStr = etGradeName.getText().toString().trim();
        String etClassNameStr = etClassName.getText().toString().trim();
        // The name is required only when creating, since adding a class hides that field. cityName
        // and schoolId come from the inherited form; both are checked, but only schoolid is sent.
        if (!isAdd && TextUtils.isEmpty(etNameStr)) {
            Utils.showToast(myContext, "真实姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(cityName)) {
            Utils.showToast(myContext, "城市不能为空");
            return;
        }
        if (TextUtils.isEmpty(schoolId)) {
            Utils.showToast(myContext, "学校不能为空");
            return;
        }
        if (TextUtils.isEmpty(etGradeNameStr)) {
            Utils.showToast(myContext, "年级不能为空");
            return;
        }
        if (TextUtils.isEmpty(etClassNameStr)) {
            Utils.showToast(myContext, "班级不能为空");
            return;
        }
        Map<String, String> param = new HashMap<>();
        // truename is sent only when creating, which matches the name field being hidden when
        // adding.
        if (!isAdd) {
            param.put("truename", etNameStr);
        }
        param.put("schoolid", schoolId);
        param.put("grade", etGradeNameStr);
        param.put("classname", etClassNameStr);
        Http.teacherReg(regSub, context, param);
    }
}
