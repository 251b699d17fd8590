/*
 * Profile screen that fetches four things, namely user info, four counters, plans and history, and
 * fills its views from the replies. initView binds views, builds the adapters and registers click
 * handlers, then creates the four listeners; onResume and onHiddenChanged call getData, which
 * sends the four requests with those listeners. Plans and history live in lists shared with their
 * adapters, and each reply replaces the contents of its list. The entry rows open other screens,
 * and logout posts an event after a confirm dialog.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmevik.entity.ToLoginMsg;
import com.galmevik.entity.main.MyHistoryGson;
import com.galmevik.entity.user.MyFourNum;
import com.galmevik.entity.user.MyPlans;
import com.galmevik.entity.user.UserBean;
import com.galmevik.subscribers.SubscriberListener;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.app.MyApplication;
import com.gartatro.winlangread.base.BaseFragment;
import com.gartatro.winlangread.ui.activity.VipBuyActivity;
import com.gartatro.winlangread.ui.adapter.HistoryAdapter;
import com.gartatro.winlangread.ui.main.MsgActivity;
import com.gartatro.winlangread.ui.mine.AddMyPlanActivity;
import com.gartatro.winlangread.ui.mine.AppHelpActivity;
import com.gartatro.winlangread.ui.mine.H5ShopAvtivity;
import com.gartatro.winlangread.ui.mine.JoinClassActivity;
import com.gartatro.winlangread.ui.mine.MyLocationMapActivity;
import com.gartatro.winlangread.ui.mine.MyScoreActivity;
import com.gartatro.winlangread.ui.read.adapter.MyPlanAdapter;
import com.gartatro.winlangread.util.DialogUtils;
import com.gartatro.winlangread.util.ImageLoaderUtils;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的：个人资料、四个次数、各入口、学习计划、历史记录、退出登录。每次显示时重新加载。
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    NormalTitleBar ntb;
    ImageView ivHead;
    TextView tvName;
    TextView tvClass;
    TextView tvListenNum;
    TextView tvReadNum;
    TextView tvFollowNum;
    TextView tvReciteNum;
    TextView tvJoinClass;
    View planEmpty;
    View historyEmpty;

    /**
     * The adapters receive these instances, so the reply handlers refill them in place rather than
     * assigning new lists, which keeps the adapters on the current data.
     */
    List<MyPlans.OnePlan> planList = new ArrayList<>();
    List<MyHistoryGson.BookBean> historyList = new ArrayList<>();
    MyPlanAdapter planAdapter;
    HistoryAdapter historyAdapter;

    /**
     * Only userSub overrides onError here, and it is the one that can send the user back to login.
     */
    SubscriberListener<UserBean> userSub;
    SubscriberOnNextListener<MyFourNum> numSub;
    SubscriberOnNextListener<MyPlans> planSub;
    SubscriberOnNextListener<MyHistoryGson> historySub;

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_mine;
    }

    @Override
    protected void initView() {
        ntb = rootView.findViewById(R.id.ntb);
        ntb.setTitleText("我的");
        ntb.setBackVisibility(false);
        ivHead = rootView.findViewById(R.id.iv_head);
        tvName = rootView.findViewById(R.id.tv_name);
        tvClass = rootView.findViewById(R.id.tv_my_class);
        tvListenNum = rootView.findViewById(R.id.tv_listen_num);
        tvReadNum = rootView.findViewById(R.id.tv_read_num);
        tvFollowNum = rootView.findViewById(R.id.tv_follow_num);
        tvReciteNum = rootView.findViewById(R.id.tv_recite_num);
        tvJoinClass = rootView.findViewById(R.id.tv_join_class);
        planEmpty = rootView.findViewById(R.id.tv_plan_empty);
        historyEmpty = rootView.findViewById(R.id.tv_history_empty);

        planAdapter = new MyPlanAdapter(getActivity(), planList);
        ((ListView) rootView.findViewById(R.id.lv_plan)).setAdapter(planAdapter);
        historyAdapter = new HistoryAdapter(getActivity(), historyList);
        ((ListView) rootView.findViewById(R.id.lv_history)).setAdapter(historyAdapter);

        // Each id in this array is routed to onClick below, so an id added here needs a matching
        // case there or the click does nothing.
        int[] clickIds = {R.id.tv_msg, R.id.tv_score, R.id.tv_join_class, R.id.tv_shop, R.id.tv_vip, R.id.tv_help,
                R.id.tv_location, R.id.tv_add_plan, R.id.tv_logout};
        for (int id : clickIds) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // The listeners must exist before getData runs; that holds because initView is called from
        // onCreateView, ahead of onResume.
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从其它页面回来（如加了计划、读完课文）时刷新；隐藏在其它标签下时不加载
        if (!isHidden()) {
            // This also covers the first display, since onHiddenChanged fires only on later show
            // or hide changes.
            getData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the tab again after it was hidden reloads all four parts.
            getData();
        }
    }

    private void getData() {
        // Each listener writes only its own views, so the four replies do not depend on one
        // another.
        Http.getMyInfo(userSub, getActivity());
        // The counters and plans requests send an empty parameter map.
        Http.getMyFourNum(numSub, getActivity(), new HashMap<String, String>());
        Http.getMyPlans(planSub, getActivity(), new HashMap<String, String>());
        Map<String, String> param = new HashMap<>();
        // History is requested with page 0 and limit 20.
        param.put("page", "0");
        param.put("limit", "20");
        Http.getHistory(historySub, getActivity(), param);
    }

    private void initListener() {
        userSub = new SubscriberListener<UserBean>() {
            @Override
            public void onNext(UserBean bean) {
                tvName.setText(bean.getTruename());
                // Example: school A and class 3 show as "A  3", joined with two spaces.
                tvClass.setText(bean.getSchoolname() + "  " + bean.getClassname());
                ImageLoaderUtils.displayRoundHead(getActivity(), ivHead, bean.getFace());
                // 还没有班级的学生可以去加入班级
                boolean noClass = bean.getIs_teacheruser() == 0 && "0".equals(bean.getClassid());
                // Example: a student with classid "0" sees the join row; a teacher never does,
                // whatever the classid.
                tvJoinClass.setVisibility(noClass ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String msg) {
                // Only this exact message text sends the user back to login; any other error is
                // shown as a toast.
                if ("用户信息错误".equals(msg)) {
                    MyApplication.againLogin(getActivity());
                } else {
                    showToast(msg);
                }
            }
        };

        numSub = new SubscriberOnNextListener<MyFourNum>() {
            @Override
            public void onNext(MyFourNum bean) {
                tvListenNum.setText(bean.getListen_num());
                tvReadNum.setText(bean.getRead_num());
                tvFollowNum.setText(bean.getFollow_num());
                tvReciteNum.setText(bean.getRecite_num());
            }
        };

        planSub = new SubscriberOnNextListener<MyPlans>() {
            @Override
            public void onNext(MyPlans bean) {
                // clear then addAll keeps the list object the adapter holds; the placeholder shows
                // when the reply list is empty.
                planList.clear();
                planList.addAll(bean.getList());
                planAdapter.notifyDataSetChanged();
                planEmpty.setVisibility(planList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };

        historySub = new SubscriberOnNextListener<MyHistoryGson>() {
            @Override
            public void onNext(MyHistoryGson bean) {
                historyList.clear();
                // Same in-place refill as the plan list; the history placeholder shows when no
                // entries came back.
                historyList.addAll(bean.getList());
                historyAdapter.notifyDataSetChanged();
                historyEmpty.setVisibility(historyList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Each case opens one screen through its static start helper, except tv_logout, which asks
        // for confirmation first.
        switch (view.getId()) {
            case R.id.tv_msg:
                MsgActivity.start(getActivity());
                break;
            case R.id.tv_score:
                MyScoreActivity.start(getActivity());
                break;
            case R.id.tv_join_class:
                JoinClassActivity.start(getActivity());
                break;
            case R.id.tv_shop:
                H5ShopAvtivity.start(getActivity());
                break;
            case R.id.tv_vip:
                VipBuyActivity.start(getActivity());
                break;
            case R.id.tv_help:
                AppHelpActivity.start(getActivity());
                break;
            case R.id.tv_location:
                MyLocationMapActivity.start(getActivity());
                break;
            case R.id.tv_add_plan:
                AddMyPlanActivity.start(getActivity());
                break;
            case R.id.tv_logout:
                DialogUtils.showDialogDan(getActivity(), "确定要退出登录吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed through DialogUtils.getDialog before the event
                        // is posted.
                        DialogUtils.getDialog().dismiss();
                        // 主页面收到后关闭所有页面、清除登录信息，回到登录
                        EventBus.getDefault().post(new ToLoginMsg(true, true));
                    }
                });
                break;
        }
    }
}
