/*
 * Shows one page of messages fetched over HTTP in a ListView, with an empty-state view when none
 * come back. initView gives MsgAdapter the shared list, then initListener builds the response
 * callback, starts the loading animation and sends the request. The callback stops and hides the
 * animation, replaces the list contents and refreshes the adapter. The back button finishes the
 * screen.
 */
package com.gartatro.winlangread.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galmevik.entity.main.MsgGson;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.victor.loading.book.BookLoading;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.ui.adapter.MsgAdapter;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc:我的消息
 */
public class MsgActivity extends BaseActivity {
    MsgActivity context;

    //列表
    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.bookloading)
    BookLoading bookLoading;

    @Bind(R.id.com_empty)
    View emptyLayout;//无消息显示

    MsgAdapter msgAdapter;

    /**
     * This is the backing list handed to MsgAdapter. It is changed in place and never reassigned,
     * so the adapter always reads the current contents.
     */
    List<MsgGson.MsgBean> list = new ArrayList<>();
    /**
     * These are request parameters, sent as the strings "100" and "0". Only this single page is
     * requested.
     */
    int limit = 100;
    int page = 0;



    public static void start(Context context) {
        Intent intent = new Intent(context, MsgActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_msg;
    }

    @Override
    public void initView() {
        context = this;
        ntb.setTitleText("我的消息");

        // The adapter is created over the still-empty list before the request goes out, so results
        // only need notifyDataSetChanged.
        msgAdapter = new MsgAdapter(context, list);
        listView.setAdapter(msgAdapter);

        initListener();
    }

    private void initListener() {

        // sub must be assigned before it is passed to Http.getMsgList at the end of this method.
        sub = new SubscriberOnNextListener<MsgGson>() {
            @Override
            public void onNext(MsgGson gson) {

                bookLoading.stop();
                bookLoading.setVisibility(View.GONE);

                // Clearing first makes each response replace the earlier contents instead of
                // appending to them.
                list.clear();
                // An empty result shows the empty-state view, and any other size hides it, so the
                // view follows the latest response.
                if(gson.getList().size() == 0)
                {//没有消息
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    emptyLayout.setVisibility(View.GONE);
                }

                list.addAll(gson.getList());
                msgAdapter.notifyDataSetChanged();
            }
        };


        // The animation starts just before the request, and only onNext stops and hides it.
        bookLoading.start();
        Map<String, String> param = new HashMap<>();
        param.put("page",page+"");
        param.put("limit",limit+"");
        Http.getMsgList(sub, context,param);

    }


    /**
     * Closes the dialog inherited from the base class 50 ms later, on the Timer's thread, and only
     * if it is showing when this is called.
     */
    private void dissDialog() {
        if(dialog.isShowing()){
            Timer timer=new Timer();
            TimerTask task=new TimerTask() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            };
            timer.schedule(task,50);
        }
    }


    @OnClick({R.id.tv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
               finish();
                break;
            default:
                break;
        }
    }


    /**
     * This is the response listener given to Http.getMsgList. It is set in initListener.
     */
    SubscriberOnNextListener<MsgGson> sub;
}
