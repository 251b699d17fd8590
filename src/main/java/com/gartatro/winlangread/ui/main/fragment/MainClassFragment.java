/*
 * Shows the same class screen as ClassTabFragment, without the clipboard copy and without the
 * teacher registration path. It fills the class, school and invite-code views from the stored
 * user, and lets a user whose ids are both "0" send an invite code to join. After a successful
 * join it fetches the profile, redraws the screen with it and saves it to the "user" preferences
 * under "userInfo". initView draws the screen first and only then creates userSub and joinSub, so
 * the join button relies on initView having run.
 */
package com.gartatro.winlangread.ui.main.fragment;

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
import com.gartatro.winlangread.util.AppSp;
import com.gartatro.winlangread.util.Utils;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.util.HashMap;
import java.util.Map;

public class MainClassFragment extends BaseFragment {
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
     * Receives the fresh profile requested after a join. It exists only after initListener has
     * run.
     */
    SubscriberListener<UserBean> userSub;
    SubscriberOnNextListener<Object> joinSub;//加入班级监听


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_join_class;
    }

    @Override
    protected void initView() {
        ntb.setTvLeftVisiable(false);
        // No chooser logic runs here, so lay_choose_type keeps the visibility the layout gives it
        // until a teacher or student tap hides it.
        initViewData(AppSp.getUserBean(getActivity()));
        initListener();
    }

    /**
     * 配置界面数据
     */
    private void initViewData(UserBean userBean) {
        //班级
        if (!"暂无班级".equals(userBean.getClassname())) {
            // A real class name gets a label prefix, while the placeholder value tested above is
            // shown as it is. School names follow the same pattern.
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

        // A teacher gets the invite-code row and a class row that opens MyClassActivity. A student
        // gets neither.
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
        // The join form needs both ids to be "0". For example, classid "0" with schoolid "7" shows
        // the class row instead.
        if ("0".equals(userBean.getClassid()) && "0".equals(userBean.getSchoolid())) {
            llClassName.setVisibility(View.GONE);
            llJoin.setVisibility(View.VISIBLE);
            ntb.setTitleText("加入班级");

        } else {
            llClassName.setVisibility(View.VISIBLE);
            llJoin.setVisibility(View.GONE);
            ntb.setTitleText("我的班级");
            // The invite code is written only in this branch, so the join state leaves tv_acode
            // unchanged.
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
                // Requires both ids to differ from "0". Otherwise the reply is ignored, with no
                // redraw, no toast and no save.
                if (!"0".equals(userBean.getClassid()) && !"0".equals(userBean.getSchoolid())) {
                    initViewData(userBean);
                    showToast("加入班级成功！");
                    SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    // commit writes synchronously and returns a success flag, which is not checked
                    // here.
                    sp.edit().putString("userInfo", gson.toJson(userBean)).commit();
                }
            }

            @Override
            public void onError(String msg) {
                // Only this exact message forces a new login. Other errors are dropped silently.
                if ("用户信息错误".equals(msg)) {
                    Log.e("navy", "\"用户信息错误\".equals(msg)");
                    MyApplication.againLogin(getContext());
                }
            }
        };
        joinSub = new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                // The join result is not inspected. Success only triggers the profile fetch that
                // feeds userSub.
                Http.getMyInfo(userSub, getActivity());
            }
        };
    }

    @OnClick({R.id.teacher_ll, R.id.student_ll, R.id.ll_bottom})
    public void onClick(View view) {
        switch (view.getId()) {
            // Here both choices do the same thing: they hide the chooser and nothing else.
            case R.id.teacher_ll:
                layChooseType.setVisibility(View.GONE);
                break;
            case R.id.student_ll:
                layChooseType.setVisibility(View.GONE);
                break;
            case R.id.ll_bottom:
                String classcode = etInviteCode.getText().toString();
                // Empty input stops before any request is sent. Text made only of spaces passes
                // the check and is sent.
                if (TextUtils.isEmpty(classcode)) {
                    Utils.showToast(myContext, "请输入登录账号");
                    return;
                }
                Map<String, String> param = new HashMap<>();
                // The typed code goes to Http.joinClass under the key "classcode", and the reply
                // goes to joinSub.
                param.put("classcode", classcode);
                Http.joinClass(joinSub, getActivity(), param);

                break;
        }

    }
}
