/*
 * Shows a class's student list. The launching intent carries the class id and name, and initView
 * sets the title, the adapter and the response listener. Every onResume asks the server for the
 * list again. The response reaches sub, which refills list; the adapter holds that same list
 * object, so notifyDataSetChanged redraws the rows. initListener must run in initView before
 * onResume, since getStudentList hands sub to the request.
 */
package com.gartatro.winlangread.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galmevik.entity.teacher.StudentListGson;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.ui.main.adapter.MyStudentAdapter;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的班级
 */

public class MyClassActivity extends BaseActivity {
    MyClassActivity context;
    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.tv_className)
    TextView tvClassName;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.tv_error_msg)
    TextView mTvErrorMsg;
    SubscriberOnNextListener<StudentListGson> sub;
    List<StudentListGson.StudentBean> list = new ArrayList<>();
    MyStudentAdapter myStudentAdapter;
    int page = 0;
    int limit = 100;
    String class_id = "";
    String className = "";

    /**
     * Starts without extras, so class_id and className come back null in initView; the class name
     * view then shows nothing and the request carries no class_id.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyClassActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, String class_id, String className) {
        Intent intent = new Intent(context, MyClassActivity.class);
        intent.putExtra("class_id", class_id);
        intent.putExtra("className", className);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_the_teacher_class;
    }

    @Override
    public void initView() {
        context = this;
        ntb.setTitleText("我的班级");
        //班级ID数据获取
        class_id = getIntent().getStringExtra("class_id");
        className = getIntent().getStringExtra("className");
        initListener();
        tvClassName.setText(className);
        myStudentAdapter = new MyStudentAdapter(context, list);
        listView.setAdapter(myStudentAdapter);
    }

    private void initListener() {
        sub = new SubscriberOnNextListener<StudentListGson>() {
            @Override
            public void onNext(StudentListGson gson) {
                tvNum.setText("学生数:" + gson.getTotal() + "人");
                // Clearing before addAll keeps rows from doubling, because each resume loads the
                // whole result again.
                list.clear();
                list.addAll(gson.getList());
                myStudentAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        getStudentList();
    }

    //获取班级中的学生列表
    private void getStudentList() {
        Map<String, String> param = new HashMap<>();
        // A null or empty id leaves the class_id key out of the request rather than sending an
        // empty value.
        if (!TextUtils.isEmpty(class_id)) {
            param.put("class_id", class_id + "");
        }
        // page and limit never change in this class, so every request asks for page 0 with a limit
        // of 100.
        param.put("page", page + "");
        param.put("limit", limit + "");
        Http.getStudentList(sub, context, param);
    }

    @OnClick({R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
