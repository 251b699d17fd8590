/*
 * Shows a teacher one student's name, avatar and recent study records, all received as a sticky
 * StudentListGson.StudentBean. The list and adapter are built before the screen registers with
 * EventBus, so the pending event fills views that already exist. Tapping a record opens either the
 * recording page or the lesson page. The score area opens MyScoreActivity for that student.
 */
package com.gartatro.winlangread.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmevik.entity.teacher.StudentListGson;
import com.galmevik.entity.user.StudentScoreBean;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.ui.main.adapter.StudentItemScoreAdapter;
import com.gartatro.winlangread.ui.read.TextBookListenMainActivity;
import com.gartatro.winlangread.util.ImageLoaderUtils;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学生主页：老师看一个学生最近的学习和战绩。学生由 MyStudentAdapter 以粘性事件发来
 */
public class StudentPageActivity extends BaseActivity {

    StudentPageActivity context;
    NormalTitleBar ntb;
    ImageView ivHead;
    TextView tvName;
    ListView listView;
    View emptyLayout;
    /**
     * This list is shared with mAdapter and is refilled in place rather than replaced, so the
     * adapter keeps seeing the same list.
     */
    List<StudentScoreBean> list = new ArrayList<>();
    StudentItemScoreAdapter mAdapter;
    /**
     * Stays null until the sticky event arrives, and the score click checks for that.
     */
    StudentListGson.StudentBean student;

    public static void start(Context context) {
        Intent intent = new Intent(context, StudentPageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Removing the sticky event stops a later opening of this screen from showing the same student
     * again. A null data list leaves the records empty and shows the empty view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(StudentListGson.StudentBean bean) {
        EventBus.getDefault().removeStickyEvent(bean);
        student = bean;
        tvName.setText(bean.getTruename());
        ImageLoaderUtils.displayRoundHead(context, ivHead, bean.getFace());
        list.clear();
        if (bean.getDatalist() != null) {
            list.addAll(bean.getDatalist());
        }
        emptyLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_student_page;
    }

    @Override
    public void initView() {
        context = this;
        ntb = findViewById(R.id.ntb);
        ivHead = findViewById(R.id.iv_head);
        tvName = findViewById(R.id.tv_name);
        listView = findViewById(R.id.listview);
        emptyLayout = findViewById(R.id.com_empty);
        ntb.setTitleText("学生主页");
        ntb.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new StudentItemScoreAdapter(context, list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 朗读且有上传的录音时听录音，其他的打开课文
                if ("2".equals(list.get(i).getType()) && !TextUtils.isEmpty(student.getUploadfile())) {
                    // The recording file comes from the student, not the record, so every type "2"
                    // record of this student opens the same file. A record of type "1", for
                    // example, always goes to the lesson page.
                    MyReadBookDeatialActivity.start(context, list.get(i).getCid(), student.getUploadfile());
                } else {
                    TextBookListenMainActivity.start(context, list.get(i).getCid());
                }
            }
        });
        findViewById(R.id.ll_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (student != null) {
                    MyScoreActivity.start(context, student.getUser_id());
                }
            }
        });

        // Registering delivers the pending sticky student at once, so it has to come after the
        // adapter setup above.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
