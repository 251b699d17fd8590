/*
 * Shows the class tab in one of two states: a join form for a user whose class and school ids are
 * both "0", or that user's class and school, plus an invite code for a teacher. initView reads the
 * stored user, decides whether to offer the teacher/student choice, fills the screen and then
 * wires the listeners. A join sends the typed code through Http.joinClass. On success it fetches
 * the profile into userSub, which redraws the screen, shows a toast and saves the user to the
 * "user" preferences under "userInfo". Both listeners are created in initListener, so a join tap
 * depends on initView having already run.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.galmevik.entity.user.UserBean;
import com.galmevik.subscribers.SubscriberListener;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.app.MyApplication;
import com.gartatro.winlangread.base.BaseFragment;
import com.gartatro.winlangread.ui.mine.MyClassActivity;
import com.gartatro.winlangread.ui.register.ClassAndTeacherRegisterActivity;
import com.gartatro.winlangread.util.AppSp;
import com.gartatro.winlangread.util.Utils;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 班级
 */
public class ClassTabFragment extends BaseFragment {
    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.tv_join)
    TextView tvJoin;
    @Bind(R.id.tv_acode)
    TextView tvAcode;
    @Bind(R.id.tv_error_msg)
    TextView mTvErrorMsg;
    @Bind(R.id.tv_className)
    TextView tvClassName;
    @Bind(R.id.tv_schoolName)
    TextView tvSchoolName;
    @Bind(R.id.et_invite_code)
    EditText etInviteCode;
    @Bind(R.id.ll_join)
    LinearLayout llJoin;
    @Bind(R.id.ll_className)
    LinearLayout llClassName;
    @Bind(R.id.ll_acode)
    LinearLayout llAcode;
    @Bind(R.id.lay_choose_type)
    LinearLayout layChooseType;
    /**
     * Receives the fresh profile after a successful join. It is created in initListener, and
     * joinSub passes it to Http.getMyInfo.
     */
    SubscriberListener<UserBean> userSub;
    SubscriberOnNextListener<Object> joinSub;//加入班级监听


    @Override
    protected int getLayoutResource() {
        // MainClassFragment uses the same layout, which is why the two binders look up the same
        // ids.
        return R.layout.fragment_join_class;
    }

    @Override
    protected void initView() {
        ntb.setTvLeftVisiable(false);
        chooseType(AppSp.getUserBean(getActivity()));
        initListener();
    }

    /**
     * 老师学生选择
     */
    private void chooseType(UserBean userBean) {

        // The chooser is shown only to a non-teacher (is_teacheruser == 0) whose classid and
        // schoolid both equal the string "0". Every other user gets it hidden. The ids are
        // compared as strings, so a null id does not count as "0".
        if (userBean.getIs_teacheruser() == 0) {
            if ("0".equals(userBean.getClassid()) && "0".equals(userBean.getSchoolid())) {
                layChooseType.setVisibility(View.VISIBLE);
            } else {
                layChooseType.setVisibility(View.GONE);
            }


        } else {
            layChooseType.setVisibility(View.GONE);

        }
        // Reads the user from AppSp again instead of passing userBean on, so the view is drawn
        // from the stored copy.
        initViewData(AppSp.getUserBean(getActivity()));
    }

    /**
     * 配置界面数据
     */
    private void initViewData(UserBean userBean) {
        //班级
        if (!"暂无班级".equals(userBean.getClassname())) {
            // A real class name gets a label prefix. The placeholder value tested above is shown
            // as it is, and the school row below follows the same rule.
            tvClassName.setText("班级：" + userBean.getClassname());
        } else {
            tvClassName.setText(userBean.getClassname() + "");
        }
        //学校
        if (!"暂无学校".equals(userBean.getSchoolname())) {
            tvSchoolName.setText("学校：" + userBean.getSchoolname());
        } else {
            tvSchoolName.setText(userBean.getSchoolname() + "");
        }

        // Only a teacher sees the invite-code row, and only for a teacher does tapping the class
        // row open MyClassActivity. For a student, no listener is set here.
        if (userBean.getIs_teacheruser() == 0) {
            llAcode.setVisibility(View.GONE);
        } else {
            llAcode.setVisibility(View.VISIBLE);
            llClassName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyClassActivity.start(getActivity());
                }
            });
        }
        // Both ids must be "0" for the join form to show. For example, classid "0" with schoolid
        // "5" takes the else branch and shows the class row and its title instead.
        if ("0".equals(userBean.getClassid()) && "0".equals(userBean.getSchoolid())) {
            llClassName.setVisibility(View.GONE);
            llJoin.setVisibility(View.VISIBLE);
            ntb.setTitleText("加入班级");

        } else {
            llClassName.setVisibility(View.VISIBLE);
            llJoin.setVisibility(View.GONE);
            ntb.setTitleText("我的班级");
            // The invite code is set only in this branch, so a user in the join state keeps
            // whatever tv_acode already held.
            tvAcode.setText(userBean.getCode());
        }
    }

    /**
     * 监听
     */
    private void initListener() {
        userSub = new SubscriberListener<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                // Acts only when both ids differ from "0". A reply with either id still "0" leaves
                // the screen, the toast and the stored user unchanged.
                if (!"0".equals(userBean.getClassid()) && !"0".equals(userBean.getSchoolid())) {
                    initViewData(userBean);
                    showToast("加入班级成功！");
                    SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    // commit writes synchronously and returns whether the write succeeded. Its
                    // result is not checked here.
                    sp.edit().putString("userInfo", gson.toJson(userBean)).commit();
                }
            }

            @Override
            public void onError(String msg) {
                // Only this exact message sends the user to log in again. Any other error ends
                // here with no feedback.
                if ("用户信息错误".equals(msg)) {
                    Log.e("navy", "\"用户信息错误\".equals(msg)");
                    MyApplication.againLogin(getContext());
                }
            }
        };
        joinSub = new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                // The join reply itself is not read. Its success only starts a profile fetch,
                // whose result goes to userSub.
                Http.getMyInfo(userSub, getActivity());
            }
        };

        // A long press copies the shown invite code to the clipboard and confirms with a toast.
        // Returning true consumes the press, so no click follows.
        tvAcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager)
                        getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", tvAcode.getText().toString());

                cm.setPrimaryClip(mClipData);
                showToast("复制邀请码： " + tvAcode.getText().toString() + "  到剪贴板成功，可以去分享啦！");
                return true;
            }
        });
    }

    @OnClick({R.id.teacher_ll, R.id.student_ll, R.id.ll_bottom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.teacher_ll:
                // Opens the teacher registration screen. The chooser stays visible behind it.
                ClassAndTeacherRegisterActivity.start(getActivity());
                break;
            case R.id.student_ll:
                // Picking student only hides the chooser and leaves the join form in place.
                layChooseType.setVisibility(View.GONE);
                break;
            case R.id.ll_bottom:
                String classcode = etInviteCode.getText().toString();
                // An empty field stops here with a toast and no request. TextUtils.isEmpty catches
                // only null or length zero, so text made only of spaces is still sent.
                if (TextUtils.isEmpty(classcode)) {
                    Utils.showToast(myContext, "请输入登录账号");
                    return;
                }
                Map<String, String> param = new HashMap<>();
                // The server receives the typed code under the key "classcode".
                param.put("classcode", classcode);
                Http.joinClass(joinSub, getActivity(), param);

                break;
        }

    }
}
