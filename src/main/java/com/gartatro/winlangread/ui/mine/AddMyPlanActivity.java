/*
 * Lets the user create a study plan or edit an existing one by picking a textbook, a lesson, a
 * plan type and a time, then saving or deleting it through Http. Each picker works through
 * EventBus. A tap either fetches a list and passes it to a DialogUtils dialog or opens a fixed
 * string dialog, and the choice comes back as a posted message. One of the onEvent methods then
 * updates tid, cid, type or time. An existing plan arrives as a sticky MyPlans.OnePlan when the
 * screen registers, and save or delete closes the screen on success.
 */
package com.gartatro.winlangread.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmevik.entity.book.ClassTextBookList;
import com.galmevik.entity.book.TextBookList;
import com.galmevik.entity.user.MyPlans;
import com.galmevik.subscribers.SubscriberListener;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.bean.PlanAddBookNameMsg;
import com.gartatro.winlangread.bean.PlanAddClassNameMsg;
import com.gartatro.winlangread.bean.PlanAddMsg;
import com.gartatro.winlangread.util.DialogUtils;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的计划：新建，或编辑 MyPlanAdapter 以粘性事件传来的计划。每种计划（听、读、跟读、背诵）只有一个。
 */
public class AddMyPlanActivity extends BaseActivity implements View.OnClickListener {

    /** 计划类型，第 i 个的 type 是 i + 1 */
    static final ArrayList<String> TYPES = new ArrayList<>(Arrays.asList("听课文", "朗读", "跟读", "背诵"));
    /**
     * The name picked from this list is stored in time and passed unchanged to the server by
     * save().
     */
    static final ArrayList<String> TIMES = new ArrayList<>(Arrays.asList("每天 07:00", "每天 12:00", "每天 18:00", "每天 20:00"));

    AddMyPlanActivity context;
    NormalTitleBar ntb;
    TextView tvBook;
    TextView tvLesson;
    TextView tvType;
    TextView tvTime;

    /**
     * These hold the selected book id, the lesson id, the plan type (1 to 4, with 0 meaning none
     * picked) and the time text; save() refuses to send while cid, type or time is unset.
     */
    String tid = "";
    String cid = "";
    int type = 0;
    String time = "";
    /** 编辑已有的计划时为 true：类型不能改，可以删除 */
    boolean isEdit = false;

    SubscriberListener<ClassTextBookList> bookSub;
    SubscriberOnNextListener<TextBookList> lessonSub;
    SubscriberOnNextListener<Object> saveSub;
    SubscriberOnNextListener<Object> delSub;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddMyPlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_add_my_plan;
    }

    @Override
    public void initView() {
        context = this;
        ntb = findViewById(R.id.ntb);
        ntb.setTitleText("我的计划");
        ntb.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvBook = findViewById(R.id.tv_book);
        tvLesson = findViewById(R.id.tv_lesson);
        tvType = findViewById(R.id.tv_type);
        tvTime = findViewById(R.id.tv_time);
        int[] clickIds = {R.id.tv_book, R.id.tv_lesson, R.id.tv_type, R.id.tv_time, R.id.bt_save, R.id.bt_del};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        initListener();
        // 注册时收到编辑的计划，所以视图要先找好
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This runs inside register() in initView while the sticky plan is pending. Removing the event
     * stops the next opening of this screen from also starting in edit mode. The plan's tid and
     * time are not copied, so picking a lesson needs the book chosen again and saving needs a time
     * chosen again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPlanEvent(MyPlans.OnePlan plan) {
        EventBus.getDefault().removeStickyEvent(plan);
        isEdit = true;
        ntb.setTitleText("编辑计划");
        type = plan.getType();
        cid = plan.getCid();
        tvBook.setText(plan.getTname());
        tvLesson.setText(plan.getClassnumber());
        if (type >= 1 && type <= TYPES.size()) {
            tvType.setText(TYPES.get(type - 1));
        }
        findViewById(R.id.bt_del).setVisibility(View.VISIBLE);
    }

    /**
     * Handles the textbook choice, whose index is the book id. Picking the same book again keeps
     * the chosen lesson, while a different book clears cid so save() asks for a new lesson.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlanAddClassNameMsg bean) {
        DialogUtils.getDialog().dismiss();
        // 换了课本，课文要重新选
        if (!bean.getIndex().equals(tid)) {
            tid = bean.getIndex();
            cid = "";
            tvLesson.setText("");
        }
        tvBook.setText(bean.getTheName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlanAddBookNameMsg bean) {
        DialogUtils.getDialog().dismiss();
        cid = bean.getIndex();
        tvLesson.setText(bean.getTheName());
    }

    /**
     * The string dialog tags its reply with the index given to showStringDialog: 0 for the type
     * list and 1 for the time list. The type is the name's position plus one, so 朗读 at position 1
     * gives type 2. A name not in TYPES gives -1 + 1 = 0, which save() rejects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlanAddMsg bean) {
        DialogUtils.getDialog().dismiss();
        if (bean.getIndex() == 0) {
            type = TYPES.indexOf(bean.getTheName()) + 1;
            tvType.setText(bean.getTheName());
        } else {
            time = bean.getTheName();
            tvTime.setText(time);
        }
    }

    /**
     * Builds the four response callbacks before any click can use them; only the book request
     * shows its own error message.
     */
    private void initListener() {
        bookSub = new SubscriberListener<ClassTextBookList>() {
            @Override
            public void onNext(ClassTextBookList bean) {
                DialogUtils.showPlanClassDialog(context, "选择课本", bean.getList());
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        };
        lessonSub = new SubscriberOnNextListener<TextBookList>() {
            @Override
            public void onNext(TextBookList bean) {
                DialogUtils.showPlanBooksDialog(context, "选择课文", bean.getList());
            }
        };
        saveSub = new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                showToast("计划已保存");
                finish();
            }
        };
        delSub = new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                showToast("计划已删除");
                finish();
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_book:
                Map<String, String> param = new HashMap<>();
                // Asks for page 0 with limit 100 and never for a further page, so the book picker
                // shows only what this one reply holds.
                param.put("page", "0");
                param.put("limit", "100");
                Http.getClassBooks(bookSub, context, param);
                break;
            case R.id.tv_lesson:
                // Lessons are fetched per book, so this needs tid from an earlier book choice.
                if (TextUtils.isEmpty(tid)) {
                    showToast("请先选择课本");
                    return;
                }
                Map<String, String> lessonParam = new HashMap<>();
                lessonParam.put("tid", tid);
                lessonParam.put("page", "0");
                lessonParam.put("limit", "100");
                Http.getBooks(lessonSub, context, lessonParam);
                break;
            case R.id.tv_type:
                // While editing, the type is fixed and the tap does nothing.
                if (!isEdit) {
                    DialogUtils.showStringDialog(context, "计划类型", 0, TYPES);
                }
                break;
            case R.id.tv_time:
                DialogUtils.showStringDialog(context, "学习时间", 1, TIMES);
                break;
            case R.id.bt_save:
                save();
                break;
            case R.id.bt_del:
                DialogUtils.showDialogDan(context, "确定要删除这个计划吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.getDialog().dismiss();
                        // Only the plan type is sent to say which plan to delete.
                        Http.delOnePlan(delSub, context, type + "");
                    }
                });
                break;
        }
    }

    /**
     * Checks the lesson, then the type, then the time, and stops at the first missing one. The
     * lesson id is sent but not the book id.
     */
    private void save() {
        if (TextUtils.isEmpty(cid)) {
            showToast("请选择课文");
            return;
        }
        if (type == 0) {
            showToast("请选择计划类型");
            return;
        }
        if (TextUtils.isEmpty(time)) {
            showToast("请选择学习时间");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("type", type + "");
        param.put("cid", cid);
        param.put("time", time);
        Http.addOnePlan(saveSub, context, param);
    }
}
