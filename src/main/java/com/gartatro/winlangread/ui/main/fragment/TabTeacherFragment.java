/*
 * Shows a teacher's class list and lets the teacher add, open, share or delete a class. getList
 * sends a page/limit request whose reply goes to sub, which clears and refills the list shared
 * with the adapter and shows or hides the empty layout. A delete goes through delSub, which shows
 * a toast and calls getList again. The list is requested on every onResume, and whenever an
 * EventBus SwichMainMsg arrives with hasCome set and toPage 3. Sharing opens an OnekeyShare panel
 * whose link carries the class code as an invite number.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.galmevik.entity.teacher.TeacherClassListGson;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.victor.loading.book.BookLoading;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.BaseFragment;
import com.gartatro.winlangread.bean.SwichMainMsg;
import com.gartatro.winlangread.ui.main.adapter.TeacherClassListAdapter;
import com.gartatro.winlangread.ui.mine.MyClassActivity;
import com.gartatro.winlangread.ui.register.ClassAndTeacherRegisterActivity;
import com.gartatro.winlangread.util.AppSp;
import com.gartatro.winlangread.util.DialogUtils;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 教师版首页
 */
public class TabTeacherFragment extends BaseFragment {

    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.iv_add)
    ImageView ivAdd;
    @Bind(R.id.iv_null)
    ImageView ivNull;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.bookloading)
    BookLoading bookLoading;
    @Bind(R.id.com_empty)
    View emptyLayout;

    /**
     * Neither value is changed anywhere in this class, so every request asks for page 0 with limit
     * 100.
     */
    int limit = 100;  //分页
    int page = 0;
    TeacherClassListAdapter mAdapter;
    /**
     * This list is passed to the adapter in initView and is cleared and refilled in place rather
     * than replaced, then the adapter is notified.
     */
    List<TeacherClassListGson.ClassListBean> list = new ArrayList<>();
    SubscriberOnNextListener<TeacherClassListGson> sub;
    SubscriberOnNextListener<Object> delSub;


    /**
     * Runs on the main thread, and both checks must hold: hasCome true with toPage 3 reloads,
     * while toPage 2 does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwichMainMsg bean) {
        if (bean.isHasCome()) {
            if (bean.getToPage() == 3) {
                getList();
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_tab_teacher;
    }

    @Override
    protected void initView() {
        ntb.setTitleText("班级管理");
        ntb.setTvLeftVisiable(false);
        // mAdapter must exist before initListener runs, since initListener calls
        // mAdapter.setListener.
        mAdapter = new TeacherClassListAdapter(getActivity(), list);
        listview.setAdapter(mAdapter);
        // The loading animation keeps running until the first reply reaches sub.
        bookLoading.start();
        initListener();
        // This registration is undone in onDestroy, so onEvent can only fire between the two.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initListener() {
        // sub must be assigned before getList runs, because getList passes it to the request.
        sub = new SubscriberOnNextListener<TeacherClassListGson>() {
            @Override
            public void onNext(TeacherClassListGson gson) {
                bookLoading.stop();
                bookLoading.setVisibility(View.GONE);
                // Clearing first makes each reply replace the list rather than append to it; an
                // empty reply shows emptyLayout and leaves the list empty.
                list.clear();
                if (gson.getList().size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                list.addAll(gson.getList());
                mAdapter.notifyDataSetChanged();
            }
        };

        delSub = new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object result) {
                // After a successful delete the whole list is fetched again; the item is not
                // removed locally.
                showToast("删除班级成功");
                getList();
            }
        };

        //点击添加班级
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassAndTeacherRegisterActivity.start(getActivity(), "add");
            }

        });

        //长按只打印日志
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("dev","长按了哦  i =="+ i +"并且   L =  " + l);
                // Returning true consumes the long press, so after logging nothing else handles
                // it.
                return true;
            }
        });

        mAdapter.setListener(new TeacherClassListAdapter.TeacherClassOnClickListener() {
            @Override
            public void toShare(int position) {
                // Appending an empty string turns the code into text whatever its type.
                showShare(list.get(position).getCode() + "");

                Log.e("dev Class_id",list.get(position).getClass_id());
            }

            @Override
            public void toLook(int position) {
                TeacherClassListGson.ClassListBean bean = list.get(position);
                // The title passed on is the grade name and the class name joined with no
                // separator.
                MyClassActivity.start(getActivity(), bean.getClass_id() + "", bean.getGrade_name() + bean.getClass_name());
            }

            @Override
            public void toDel(int position) {
                DialogUtils.showDialogDan(getActivity(), "是否要删除这个班级？注意：删除后无法恢复", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The class id is read from list when the dialog's button is clicked, and
                        // the dialog is dismissed right after the request is sent, not after its
                        // reply.
                        Http.delClass(delSub, getActivity(), list.get(position).getClass_id());
                        DialogUtils.getDialog().dismiss();
                    }
                });
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user comes back from the add-class
        // or class screens.
        getList();
    }

    private void getList() {
        Map<String, String> param = new HashMap<>();
        param.put("page", page + "");
        param.put("limit", limit + "");
        Http.getMyClassList(sub, getActivity(), param);
    }

    private void showShare(String inviteCode) {


        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        String teacherName = AppSp.getUserBean(getActivity()).getTruename();
        // The title embeds the logged-in user's true name, read from AppSp.
        final String title = " 我是" + teacherName + "老师,一起来海量阅读吧！";
        oks.setTitle(title);
        // 标题链接
        final String shareUrl = "http://share.example/readerh5/yaoqing/?type=1&number=" + inviteCode + "&name=" + Uri.encode(teacherName);
        oks.setTitleUrl(shareUrl);
        // 分享文本
        oks.setText("《星河海量阅读》国家级课题的配套APP,强大语音识别系统,是中小学生线上海量阅读工具." );
        // 分享图片
        oks.setImageUrl("http://share.example/Attach/2019/08/13/thumb_5d52aaaf43b60.png");

        // 分享链接
        oks.setUrl(shareUrl);

        // 分享结果回调
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int action, HashMap<String,
                    Object> res) {
                // 分享成功的回调
                Log.e("share", "onComplete");
                // Only a completed share shows a toast; errors and cancels are only logged.
                showToast("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // 分享失败的回调
                Log.e("share", "onError" + throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // 分享取消的回调
                Log.e("share", "onCancel");
            }
        });

        // 启动分享GUI
        oks.show(getActivity());
    }
}
