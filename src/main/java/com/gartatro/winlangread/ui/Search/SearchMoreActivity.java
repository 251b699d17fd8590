/*
 * Shows the full result list for one search section, as chosen by the SearchActivity that opened
 * it. initView builds the three adapters with a cap of 100 rows and registers for EventBus events.
 * The sticky SearchBookGson posted before launch is delivered on the main thread to getListEvent.
 * getListEvent appends that section's items and attaches the matching adapter to the single
 * ListView. Registration is undone in onDestroy.
 */
package com.gartatro.winlangread.ui.Search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galmevik.entity.book.SearchBookGson;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.base.BaseActivity;
import com.gartatro.winlangread.view.NormalTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchMoreActivity extends BaseActivity {
    SubscriberOnNextListener<SearchBookGson> sub;
    SearchMoreActivity context;
    @Bind(R.id.ntb)
    NormalTitleBar ntb;
    @Bind(R.id.listview)
    ListView listView;

    SearchKeNeiAdapter keNeiAdapter;
    SearchKeWaiAdapter keWaiAdapter;
    SearchKeWenAdapter keWenAdapter;

    /**
     * Each list is handed to its adapter in initView and filled in place by getListEvent.
     */
    private List<SearchBookGson.KeneiBean> keneiList = new ArrayList<>();
    private List<SearchBookGson.KewaiBean> kewaiList = new ArrayList<>();
    private List<SearchBookGson.KewenBean> kewenList = new ArrayList<>();
    private String keyword;

    public static void start(Context mContext) {
        Intent it = new Intent(mContext, SearchMoreActivity.class);
        mContext.startActivity(it);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_search_more;
    }

    @Override
    public void initView() {
        context = this;
        ntb.setTitleText("查看更多");
        keNeiAdapter = new SearchKeNeiAdapter(context, keneiList);
        keWaiAdapter = new SearchKeWaiAdapter(context, kewaiList);
        keWenAdapter = new SearchKeWenAdapter(context, kewenList);
        // Raises the preview cap from 3 to 100; a section of 150 results still shows only 100
        // rows.
        keNeiAdapter.setMaxNum(100);
        keWaiAdapter.setMaxNum(100);
        keWenAdapter.setMaxNum(100);

        // Registered last because a sticky event can be delivered during register, and
        // getListEvent needs the adapters and the bound ListView ready.
        EventBus.getDefault().register(this);
    }

    private void initListener() {
        sub = new SubscriberOnNextListener<SearchBookGson>() {
            @Override
            public void onNext(SearchBookGson result) {
                initDataView(result);
            }
        };
    }

    /**
     * Sticky delivery lets the event posted before this screen started still arrive; MAIN keeps
     * list and adapter updates on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getListEvent(SearchBookGson bookGson) {
        // The type string picks the list and adapter; any other value leaves the ListView without
        // an adapter.
        if ("kewai".equals(bookGson.getType())) {
            // Appends to the list the adapter already holds, then attaches that adapter so only
            // this section is shown.
            kewaiList.addAll(bookGson.getKewai());
            listView.setAdapter(keWaiAdapter);
            keWaiAdapter.notifyDataSetChanged();
        } else if ("kenei".equals(bookGson.getType())) {
            keneiList.addAll(bookGson.getKenei());
            listView.setAdapter(keNeiAdapter);
            keNeiAdapter.notifyDataSetChanged();
        } else if ("kewen".equals(bookGson.getType())) {
            kewenList.addAll(bookGson.getKewen());
            listView.setAdapter(keWenAdapter);
            keWenAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.tv_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    private void initDataView(SearchBookGson bookGson) {
        keneiList.clear();
        kewaiList.clear();
        kewenList.clear();
        keneiList.addAll(bookGson.getKenei());
        kewaiList.addAll(bookGson.getKewai());
        kewenList.addAll(bookGson.getKewen());
        keNeiAdapter.notifyDataSetChanged();
        keWaiAdapter.notifyDataSetChanged();
        keWenAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView, so no events reach this screen after it is gone.
        EventBus.getDefault().unregister(this);
    }
}
