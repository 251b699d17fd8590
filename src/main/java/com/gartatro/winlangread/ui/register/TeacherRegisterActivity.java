/*
 * Runs a teacher sign-up screen that collects account, SMS code, password, name, city, school,
 * grade and class. It checks them in a fixed order and posts the form through Http.teacherReg.
 * City and school are not typed. The city row opens UserAddressMapActivity, and the school row
 * fetches schools for the chosen city and shows them in a dialog. The activity takes the picks
 * from RegCityMsg and RegSchoolMsg events on the EventBus. The SMS button requests a code and
 * swaps itself for a 60-second countdown. initView sets context and the three response listeners
 * that the requests use.
 */
package com.gartatro.winlangread.ui.register;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.galmevik.entity.teacher.SchoolListGson;
import com.galmevik.entity.teacher.TeacherRegisterGson;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.galmevik.utils.MD5Utils;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.app.MyApplication;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.bean.msg.RegCityMsg;
import com.gartatro.winlangread.bean.msg.RegSchoolMsg;
import com.gartatro.winlangread.util.DialogUtils;
import com.gartatro.winlangread.util.Utils;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherRegisterActivity extends BaseActivity {
    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.et_register_username)
    EditText etRegisterUsername;
    @Bind(R.id.et_sms)
    EditText etSms;
    @Bind(R.id.et_register_pwd_input)
    EditText etRegisterPwdInput;
    @Bind(R.id.et_register_pwd_input_sure)
    EditText etRegisterPwdInputSure;
    @Bind(R.id.et_register_name)
    EditText etName;
    @Bind(R.id.et_city_name)
    TextView etCityName;
    @Bind(R.id.et_school_name)
    TextView etSchoolName;
    @Bind(R.id.et_grade_name)
    EditText etGradeName;
    @Bind(R.id.et_class_name)
    EditText etClassName;
    @Bind(R.id.tv_get_sms)
    TextView tvGetSms;
    @Bind(R.id.cb_ok)
    CheckBox cbOk;
    @Bind(R.id.countdownView)
    CountdownView countdownView;

    /**
     * These go with every school-list request as the strings "0" and "500" and are never changed
     * here.
     */
    int page = 0;
    int limit = 500;
    /**
     * Submit checks and sends schoolId, not the school text on screen, and cityName gates the
     * school lookup. Both start empty and only the two event handlers fill them.
     */
    String schoolId = "";
    String cityName = "";

    /**
     * Set to this in initView and handed to the dialogs and Http calls; it is null before that.
     */
    TeacherRegisterActivity context;

    public static void start(Context context) {
        Intent intent = new Intent(context, TeacherRegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Ignores events that are unchecked or carry an empty city, so the earlier choice stays.
     * Otherwise it shows the city and stores it for the school lookup. MAIN thread mode lets it
     * update views whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegCityMsg bean) {
        if (bean.isCheck() && !TextUtils.isEmpty(bean.getCity())) {
            etCityName.setText(bean.getCity());
            cityName = bean.getCity();
        }
    }

    /**
     * Applies a school pick the same way and closes the school dialog opened after getSchoolList.
     * It checks isShowing first so a dialog that is already closed is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchoolEvent(RegSchoolMsg bean) {
        if (bean.isCheck() && !TextUtils.isEmpty(bean.getName())) {
            etSchoolName.setText(bean.getName());
            schoolId = bean.getId();
            if (DialogUtils.getDialog().isShowing()) {
                DialogUtils.getDialog().dismiss();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_teacher_register;
    }

    @Override
    public void initView() {
        context = this;
        ntb.setTitleText("老师注册");
        // TYPE_NULL keeps the soft keyboard from opening, so these two fields act as pickers
        // filled only by the event handlers.
        etCityName.setInputType(InputType.TYPE_NULL);
        etSchoolName.setInputType(InputType.TYPE_NULL);
        initListener();

        // Paired with unregister in onDestroy. Without that call the bus would keep this activity
        // and go on delivering picks to a destroyed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //验证码发送返回回调
    SubscriberOnNextListener<Object> smsSub;

    private void initListener() {

        // On a successful registration it shows a dialog with the response code turned into text.
        // The dialog's button calls MyApplication.finishRegister.
        registerSub = new SubscriberOnNextListener<TeacherRegisterGson>() {
            @Override
            public void onNext(TeacherRegisterGson bean) {
                DialogUtils.showTeacherRegDialog(context, bean.getCode() + "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyApplication.finishRegister();
                    }
                });
            }
        };

        schoolSub = new SubscriberOnNextListener<SchoolListGson>() {
            @Override
            public void onNext(SchoolListGson gson) {
                DialogUtils.showSchoolDialog(context, "请选择所在学校", gson.getList());
            }
        };

        smsSub = new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                showToast("验证码已发送，请查收！");
                // Makes the code field focusable and moves focus into it so the received code can
                // be typed at once.
                etSms.setFocusable(true);
                etSms.setFocusableInTouchMode(true);
                etSms.requestFocus();
                tvGetSms.setVisibility(View.GONE);
                countdownView.setVisibility(View.VISIBLE);
                // 60000 ms gives a 60-second wait. The get-code button stays hidden until onEnd
                // below restores it, so no new code can be requested meanwhile.
                countdownView.start(60000);
            }
        };

        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                countdownView.setVisibility(View.GONE);
                tvGetSms.setVisibility(View.VISIBLE);
            }

        });
    }

    @OnClick({R.id.bt_register_submit, R.id.tv_back, R.id.tv_get_sms, R.id.ll_city_name, R.id.et_city_name, R.id.ll_school_name, R.id.et_school_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register_submit:
                String smsStr = etSms.getText().toString();
                String etNameStr = etName.getText().toString();
                String phoneNum = etRegisterUsername.getText().toString();
                String pwd = etRegisterPwdInput.getText().toString();
                String pwdSure = etRegisterPwdInputSure.getText().toString();
                String etCityNameStr = etCityName.getText().toString();
                String etSchoolNameStr = etSchoolName.getText().toString();
                String etGradeNameStr = etGradeName.getText().toString();
                String etClassNameStr = etClassName.getText().toString();

                // Checks run in this order, and the first failure shows its toast and returns
                // without sending a request. For example, password abc with confirmation abd
                // passes every earlier check and then stops at the mismatch toast.
                if (TextUtils.isEmpty(etNameStr)) {
                    Utils.showToast(myContext, "真实姓名不能为空");
                    return;
                }

                if (TextUtils.isEmpty(phoneNum)) {
                    Utils.showToast(myContext, "请输入登录账号");
                    return;
                }
                if (!Utils.isTruePhone(phoneNum)) {
                    Utils.showToast(myContext, "手机号格式错误");
                    return;
                }
                if (TextUtils.isEmpty(smsStr)) {
                    Utils.showToast(myContext, "验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    Utils.showToast(myContext, "请输入登录密码");
                    return;
                }
                if (TextUtils.isEmpty(pwdSure)) {
                    Utils.showToast(myContext, "请输入确认密码登录密码");
                    return;
                }
                if (!pwd.equals(pwdSure)) {
                    Utils.showToast(myContext, "两次密码不一致");
                    return;
                }

                if (TextUtils.isEmpty(etCityNameStr)) {
                    Utils.showToast(myContext, "城市不能为空");
                    return;
                }

                // The school check tests schoolId, so a school counts only after a school event
                // has set its id.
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

                if (!cbOk.isChecked()) {
                    Utils.showToast(myContext, "还没同意服务条款");
                    return;
                }

                // Only the MD5 of the password is sent. The city is checked above but is not among
                // the request parameters.
                String pwdMd5 = MD5Utils.md5(pwd);
                Map<String, String> param = new HashMap<>();
                param.put("account", etRegisterUsername.getText().toString());
                param.put("password", pwdMd5);
                param.put("smscode", smsStr);
                param.put("truename", etNameStr);
                param.put("schoolid", schoolId);
                param.put("grade", etGradeName.getText().toString());
                param.put("classname", etClassName.getText().toString());
                Http.teacherReg(registerSub, context, param);
                break;
            // Both the city text view and its row open the city picker.
            case R.id.et_city_name:
            case R.id.ll_city_name:
                UserAddressMapActivity.start(context);
                break;
            case R.id.et_school_name:
            case R.id.ll_school_name:
                // A school list needs a city, so without one only a toast is shown.
                if (!TextUtils.isEmpty(cityName)) {
                    getSchoolList();
                } else {
                    showToast("请选择所在城市");
                }
                break;
            case R.id.tv_get_sms:
                //获取验证码
                String phone = etRegisterUsername.getText().toString();
                // The phone is checked here on its own because a code can be requested before the
                // rest of the form is filled. The request sends only the account.
                if (TextUtils.isEmpty(phone)) {
                    Utils.showToast(context, "请输入手机号");
                    return;
                } else {
                    if (Utils.isTruePhone(phone)) {
                        Map<String, String> paramSms = new HashMap<>();
                        paramSms.put("account", phone);
                        Http.getSms(smsSub, context, paramSms);
                    } else {
                        Utils.showToast(context, "手机号格式错误");
                        return;
                    }
                }
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }


    /**
     * Both listeners stay null until initListener runs from initView.
     */
    private SubscriberOnNextListener<TeacherRegisterGson> registerSub;

    private SubscriberOnNextListener<SchoolListGson> schoolSub;

    /**
     * Asks for the schools of the stored city name with the fixed page and limit; schoolSub shows
     * the reply in the school dialog.
     */
    private void getSchoolList() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("cityname", cityName);
        param.put("page", page + "");
        param.put("limit", limit + "");
        Http.getSchoolList(schoolSub, context, param);
    }
}
