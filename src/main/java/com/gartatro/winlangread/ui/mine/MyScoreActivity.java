/*
 * Lists the scores of the current user or of a user passed in by id. initView creates the loading
 * dialog, the adapter and the response listener. Each onResume shows the dialog and requests the
 * scores again. When the response arrives, sub replaces the rows in the list shared with the
 * adapter, toggles the empty view and closes the dialog half a second later on a timer. initView
 * must run before onResume, because getData uses both dialog and sub.
 */
package com.gartatro.winlangread.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galmevik.entity.user.MyScores;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.ui.adapter.MyScoreNewAdapter;
import com.gartatro.winlangread.util.Utils;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MyScoreActivity extends BaseActivity {
    MyScoreActivity context;
    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.listview)
    ListView listView;
    SubscriberOnNextListener<MyScores> sub;
    List<MyScores.ScoreBean> list = new ArrayList<>();
    /**
     * Sent as "0" in every request; nothing in this class changes type or showhighest.
     */
    String type = "0";
    String showhighest = "0";
    MyScoreNewAdapter mAdapter;
    @Bind(R.id.com_empty)
    View emptyLayout;
    int page = 0;
    int limit = 100;
    String userId = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, MyScoreActivity.class);
        context.startActivity(intent);
    }

    /**
     * The id travels as the "user_id" extra; without it, userId is null in initView and the
     * request leaves user_id out.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, MyScoreActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_score;
    }

    @Override
    public void initView() {
        context = this;
        ntb.setTitleText("我的战绩");
        // dialog is not declared in this class, so it comes from BaseActivity; getData shows it
        // and dissDialog closes it.
        dialog = Utils.createLoadingDialog(context);
        userId = getIntent().getStringExtra("user_id");
        mAdapter = new MyScoreNewAdapter(context, list);
        listView.setAdapter(mAdapter);
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initListener() {
        sub = new SubscriberOnNextListener<MyScores>() {
            @Override
            public void onNext(MyScores gson) {
                dissDialog();
                // An empty result makes the empty layout visible, and any rows hide it again, so a
                // later reload that brings data restores the list view.
                if (gson.getList().size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                list.clear();
                list.addAll(gson.getList());
                mAdapter.notifyDataSetChanged();
            }
        };
    }

    // 延迟500毫秒关闭加载框
    private void dissDialog() {
        // If the dialog is already hidden, no timer is created at all.
        if (dialog.isShowing()) {
            // Each response creates its own Timer, and the dismiss runs 500 ms later on that
            // timer's thread rather than on the main thread.
            Timer timer = new Timer();
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            };
            timer.schedule(task, 500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        dialog.show();
        Map<String, String> param = new HashMap<>();
        // A null or empty id leaves the user_id key out instead of sending an empty value.
        if (!TextUtils.isEmpty(userId)) {
            param.put("user_id", userId);
        }
        param.put("type", type + "");
        param.put("showhighest", showhighest + "");
        param.put("page", page + "");
        param.put("limit", limit + "");
        // The response reaches sub.onNext, which fills list and closes the dialog shown at the top
        // of this method.
        Http.getScore(sub, context, param);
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
