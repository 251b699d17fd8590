/*
 * Drives the class screen for a user who is not a teacher, choosing between a teacher/student
 * chooser, a join-by-code panel and a class-info panel from the stored user's classid and
 * schoolid. A SwichMainMsg event for page 3 starts that decision. The class-info panel is filled
 * by the myClassNum response, which also records inviteCode for the share link. Joining chains
 * joinClass, then getMyInfo, then saves the refreshed user and redraws the panels. initView builds
 * every response listener before registering for events, and onDestroy unregisters.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.galmevik.entity.teacher.MyClassInfoNumGson;
import com.galmevik.entity.user.UserBean;
import com.galmevik.subscribers.SubscriberListener;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.app.MyApplication;
import com.gartatro.winlangread.base.BaseFragment;
import com.gartatro.winlangread.bean.SwichMainMsg;
import com.gartatro.winlangread.ui.register.ClassAndTeacherRegisterActivity;
import com.gartatro.winlangread.util.AppSp;
import com.gartatro.winlangread.util.Utils;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassLastFragment extends BaseFragment{

    @Bind(R.id.ntb)
    NormalTitleBar ntb;

    @Bind(R.id.tv_acode)
    TextView tvAcode;
    @Bind(R.id.tv_join)
    TextView tvJoin;
    @Bind(R.id.tv_classNum)
    TextView tvClassNum;
    @Bind(R.id.tv_error_msg)
    TextView mTvErrorMsg;
    @Bind(R.id.tv_className)
    TextView tvClassName;
    @Bind(R.id.et_invite_code)
    EditText etInviteCode;
    @Bind(R.id.ll_acode)
    LinearLayout llAcode;
    @Bind(R.id.ll_join)
    LinearLayout llJoin;
    @Bind(R.id.ll_has_class)
    LinearLayout llHasClass;
    @Bind(R.id.lay_choose_type)
    LinearLayout layChooseType;


    /**
     * These three listeners are created in initListener and stay null until initView has run;
     * joinSub hands off to userSub, so they form one chain.
     */
    SubscriberOnNextListener<MyClassInfoNumGson> classNumSub;
    SubscriberListener<UserBean> userSub;
    SubscriberOnNextListener<Object> joinSub;

    // 邀请码  用于分享
    String inviteCode = "";

    /**
     * Runs on the main thread because it changes view visibility. It reloads the stored user each
     * time, so it reflects any join saved since the last event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwichMainMsg bean) {
        // Any other page number, or an event with hasCome false, leaves the screen as it is.
        if (bean.isHasCome() && bean.getToPage() == 3) {
            chooseType(AppSp.getUserBean(getActivity()));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_join_class_last;
    }



    @Override
    protected void initView() {
        ntb.setTvLeftVisiable(false);
        ntb.setTitleText("我的班级");

        // The listeners are built before registering because an event can reach initViewData,
        // which passes classNumSub to a request.
        initListener();

        // Registration after initListener means an event that reaches initViewData already finds
        // classNumSub set.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; afterwards no SwichMainMsg reaches this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 第一次选择是老师还是学生
     *
     * @param bean
     */
    private void chooseType(UserBean bean) {
        // Only users with is_teacheruser equal to 0 are handled; for anyone else the panels keep
        // their current visibility.
        if (bean.getIs_teacheruser() == 0) {
            // The chooser is hidden as soon as either id is not "0". For example, classid "0" with
            // schoolid "12" hides it and shows the class panel, because initViewData treats only
            // the pair "0","0" as having no class.
            if (!"0".equals(bean.getClassid()) || !"0".equals(bean.getSchoolid())) {
                layChooseType.setVisibility(View.GONE);
                initViewData(AppSp.getUserBean(getActivity()));
            } else {
                layChooseType.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViewData(UserBean bean) {
        // 如果同时两个都为0 则去加入班级
        if ("0".equals(bean.getClassid()) && "0".equals(bean.getSchoolid())) {
            llJoin.setVisibility(View.VISIBLE);
            llHasClass.setVisibility(View.GONE);
            ntb.setTitleText("加入班级");
        } else {
            llHasClass.setVisibility(View.VISIBLE);
            llJoin.setVisibility(View.GONE);
            ntb.setTitleText("我的班级");

            // The response arrives in classNumSub.onNext, which fills the class name, member count
            // and code.
            Http.myClassNum(classNumSub, getActivity());
        }
    }

    private void initListener() {
        classNumSub = new SubscriberOnNextListener<MyClassInfoNumGson>() {
            @Override
            public void onNext(MyClassInfoNumGson bean) {
                // Grade and name are joined with no separator inside corner brackets; appending ""
                // turns each value into text, so a null code shows as "null".
                tvClassName.setText("「" + bean.getClass_grade() + bean.getClass_name() + "」");
                tvClassNum.setText(bean.getClass_number() + "");
                tvAcode.setText(bean.getCode() + "");

                // showShare reads this field, so until the first response arrives the share link
                // carries an empty number.
                inviteCode = bean.getCode() + "";
            }
        };

        userSub = new SubscriberListener<UserBean>() {
            @Override
            public void onNext(UserBean bean) {
                // Both ids must be non-zero here, a stricter test than initViewData; if either is
                // "0", nothing is saved and no message is shown.
                if (!"0".equals(bean.getClassid()) && !"0".equals(bean.getSchoolid())) {
                    showToast("加入班级成功！");
                    // The token is copied from the stored user onto the new bean before saving, so
                    // the JSON written to "user"/"userInfo" keeps the current session token;
                    // commit writes it synchronously.
                    String token = AppSp.getUserBean(getActivity()).getToken();
                    bean.setToken(token);
                    SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
                    Gson gson = new Gson();
                    sp.edit().putString("userInfo", gson.toJson(bean)).commit();

                    initViewData(bean);
                }
            }

            @Override
            public void onError(String msg) {
                // Only this exact message sends the user back to login; all other errors are
                // ignored.
                if ("用户信息错误".equals(msg)) {
                    Log.e("navy", "\"用户信息错误\".equals(msg)");
                    MyApplication.againLogin(getContext());
                }
            }
        };

        // The join response body is unused; success only triggers a fresh profile fetch, whose
        // result userSub handles.
        joinSub = new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object object) {
                // 加入成功后刷新用户信息
                Http.getMyInfo(userSub, getActivity());
            }
        };

        // Copies the text currently shown in tvAcode, not the inviteCode field. Returning true
        // marks the long press as handled.
        tvAcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", tvAcode.getText().toString());
                cm.setPrimaryClip(mClipData);

                showToast("复制邀请码： " + tvAcode.getText().toString() + "  到剪贴板成功，可以去分享啦！");
                return true;
            }
        });
    }

    @OnClick({R.id.ll_bottom, R.id.teacher_ll, R.id.student_ll, R.id.ll_acode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_acode:             // 点击 分享 显示分享对话框
                showShare();
                break;
            case R.id.ll_bottom:            // 加入班级按钮  提交加入班级
                String classcode = etInviteCode.getText().toString();
                // Only an empty field stops the request; spaces alone count as input and are sent.
                if (TextUtils.isEmpty(classcode)) {
                    Utils.showToast(myContext, "请输入登录账号");
                    return;
                }
                // The server receives the typed code under the key "classcode".
                Map<String, String> param = new HashMap<>();
                param.put("classcode", classcode);

                Http.joinClass(joinSub, getActivity(), param);
                break;
            case R.id.teacher_ll:
                // The chooser stays visible behind the started activity.
                ClassAndTeacherRegisterActivity.start(getActivity());
                break;
            case R.id.student_ll:
                // Switches straight from the chooser to the join panel without changing
                // llHasClass.
                layChooseType.setVisibility(View.GONE);
                llJoin.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 分享按钮  显示分享对话框
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享标题
        final String title = "快来加入我们班级一起来海量阅读吧！";
        oks.setTitle(title);
        String userName = AppSp.getUserBean(getActivity()).getTruename();        // 用户真实姓名
        // type is left empty. number is the invite code and name is the user's real name, encoded
        // for the link.
        final String shareUrl = "http://share.example/readerh5/yaoqing/?type=&number=" + inviteCode + "&name=" + Uri.encode(userName);

        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(shareUrl);
        // text是分享文本，所有平台都需要这个字段
        String describe = "《示例海量阅读》国家级课题的配套APP,强大语音识别系统,是中小学生线上海量阅读工具.";
        oks.setText(describe);

        String iconUrl = "http://share.example/Attach/2019/08/13/thumb_5d52aaaf43b60.png";

        oks.setImageUrl(iconUrl);
// url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(shareUrl);
        // Only a completed share shows a toast; errors and cancellations are only logged.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("share","onComplete");

                showToast("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("share","onError" + throwable.toString());

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("share","onCancel");

            }
        });
        //启动分享GUI
        oks.show(getActivity());
    }

}
